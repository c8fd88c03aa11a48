package com.jalnorel.cungualliance.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 应用信息：版本号、版本名、设备 IMEI
 */
public class ApplicationUtil {

    /**
     * 本地版本号（versionCode），取不到时为 0
     */
    public static int getLocalVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 本地版本名（versionName），取不到时为 null
     */
    public static String getLocalVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设备 IMEI。没有 READ_PHONE_STATE 权限，或系统不再给出设备号时，用 ANDROID_ID 代替；都没有时为 ""。
     * 注册页把它直接放进 Volley 的参数，不能为 null。
     */
    public static String getIMEI(Context context) {
        String id = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                id = tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 起普通应用读取设备号会抛出 SecurityException
            }
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
