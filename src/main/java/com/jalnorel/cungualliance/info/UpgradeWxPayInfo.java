/*
 * Extends the status result with a nested PayOrderData holding one String, order_info. Both data
 * and order_info are null until set, so check result before reading them.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 购买小草/大V下单的返回: data.order_info 为交给支付宝 SDK 的订单串。
 */
public class UpgradeWxPayInfo extends RcodeInfo implements Serializable {

    private PayOrderData data;

    public PayOrderData getData() {
        return data;
    }

    public void setData(PayOrderData data) {
        this.data = data;
    }

    public static class PayOrderData implements Serializable {
        private String order_info;

        public String getOrder_info() {
            return order_info;
        }

        public void setOrder_info(String order_info) {
            this.order_info = order_info;
        }
    }
}
