package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 支付方式列表的一项。
 */
public class PayInfoList implements Serializable {
}
