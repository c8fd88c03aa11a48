/*
 * Extends RcodeInfo and carries one ShopHotGoodsData payload through getData and setData.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopHotGoods_Info
 * 作用：商品热卖类
 ***********************************************************************/
public class ShopHotGoods_Info extends RcodeInfo implements Serializable{

    /**
     * Stays null until setData runs, so callers test it before reaching the list or the share
     * strings.
     */
    private ShopHotGoodsData data;

    public ShopHotGoodsData getData() {
        return data;
    }

    public void setData(ShopHotGoodsData data) {
        this.data = data;
    }
}
