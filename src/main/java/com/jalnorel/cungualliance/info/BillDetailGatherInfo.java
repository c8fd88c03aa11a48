/*
 * Extends BaseInfo with one BillDetailGatherData payload, which stays null until setData is
 * called.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class BillDetailGatherInfo extends BaseInfo implements Serializable {

    private BillDetailGatherData data;

    public BillDetailGatherData getData() {
        return data;
    }

    public void setData(BillDetailGatherData data) {
        this.data = data;
    }
}
