package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment comes back
 * unpaid, as the result the SDK gives when the user cancels (resultStatus "6001").
 */
public class PayTask {

    private static final String TAG = "PayTask";

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once on the calling thread.
     *
     * @return the keys resultStatus, result and memo, as the app's PayResult reads them
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.d(TAG, "payV2 (stand-in, not paid): " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
