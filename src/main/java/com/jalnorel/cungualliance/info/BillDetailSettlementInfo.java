/*
 * Extends BaseInfo with a single BillDetailSettlementData payload, stored and returned as is and
 * null until setData runs.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 结算输赢
 */

public class BillDetailSettlementInfo extends BaseInfo implements Serializable {

    private BillDetailSettlementData data;

    public BillDetailSettlementData getData() {
        return data;
    }

    public void setData(BillDetailSettlementData data) {
        this.data = data;
    }
}
