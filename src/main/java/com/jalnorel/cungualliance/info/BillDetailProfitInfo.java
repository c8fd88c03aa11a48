/*
 * Extends BaseInfo with a single BillDetailProfitData payload, which in turn holds the
 * BillDetailProfitItem list.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 抽水分成
 */

public class BillDetailProfitInfo extends BaseInfo implements Serializable {

    private BillDetailProfitData data;

    public BillDetailProfitData getData() {
        return data;
    }

    public void setData(BillDetailProfitData data) {
        this.data = data;
    }
}
