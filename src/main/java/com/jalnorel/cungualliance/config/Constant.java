/*
 * Shared constants: int codes that tell requests apart, string keys, and the action strings for
 * in-app broadcasts (MY_INCOME, MY_INCOME_H, ORDER_FORM_MANAGE, OTHER, CANCLE_DOT) that the push
 * receiver sends and listeners must match exactly. Several fields are static but not final, so any
 * code can reassign them and every later reader sees the new value. The four content links are
 * built from AppConfig.SERVER_HOST once, when this class initializes, so a later change to
 * SERVER_HOST does not reach them.
 */
package com.jalnorel.cungualliance.config;

import android.os.Environment;

import java.util.HashMap;

/**
 * 常量类
 */
public class Constant {

    //使用ListView方式访问网络标识
    public static final int SEND_SMS = 0;
    //注册
    public static final int REGISTER = 1;
    //登陆
    public static final int LOGIN = 2;
    //    用户信息
    public static final int GET_USER_INFO = 3;
    //    pos信息
    public static final int POS_INFO = 4;
    //    费率
    public static final int RATE_QUERY = 5;
    //    升级会员
    public static final int USER_UPGRADE = 6;
    //    开通商家
    public static final int ADD_SHOP = 7;
    //    添加商品
    public static final int ADD_GOODS = 8;
    //    获取商品
    public static final int GET_GOODS = 9;
//    查询订单
    public static final int ORDER_QUERY = 10;
//    订单详情记录
    public static final int ORDER_DETAIL_INFO_QUERY = 11;
//    超级付款下单
    public static final int CREATE_TO_PAY_ORDER = 12;
//    超级付款明细
    public static final int TO_PAY_ORDER_QUERY = 13;
//    超级付款详情
    public static final int TO_PAY_ORDER_DETAIL_QUERY = 14;
//    7大类
    public static final int NUM = 15;
//    余额说明提现
    public static final int ACCOUNT_BALANCE = 15;
//    提现说明
    public static final int CASH_OUT_BALANCE = 16;
//     立即提现操作
    public static final int CASHOUT = 17;
//    智能空调支付名单信息
    public static final int INTELLIGENT_AIR_PAYMENT = 18;
//    线下支付
    public static final int REMOTE_PAYMENT = 19;
//    获取支付方式
    public static final int  GET_PAYMETOD = 20;
//    获取提现方式
    public static final int GET_WITHDRAWAL_METHOD = 21;
//    检测更新信息
    public static final int UPDATA_APP = 22;
//    上传文件
    public static final int UPLOAD_FILE = 23;
//    下级商家
    public static final int LOWER_MERCHANT = 24;
//下级商家账户
    public static final int LOWER_MERCHANT_ACCOUNT = 25;
    //    重置密码
    public static final int RESET_PASSWORD = 26;
//    完善信息
    public static final int IMPROVE_INFORMATION = 27;
//    门店信息
    public static final int GET_SHOP_INFORMATION = 28;
//    商城点击区域广告老接口id
    public static final int PURCHASE_GOODS = 29;
//    每天00 点升级
    public static final int LEVEL_FREE = 30;
//    商品删除
    public static final int DELETE_GOOD = 31;
//    商品编辑
    public static final int EDIT_GOOD = 32;
//    推送消息
    public static final int PUSH_MESSAGE = 33;
//    意见反馈
    public static final int FEEDBACK = 34;
//    编辑门店
    public static final int EDIT_SHOP = 35;
//    文章
    public static final int GET_CONTENT = 36;
//    提现
    public static final int GET_CASH = 37;
//    提现 超级付款提现
    public static final int GET_COMM = 38;
    //   广告
    public static final int GET_AD = 39;
//    银行卡请求
    public static final int GET_BANK = 40;
//    重置密码获取短信验证
    public static final int RESET_PASSWORD_MESSAGE = 41;
//    提现短信验证
    public static final int YL_TN = 42;
//    添加银行卡短信
    public static final int  ADD_CARD_CODE = 43;
//银行卡请求 新
    public static final int GET_BANK_NEW = 99;
//    消息
    public static final int MESSAGE_CONTENT = 60;

    //    账户验证码获取
    public static final int Account_Captcha = 66;
//    申请门店二维码
    public static final int Apply_Shop_QR = 67;

//    获取开机数据
    public static final int GET_MSG = 68;
    //    获取开机数据
    public static final int GET_MSG2 = 688;

