package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 银行卡列表的一项。
 */
public class BankListDataInfo implements Serializable {
}
