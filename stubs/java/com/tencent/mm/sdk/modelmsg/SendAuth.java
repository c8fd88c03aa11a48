package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's sign-in messages.
 */
public class SendAuth {

    private SendAuth() {
    }

    /** A sign-in request to WeChat. */
    public static class Req {
        /** What the app asks to read, e.g. "snsapi_userinfo". */
        public String scope;
        /** Handed back unchanged with the answer. */
        public String state;
    }
}
