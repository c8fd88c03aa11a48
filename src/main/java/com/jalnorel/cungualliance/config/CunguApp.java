package com.jalnorel.cungualliance.config;

import android.app.Application;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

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

    private RequestQueue requestQueue;

    /** The app's one request queue: screens add their requests to it instead of starting queues (and dispatcher threads) of their own. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

}
