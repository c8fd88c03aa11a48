/*
 * Adds one string, data, to RcodeInfo's fields; it holds the payment-code page address as text and
 * is null until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopGetQRUrl
 * 作用：付款码页面地址的返回
 ***********************************************************************/
public class ShopGetQRUrl extends RcodeInfo implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
