/*
 * One carousel image of a product's details, kept as a single url string with a getter and setter;
 * null until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopGoodsDatailsList
 * 作用：商品详情轮播的一张图片(完整地址)
 ***********************************************************************/
public class ShopGoodsDatailsList implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
