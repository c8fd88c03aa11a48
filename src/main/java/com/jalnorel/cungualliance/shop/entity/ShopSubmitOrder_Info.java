/*
 * Reply after a payment method is picked: RcodeInfo's fields plus a nested Data whose order_info
 * string is the order text for Alipay. Either level can be null, so getData() needs a check before
 * getOrder_info().
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopSubmitOrder_Info
 * 作用：选定支付方式后的返回，order_info 为交给支付宝的订单串
 ***********************************************************************/
public class ShopSubmitOrder_Info extends RcodeInfo implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance.
     */
    public static class Data implements Serializable {

        private String order_info;

        public String getOrder_info() {
            return order_info;
        }

        public void setOrder_info(String order_info) {
            this.order_info = order_info;
        }
    }
}
