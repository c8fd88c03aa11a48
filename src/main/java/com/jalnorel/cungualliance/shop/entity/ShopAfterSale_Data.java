/*
 * Wraps one list of ShopAfterSaleInfo entries behind a getter and setter, and the list stays null
 * until setList is called.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************
 * 文件：ShopAfterSale_Data
 * 作用：售后
 ***********************************************************************/
public class ShopAfterSale_Data implements Serializable{

    /**
     * Stored by reference, so changes made to the list returned by getList show up here.
     */
    private ArrayList<ShopAfterSaleInfo> list;

    public ArrayList<ShopAfterSaleInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ShopAfterSaleInfo> list) {
        this.list = list;
    }
}
