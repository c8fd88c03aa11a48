/*
 * Holds a list of ShopSubbranchFundInfo entries plus four strings: product_total, product_usable,
 * fee_static and agency_rate. Each field has its own getter and setter, and toString prints only
 * the list.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************
 * 文件：ShopSubbranchFund_Data
 * 作用：步销
 ***********************************************************************/
@SuppressWarnings("unused")
public class ShopSubbranchFund_Data implements Serializable {

    private ArrayList<ShopSubbranchFundInfo> list;
    /**
     * product_total and product_usable are stored independently, with no check between them.
     */
    private String product_total;
    private String product_usable;
    /**
     * agency_rate is kept as text, so any conversion to a number, and any use together with
     * fee_static, happens outside this class.
     */
    private String fee_static;
    private String agency_rate;

    public String getFee_static() {
        return fee_static;
    }

    public void setFee_static(String fee_static) {
        this.fee_static = fee_static;
    }

    public String getAgency_rate() {
        return agency_rate;
    }

    public void setAgency_rate(String agency_rate) {
        this.agency_rate = agency_rate;
    }

    public String getProduct_total() {
        return product_total;
    }

    public void setProduct_total(String product_total) {
        this.product_total = product_total;
    }

    public String getProduct_usable() {
        return product_usable;
    }

    public void setProduct_usable(String product_usable) {
        this.product_usable = product_usable;
    }

    public ArrayList<ShopSubbranchFundInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ShopSubbranchFundInfo> list) {
        this.list = list;
    }

    /**
     * The output names the list twice, once from the field and once from getList(), and leaves out
     * the four string fields.
     */
    @Override
    public String toString() {
        return "ShopLevelGoodsData [list=" + list + ", getList()=" + getList()
                + "]";
    }


}
