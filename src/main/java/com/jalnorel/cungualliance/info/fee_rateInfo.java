package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 费率列表的一项。
 */
public class fee_rateInfo implements Serializable {
}
