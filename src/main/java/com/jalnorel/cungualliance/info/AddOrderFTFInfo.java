/*
 * Reply wrapper whose data is an Order_baseInfo, the same type OrderFtfInfo uses for order
 * details.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 创建面对面收款订单的回复。
 */
public class AddOrderFTFInfo extends RcodeInfo implements Serializable {
    private Order_baseInfo data;

    public Order_baseInfo getData() {
        return data;
    }

    public void setData(Order_baseInfo data) {
        this.data = data;
    }
}
