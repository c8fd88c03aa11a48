/*
 * One payment method held as four strings with plain getters and setters: display name, icon code,
 * payment address and order number. Each is null until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopSubmitOrder_PayType
 * 作用：支付方式：名称、图标("1" 支付宝，"2" 微信)、支付地址与订单号
 ***********************************************************************/
public class ShopSubmitOrder_PayType implements Serializable {

    private String name;
    /**
     * A code compared as text, not an image address.
     */
    private String icon;
    private String url;
    /**
     * The order number this method pays for.
     */
    private String sn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
