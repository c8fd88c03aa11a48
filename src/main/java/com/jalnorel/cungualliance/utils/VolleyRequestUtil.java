/*
 * Declares static GET and POST request entry points that take a context, a URL, a request tag and
 * a VolleyInterface callback. POST also takes form parameters. stringRequest and context are
 * public static fields shared by all callers.
 */
package com.jalnorel.cungualliance.utils;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/** 封装好的请求工具类
 *
 */
public class VolleyRequestUtil {
    public static StringRequest stringRequest;
    public static Context context;
    /**
     * mContext:上下文
     * url：请求的网址路径
     * tag:请求的标志
     * VolleyInterface:一个接口对象，暴露给外部实现。
     */

    public static void RequestGet(final Context mContext, String url, String tag, final VolleyInterface vif){
    }
    /**
     * mContext:上下文
     * url：请求的网址路径
     * tag:请求的标志
     * VolleyInterface:一个接口对象，暴露给外部实现。
     */
    public static void RequestPost(final Context mContext, String url, String tag, final Map<String,String> params, final VolleyInterface vif){
    }



}
