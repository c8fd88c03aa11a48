/*
 * Attaches a RateData payload to the inherited status result; data is null until setData is
 * called.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.RateData;

import java.io.Serializable;

/**
 * 费率查询回复。
 */
public class RateInfo extends RcodeInfo implements Serializable {
    private RateData data;

    public RateData getData() {
        return data;
    }

    public void setData(RateData data) {
        this.data = data;
    }
}
