/*
 * Reply wrapper that adds one BillData to RcodeInfo. Which BillData fields are filled depends on
 * the request sent.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 账单：账单列表(Bill_URL)与账单详情(Bill_DETAIL_URL)共用的返回
 */
public class BillInfo extends RcodeInfo implements Serializable {
    private BillData data;

    public BillData getData() {
        return data;
    }

    public void setData(BillData data) {
        this.data = data;
    }
}
