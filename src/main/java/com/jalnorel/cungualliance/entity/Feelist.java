/*
 * Holds the two withdrawal fee values as text. How the rate and the fixed fee combine into a
 * charge is decided by callers, not here.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 提现手续费。
 */
public class Feelist implements Serializable {
    private String fee_rate;//费率
    private String fee_static;//固定手续费

    public String getFee_rate() {
        return fee_rate;
    }

    public void setFee_rate(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public String getFee_static() {
        return fee_static;
    }

    public void setFee_static(String fee_static) {
        this.fee_static = fee_static;
    }
}
