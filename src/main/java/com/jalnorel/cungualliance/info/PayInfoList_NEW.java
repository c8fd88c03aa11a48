package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 支付方式列表（新）的一项。
 */
public class PayInfoList_NEW implements Serializable {
}
