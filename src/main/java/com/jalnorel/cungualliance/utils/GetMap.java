/*
 * Builds a fresh map of common request parameters on each call: the saved login token when there
 * is one, an OS label and the value from ApplicationUtil.getIMEI.
 */
package com.jalnorel.cungualliance.utils;

import android.content.Context;

import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.LoginData;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取Map以及其他参数Map
 *
 */
public class GetMap {


    /**
     * request时 添加 token machine_code os
     *
     * 返回一个map集合
     *
     * 1.token 登录成功才需要(可以判断user是否为null)，
     * 2.machine_code 每个手机的身份证号(IMEI)
     * 3.os	手机系统Android版本号
     *
     */
    public static Map<String,String> getMap(Context context){

        Map<String,String> map = new HashMap<String, String>();

        // Each key is added only when its value is non-null, so a logged-out user sends no token
        // key at all.
        LoginData loginData = SPConfig.getInstance(context).getUserInfo();
        if (loginData!=null){
            if (loginData.getToken()!=null){
                map.put("token",loginData.getToken()); //登录时需要
            }
        }
        if (ApplicationUtil.getLocalVersionName(context)!=null){
            // The value is "Android" followed by getLocalVersionName's result.
            map.put("os","Android" + ApplicationUtil.getLocalVersionName(context));
        }
        if (ApplicationUtil.getIMEI(context)!=null){
            map.put("machine_code",ApplicationUtil.getIMEI(context));
        }

        return map;
    }
}
