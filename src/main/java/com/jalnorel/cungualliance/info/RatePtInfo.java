package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 用户费率中的一个支付方式。
 * 没有调用方读取它的字段，所以这里不声明字段。
 */
public class RatePtInfo implements Serializable {
}
