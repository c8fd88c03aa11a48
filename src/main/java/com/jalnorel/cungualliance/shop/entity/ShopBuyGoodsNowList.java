/*
 * One ordered product, kept entirely as strings with plain getters and setters. Numbers such as
 * quantity, price and freight have to be parsed before any arithmetic, and each field is null
 * until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopBuyGoodsNowList
 * 作用：下单商品：数量、单价、运费、名称、标价、图片
 ***********************************************************************/
public class ShopBuyGoodsNowList implements Serializable {

    /**
     * Quantity as text, for example "2".
     */
    private String num;
    /**
     * Unit price, held apart from post_price, the listed price.
     */
    private String price;
    private String freight;
    private String post_title;
    private String post_price;
    /**
     * Image reference kept as text.
     */
    private String img;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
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
