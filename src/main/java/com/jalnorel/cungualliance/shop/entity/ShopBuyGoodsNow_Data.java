/*
 * Groups one result made of a ShopBuyGoodsNowList product entry, a ShopBuyGoodsNow_Address entry
 * and three strings: sn, freight and ordermoney. Each field has its own getter and setter with no
 * checks, and toString prints all five.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopBuyGoodsNow_Data
 * 作用：立即支付
 ***********************************************************************/
@SuppressWarnings("unused")
public class ShopBuyGoodsNow_Data implements Serializable {

    private ShopBuyGoodsNowList proinfo;
    private ShopBuyGoodsNow_Address addinfo;
    private String sn;
    /**
     * freight and ordermoney are separate strings; nothing here adds one to the other or checks
     * that they agree.
     */
    private String freight;
    private String ordermoney;

    public ShopBuyGoodsNowList getProinfo() {
        return proinfo;
    }

    public void setProinfo(ShopBuyGoodsNowList proinfo) {
        this.proinfo = proinfo;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public ShopBuyGoodsNow_Address getAddinfo() {
        return addinfo;
    }

    public void setAddinfo(ShopBuyGoodsNow_Address addinfo) {
        this.addinfo = addinfo;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getOrdermoney() {
        return ordermoney;
    }

    public void setOrdermoney(String ordermoney) {
        this.ordermoney = ordermoney;
    }

    /**
     * The nested objects are printed through their own toString, or as null. Each string is
     * wrapped in single quotes, so an unset sn prints as sn='null'.
     */
    @Override
    public String toString() {
        return "ShopBuyGoodsNow_Data{" +
                "proinfo=" + proinfo +
                ", addinfo=" + addinfo +
                ", sn='" + sn + '\'' +
                ", freight='" + freight + '\'' +
                ", ordermoney='" + ordermoney + '\'' +
                '}';
    }
}
