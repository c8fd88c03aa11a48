package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's API handle (see {@link WXAPIFactory}).
 */
public interface IWXAPI {

    /** @return whether WeChat took the registration */
    boolean registerApp(String appId);

    /** @return whether the request was handed to WeChat */
    boolean sendReq(SendAuth.Req req);
}
