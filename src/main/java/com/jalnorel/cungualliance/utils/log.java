package com.jalnorel.cungualliance.utils;

import android.util.Log;

/**
 * 日志输出，统一使用一个 TAG
 */
public class log {
    private static final String TAG = "cungualliance";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
