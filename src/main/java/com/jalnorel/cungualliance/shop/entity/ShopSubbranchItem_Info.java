/*
 * Extends RcodeInfo and adds one ShopSubbranchItem_Data payload through getData and setData.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopSubbranchItem_Info
 * 作用：步销明细
 ***********************************************************************/
public class ShopSubbranchItem_Info extends RcodeInfo implements Serializable {

    /**
     * Null until setData is called, so callers check it before asking for the list.
     */
    private ShopSubbranchItem_Data data;

    public ShopSubbranchItem_Data getData() {
        return data;
    }

    public void setData(ShopSubbranchItem_Data data) {
        this.data = data;
    }
}
