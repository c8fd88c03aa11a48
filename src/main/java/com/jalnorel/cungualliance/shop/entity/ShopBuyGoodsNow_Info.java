/*
 * Wraps a ShopBuyGoodsNow_Data payload on top of RcodeInfo's fields; getData returns the stored
 * object, so it is null when no payload was set.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopBuyGoodsNow_Info
 * 作用：立即购买、购物车结算的返回
 ***********************************************************************/
public class ShopBuyGoodsNow_Info extends RcodeInfo implements Serializable {

    private ShopBuyGoodsNow_Data data;

    public ShopBuyGoodsNow_Data getData() {
        return data;
    }

    public void setData(ShopBuyGoodsNow_Data data) {
        this.data = data;
    }
}
