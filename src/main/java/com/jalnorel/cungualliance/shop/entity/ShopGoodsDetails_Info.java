/*
 * Wraps a ShopGoodsDetails_Data payload on top of RcodeInfo's fields; getData returns the stored
 * object itself, so it is null when no payload was set.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopGoodsDetails_Info
 * 作用：商品详情返回
 ***********************************************************************/
public class ShopGoodsDetails_Info extends RcodeInfo implements Serializable {

    private ShopGoodsDetails_Data data;

    public ShopGoodsDetails_Data getData() {
        return data;
    }

    public void setData(ShopGoodsDetails_Data data) {
        this.data = data;
    }
}
