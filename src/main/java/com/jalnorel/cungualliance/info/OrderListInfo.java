/*
 * Reply wrapper that adds one OrderListData payload to RcodeInfo. data stays null until set, so
 * check it first.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.OrderListData;

import java.io.Serializable;

/**
 * 面对面收款订单列表回复。
 */
public class OrderListInfo extends RcodeInfo implements Serializable {
    private OrderListData data;

    public OrderListData getData() {
        return data;
    }

    public void setData(OrderListData data) {
        this.data = data;
    }
}
