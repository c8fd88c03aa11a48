/*
 * Extends RcodeInfo and adds one ShopSubbranchFund_Data payload through getData and setData.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopSubbranchFund_Info
 * 作用：代理基金
 ***********************************************************************/
public class ShopSubbranchFund_Info extends RcodeInfo implements Serializable {

    /**
     * Null until setData is called, so callers check it before reading the list or the rate
     * fields.
     */
    private ShopSubbranchFund_Data data;

    public ShopSubbranchFund_Data getData() {
        return data;
    }

    public void setData(ShopSubbranchFund_Data data) {
        this.data = data;
    }
}
