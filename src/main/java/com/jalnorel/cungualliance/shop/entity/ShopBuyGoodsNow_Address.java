/*
 * Carries only the id of the default shipping address, as a string with a getter and setter; it is
 * null until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopBuyGoodsNow_Address
 * 作用：下单时的默认收货地址
 ***********************************************************************/
public class ShopBuyGoodsNow_Address implements Serializable {

    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
