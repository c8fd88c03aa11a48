/*
 * Names for stored user data, kept as static strings that any code can reassign. Upper-case and
 * lower-case fields often hold the same text, as SP_AD and sp_ad do, so they address the same
 * entry, while SP_CASH and sp_cash differ.
 */
package com.jalnorel.cungualliance.config;

/**
 * sp 配置类
 */

public class AppSp {

    public static String SP_USER = "sp_user";// 用户信息
    //    押金是否已经交过
    public static String SP_CASH = "sp_cash_type";
    //用户银行卡
    public static String SP_USERPAY_BANK = "sp_userpay_bank";
    //用户购物车
    public static String SP_SHOP_CART = "sp_shop_cart";
    //广告
    public static String SP_AD = "sp_ad";
    //收货地址
    public static String SP_SHOP_ADDRESS = "sp_shop_address";
    //热卖商品
    public static String SP_SHOP_HOT_GOODS = "sp_shop_hot_goods";

    public static String sp_uid = "uid";
    public static String sp_token = "access_token";//密匙
    public static String sp_cash = "cash_type";

    public static String sp_money_small = "sp_money_small";//开启小额支付最大值
    public static String sp_money = "sp_money"; //到账金额
    public static String sp_time = "sp_time"; //时间


    public static String sp_user_bank = "sp_user_bank";//银行卡

    /**
     * SP_SHOP_CART, SP_AD, SP_SHOP_ADDRESS and SP_SHOP_HOT_GOODS each have a twin here with
     * identical text; editing one of a pair alone makes the two address different entries.
     */
    public static String sp_shop_cart = "sp_shop_cart";//购物车


    public static String sp_ad = "sp_ad";//购物广告
    public static String sp_shop_address = "sp_shop_address";//购物地址
    public static String sp_shop_hot_goods = "sp_shop_hot_goods";//热卖商品

    //购物车总价
    public static String shop_cart_total_money = "0";

}
