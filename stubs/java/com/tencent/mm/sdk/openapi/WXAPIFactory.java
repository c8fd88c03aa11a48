package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's factory: WeChat is never installed here, so the handle it gives
 * refuses registration and requests.
 */
public class WXAPIFactory {

    private static final String TAG = "WXAPI";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.d(TAG, "registerApp " + id + ": WeChat is not installed");
                return false;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                Log.d(TAG, "sendReq scope=" + req.scope + ": WeChat is not installed");
                return false;
            }
        };
    }
}
