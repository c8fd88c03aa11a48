/*
 * Uses the same payload type as AddOrderFTFInfo, Order_baseInfo, so one order-display path can
 * read either reply's data.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 面对面收款订单详情回复。
 */
public class OrderFtfInfo extends RcodeInfo implements Serializable {
    private Order_baseInfo data;

    public Order_baseInfo getData() {
        return data;
    }

    public void setData(Order_baseInfo data) {
        this.data = data;
    }
}
