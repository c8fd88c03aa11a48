package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 用户提现账户列表的一项。
 * 没有调用方读取它的字段，所以这里不声明字段。
 */
public class BankDataInfo implements Serializable {
}
