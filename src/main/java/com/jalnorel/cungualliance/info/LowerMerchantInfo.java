/*
 * Reply wrapper that adds one LowerMerchantData payload to RcodeInfo. data is null until set, so
 * callers check it before reading.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.LowerMerchantData;

import java.io.Serializable;

/**
 * 下级商务回复。
 */
public class LowerMerchantInfo extends RcodeInfo implements Serializable {
    private LowerMerchantData data;

    public LowerMerchantData getData() {
        return data;
    }

    public void setData(LowerMerchantData data) {
        this.data = data;
    }
}
