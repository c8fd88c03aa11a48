/*
 * Reply wrapper that adds one Cash_Data payload to RcodeInfo. data stays null until set, so check
 * it before use.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.Cash_Data;

import java.io.Serializable;

/**
 * 提现方式回复。
 */
public class CashInfo extends RcodeInfo implements Serializable {
    private Cash_Data data;

    public Cash_Data getData() {
        return data;
    }

    public void setData(Cash_Data data) {
        this.data = data;
    }
}
