/*
 * Adds one string, data, to what RcodeInfo carries; the outcome arrives as text rather than as a
 * boolean flag, and data is null until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopAddToCart_Info
 * 作用：加入购物车、取消订单、确认收货的返回，data 为 "success"/"fail" 或提示文字
 ***********************************************************************/
public class ShopAddToCart_Info extends RcodeInfo implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
