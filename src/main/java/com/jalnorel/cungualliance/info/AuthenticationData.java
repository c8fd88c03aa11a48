package com.jalnorel.cungualliance.info;

/**
 * 认证返回数据Data
 */
public class AuthenticationData {
}
