/*
 * Holds four string values that HeadPortraitUrl exposes as its second nested object, next to
 * ShopCenterOneInfo as its first. Each field has its own getter and setter, and no method reads
 * more than one field.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopCenterSecondInfo
 * 作用：第二排数据
 ***********************************************************************/
public class ShopCenterSecondInfo implements Serializable {

    /**
     * Stored as text, so callers parse it, and an unset value reads as null.
     */
    private String product_total;
    /**
     * order_today_account and order_month_account are stored independently; neither is computed
     * from the other.
     */
    private String order_today_account;
    private String order_month_account;
    private String vip_num;

    public String getProduct_total() {
        return product_total;
    }

    public void setProduct_total(String product_total) {
        this.product_total = product_total;
    }

    public String getOrder_today_account() {
        return order_today_account;
    }

    public void setOrder_today_account(String order_today_account) {
        this.order_today_account = order_today_account;
    }

    public String getOrder_month_account() {
        return order_month_account;
    }

    public void setOrder_month_account(String order_month_account) {
        this.order_month_account = order_month_account;
    }

    public String getVip_num() {
        return vip_num;
    }

    public void setVip_num(String vip_num) {
        this.vip_num = vip_num;
    }
}
