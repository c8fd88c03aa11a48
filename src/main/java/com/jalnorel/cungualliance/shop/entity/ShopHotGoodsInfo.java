/*
 * A best-selling product held as five strings with plain getters and setters: id, name, price,
 * subtitle and main picture. Every field is null until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopHotGoodsInfo
 * 作用：一件热销商品：名称、价格、副标题、主图(相对 upload/)
 ***********************************************************************/
public class ShopHotGoodsInfo implements Serializable {

    private String id;
    private String name;
    private String price;
    private String subname;
    /**
     * A path relative to upload/, not a full address, so it must be joined to a base before
     * loading; img in ShopClassificationGoodsInfo is already complete.
     */
    private String main_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }
}
