package com.jalnorel.cungualliance.utils.bdlocation;

/**
 * 全局常量
 */
public class Const {
    // 随机数，登录页和商城首页写入
    public static String RD_NUM;
}
