package com.jalnorel.cungualliance.config;

import android.os.Environment;

/**
 * 配置类
 */
public class AppConfig {

    //域名
    public static String SERVER_HOST = System.getProperty("server_host", "http://pos.shop.example/");
    //图片域名
    public static String SERVER_HOST_IMG = SERVER_HOST + "upload/";
    //编码
    public static String encode = "utf-8";
    //分页显示条数
    public static String PAGE = "10";
    //拍照路径
    public static final String PATH_PHOTO = Environment.getExternalStorageDirectory().toString() + "/wsbl/Camera/";
    //图片文件夹 L_img  快递图片
    public static String PATH_IMG = "L_img";
    //检查更新
    public static Boolean OnStart = true;
//    图片删除更新登录后6
    public static Boolean IsHead = true;
    // app store
    public static String OS = "1";

    //微信ID
    public static String wx_id = "WECHAT_APP_ID";
    //    qq id
    public static String qq_id = "QQ_APP_ID";
    //乐花 支付图片
    public static String img_path = "";
    //微信支付开关
    public static String wechat_pay_on = "0";
    //微信支付参数
    public static String wechat_pay_money = "0";
    //是否有支付密码  0 无  1或者12  有
    public static String is_pay_password = "0";
}
