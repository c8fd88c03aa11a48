package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 用户费率中的一个支付方式。
 */
public class RatePtInfo implements Serializable {
}
