package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 用户提现账户列表的一项。
 */
public class BankDataInfo implements Serializable {
}
