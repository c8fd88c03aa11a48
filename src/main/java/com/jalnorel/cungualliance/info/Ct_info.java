package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 支付方式下的提现方式。
 * 没有调用方读取它的字段，所以这里不声明字段。
 */
public class Ct_info implements Serializable {
}
