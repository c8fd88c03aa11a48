package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 支付方式列表（新）的一项。
 * 没有调用方读取它的字段，所以这里不声明字段。
 */
public class PayInfoList_NEW implements Serializable {
}
