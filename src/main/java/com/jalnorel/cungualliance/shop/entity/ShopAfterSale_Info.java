/*
 * Extends RcodeInfo and adds one payload, a ShopAfterSale_Data reached through getData and
 * setData.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopAfterSale_Info
 * 作用：售后
 ***********************************************************************/
public class ShopAfterSale_Info extends RcodeInfo implements Serializable{
    /**
     * Null until setData runs, so callers check it before reading its list.
     */
    private ShopAfterSale_Data data;

    public ShopAfterSale_Data getData() {
        return data;
    }

    public void setData(ShopAfterSale_Data data) {
        this.data = data;
    }
}
