/*
 * Reply wrapper that adds one CashData payload to RcodeInfo. data is null until set.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 可提现余额回复。
 */
public class CashListInfo extends RcodeInfo implements Serializable {
    private CashData data;

    public CashData getData() {
        return data;
    }

    public void setData(CashData data) {
        this.data = data;
    }
}
