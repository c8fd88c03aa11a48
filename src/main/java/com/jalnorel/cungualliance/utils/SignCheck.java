/*
 * Runs environment checks on the app and the device. They test whether the signing certificate
 * matches one of two stored digests, whether the app is debuggable, whether an su file sits on
 * PATH, and whether system properties or Build fields look like an emulator. Each method is
 * static, independent and returns a boolean. checkAppSignature and checkEmulator catch their
 * exceptions and return false.
 */
package com.jalnorel.cungualliance.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 应用签名对比、调试模式、root及模拟器检测
 */

public class SignCheck {
    //正式签名的SHA1
    private static final String SIGNATURE="iY7ZCQtu0gmZCTnXBN/xceTWT2o=";
    private static final String SIGNATURE1="7yRZvGZgOB59aqEOa8At2w3khWc=";
    //是否是调试模式
    private static final boolean DEBUG=true;

    /**
     * Hashes only the first signing certificate with SHA-1 and Base64-encodes the digest. It trims
     * the trailing newline that Base64.DEFAULT adds, then compares the text to the two constants.
     * Any other value, or a failed lookup, gives false.
     */
    public static boolean checkAppSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            MessageDigest mDigest = MessageDigest.getInstance("SHA");
            mDigest.update(sign.toByteArray());
            String currentSign = Base64.encodeToString(mDigest.digest(), Base64.DEFAULT).trim();
            Log.e("MYapp", "Sinature:" + currentSign);
            //Sha1对比：
            if(SIGNATURE.equals(currentSign)||SIGNATURE1.equals(currentSign)){
                return true;
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Reads a system property by reflection on the android.os.SystemProperties class. get is
     * static, so the receiver passed to invoke is ignored. Reflection failures propagate to the
     * caller.
     */
    private static  String getSystemProp(String property) throws Exception{
        Class<?> sysPropClazzClass=Class.forName("android.os.SystemProperties");
        Method sysProMethod=sysPropClazzClass.getMethod("get",String.class);
        return  (String) sysProMethod.invoke(sysPropClazzClass,property);
    }

    /**
     * Splits PATH on ':' and checks each directory for an su file. For example, PATH
     * "/sbin:/system/bin" checks /sbin/su and /system/bin/su. Any hit gives true, and the loop
     * keeps going after a hit. With no PATH variable the result is false.
     */
    public static boolean isDeviceRooted(){
        boolean ret=false;
        Map<String,String> envMap=System.getenv();
        if(envMap!=null){
            String pathStr=envMap.get("PATH");
            if(pathStr!=null){
                String[] paths= pathStr.split(":");
                for(String pathTmp:paths){
                    String fileStr=pathTmp+"/su";
                    File file =new File(fileStr);
                    if(file!=null&&file.exists()){
                        ret=true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 判断应用是否在调试模式，android:debuggable 属性
     */
    public static boolean checkDebuggable(Context context) {
        // Non-zero when FLAG_DEBUGGABLE is set in the installed application's flags.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static boolean checkEmulator(){
        try {
            // qemu is true only when ro.kernel.qemu has a non-empty value. Any exception, such as
            // a reflection failure, falls through to false.
            boolean goldfish=getSystemProp("ro.hardware").contains("goldfish");
            boolean qemu=getSystemProp("ro.kernel.qemu").length()>0;
            boolean emulator=getSystemProp("ro.product.model").equals("sdk");
            if(emulator||qemu||goldfish)
            {
                return  true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过build信息检测是否存在模拟器
     */

    public static Boolean CheckEmulatorBuild(Context context) {

        String BOARD = android.os.Build.BOARD;
        String BOOTLOADER = android.os.Build.BOOTLOADER;
        String BRAND = android.os.Build.BRAND;
        String DEVICE = android.os.Build.DEVICE;
        String HARDWARE = android.os.Build.HARDWARE;
        String MODEL = android.os.Build.MODEL;
        String PRODUCT = android.os.Build.PRODUCT;
        // A single matching Build field is enough to report an emulator.
        if ("unknown".equals(BOARD)
                || "unknown".equals(BOOTLOADER)
                || "generic".equals(BRAND)
                || "generic".equals(DEVICE)
                || "sdk".equals(MODEL)
                || "sdk".equals(PRODUCT)
                || "goldfish".equals(HARDWARE)
                ) {
            return true;
        }else {
            return false;
        }
    }

}
