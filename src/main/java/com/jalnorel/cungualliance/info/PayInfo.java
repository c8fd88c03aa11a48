/*
 * Pairs the inherited status result with a PayData payload; data stays null until set.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 支付方式回复。
 */
public class PayInfo extends RcodeInfo implements Serializable {
    private PayData data;

    public PayData getData() {
        return data;
    }

    public void setData(PayData data) {
        this.data = data;
    }
}
