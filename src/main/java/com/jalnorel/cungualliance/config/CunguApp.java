package com.jalnorel.cungualliance.config;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class CunguApp extends Application{
    private static final String TAG = "JPush";
    /**
     * Stays null until onCreate runs, so getInstance must not be called earlier.
     */
    public static CunguApp instance;
    public static  CunguApp getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();
        instance = this;
        // Debug mode is set before init so it applies from startup.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

}
