/*
 * One product under a category: id, title, price and image, all strings with plain getters and
 * setters. Unlike main_pic in ShopHotGoodsInfo, which is relative to upload/, img already holds a
 * full address.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopClassificationGoodsInfo
 * 作用：分类下的一个产品
 ***********************************************************************/
public class ShopClassificationGoodsInfo implements Serializable {

    private String id;
    private String post_title;
    /**
     * Price as text; parse it before comparing or summing.
     */
    private String post_price;
    /**
     * 产品图片的完整地址
     */
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_price() {
        return post_price;
    }

    public void setPost_price(String post_price) {
        this.post_price = post_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