    //是否面板是否是联网状态
    public static final String IS_OK = "is_ok";//true 联网  默认  false 非联网
    //    联网状态下面板的跳转
    public static final String IS_NET = "isnet";
    //    多语言情况 0 等于一个no站 1大于1无站
    public static final String CURRENT_FRAGMENT = "current";
    //缓存
    public static final String VEDIO_PATH = Environment.getExternalStorageDirectory().toString() + "/no1.2/Video/";
    //    缓存照片
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + "/no1.2/Image/";
    //本地接口还是网络接口   local_url  netword_url
    public static final String LOCAL_URL = "local_url";
    /**
     * Alternative to LOCAL_URL; the two strings differ, so either one can mark which interface is
     * in use.
     */
    public static final String NETWORD_URL = "netword_url";
    //    是否保存密码
    public static final String IS_KEEP_PASSWORD = "is_keep_password";
    //    账号
    public static final String USERNAME = "username";
    //密码
    public static final String PASSWORD = "password";
//    消息
public static String MESSAGE = "message";
//    商家是否开通
    public static final String IS_HAVE_SHOP = "is_have_shop";
    /**
     * Differs from IS_HAVE_SHOP only by the added "create", so the two are separate keys holding
     * separate values.
     */
    public static final String IS_HAVE_CREATE_SHOP = "is_have_create_shop";
    //    我的收益
    public static String MY_INCOME = "my_income";
//    我的收益
public static String MY_INCOME_H = "my_income_h";
//    订单管理
public static String ORDER_FORM_MANAGE = "order_form_manage";
//    .其他
    public static String OTHER = "other";
//    查看后处掉小红点
    public static String CANCLE_DOT = "cancle_dot";

    //网络购物
    public static String[] Type = {"网购", "货款", "其它"};

    /**
     * Static, so one map lives for the whole process and every user of Constant shares it; HashMap
     * does no locking, so writes from more than one thread need outside synchronization.
     */
    public static HashMap<String, String> map = new HashMap<>();
    /**
     * An independent map with the same sharing rules as map; entries put in one never show up in
     * the other.
     */
    public static HashMap<String, String> map_del = new HashMap<>();

    //分享 APPID
    public static final String APPID = "SHARE_APP_ID";

    //    扫一扫
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    /**
     * Plain key text; whoever writes a value under it and whoever reads it must both use this
     * exact string.
     */
    public static final String SEARCH_ACTION = "search_key";
    /**
     * Same rule as SEARCH_ACTION: the key only works if both sides spell it identically.
     */
    public static final String SEARCH_PHONE = "phone";
    //类目 商家1，下级商家2，上级商家3
    public static final String Shop = "1";
    /**
     * Category codes are strings, so callers must compare them with equals rather than ==; Shop,
     * FaceToPay, UpdateShoper and Cash_type hold "1" to "4" but are declared out of that order.
     */
    public static final String Cash_type = "4";
    /**
     * Holds "3", the same text as COMM below; the two are separate constants, and only the context
     * tells which meaning applies.
     */
    public static final String UpdateShoper = "3";
    /**
     * Holds "2", the same text as SPLITCASH and skey_two.
     */
    public static final String FaceToPay = "2";


    //    js调用
    public static final String skey_one = "1";
    /**
     * skey_one and skey_two hold the same text as Shop and FaceToPay but are separate constants,
     * so changing one set leaves the other as it was.
     */
    public static final String skey_two = "2";

    //    收益类型
//    盒子相关
    public static final String LEVELFREE = "levelfree";
    //    返佣相关
    public static final String COMM = "3";
    //    提现相关
    public static final String CASH = "1";
    //    拆分相关
    public static final String SPLITCASH = "2";
    //    日期
    public static final String START_DATE = "start_date";

    /**
     * Pairs with START_DATE as the two key names for a date range.
     */
    public static final String END_DATE = "end_date";
    //    帐号
    public static final String ACCOUNT_INFO = "account_info";
    //    dialog
    public static final String USER_INFO = "user_info";

    //是否是单个商品
    public static final String IS_SINGLE = "is_single";

    //乐花相关的
    //判断标题
    public static final String IMG_URL = "imgurl";


    //盒子会员介绍
    public static final String lock_url = AppConfig.SERVER_HOST + "wap.php/web/content/id/1";
//    复投升级

    public static final String re_url = AppConfig.SERVER_HOST + "wap.php/web/content/id/2";
    //    移动支付
    public static final String link_url = AppConfig.SERVER_HOST + "wap.php/web/content/id/3";
    //    终身会员制介绍
    public static final String user_url = AppConfig.SERVER_HOST + "wap.php/web/content/id/4";

    /**
     * Same text as AppConfig.encode but a separate, non-final field, so reassigning one does not
     * change the other.
     */
    public static String encode = "utf-8";

}
