/*
 * Extends RcodeInfo with a single payload field holding a ShopClassificationGoodsData, read and
 * written through getData and setData.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopClassificationGoods_Info
 * 作用：分类产品
 ***********************************************************************/
public class ShopClassificationGoods_Info extends RcodeInfo implements Serializable{

    /**
     * Null until setData is called, so reading prolist or cate needs a null check first.
     */
    private ShopClassificationGoodsData data;

    public ShopClassificationGoodsData getData() {
        return data;
    }

    public void setData(ShopClassificationGoodsData data) {
        this.data = data;
    }
}
