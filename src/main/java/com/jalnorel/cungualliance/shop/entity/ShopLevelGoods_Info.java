/*
 * Extends RcodeInfo with a single ShopLevelGoodsData payload, read and written through getData and
 * setData; it is null until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

public class ShopLevelGoods_Info extends RcodeInfo implements Serializable{

    private ShopLevelGoodsData data;

    public ShopLevelGoodsData getData() {
        return data;
    }

    public void setData(ShopLevelGoodsData data) {
        this.data = data;
    }
}
