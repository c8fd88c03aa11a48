package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 提现方式列表的一项。
 */
public class Cash_typeInfo implements Serializable {
}
