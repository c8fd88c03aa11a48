/*
 * Holds three string values that HeadPortraitUrl exposes as its first nested object. Each has a
 * getter and setter, and none is derived from another.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 作用：第一排数据
 ***********************************************************************/
public class ShopCenterOneInfo implements Serializable {

    /**
     * Counts and amounts alike are strings, so callers convert them before comparing or adding,
     * and a field never set reads as null.
     */
    private String order_count;
    private String cunbi_usable;
    private String order_total_month_price;

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getCunbi_usable() {
        return cunbi_usable;
    }

    public void setCunbi_usable(String cunbi_usable) {
        this.cunbi_usable = cunbi_usable;
    }

    public String getOrder_total_month_price() {
        return order_total_month_price;
    }

    public void setOrder_total_month_price(String order_total_month_price) {
        this.order_total_month_price = order_total_month_price;
    }
}
