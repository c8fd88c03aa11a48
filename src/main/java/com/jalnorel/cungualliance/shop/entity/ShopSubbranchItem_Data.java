/*
 * Wraps a single list of ShopSubbranchItemInfo entries behind a getter and setter.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************
 * 文件：ShopSubbranchItem_Data
 * 作用：步销明细
 ***********************************************************************/
public class ShopSubbranchItem_Data implements Serializable {

    /**
     * Returned and stored by reference without copying, and it stays null until setList runs.
     */
    private ArrayList<ShopSubbranchItemInfo> list;

    public ArrayList<ShopSubbranchItemInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ShopSubbranchItemInfo> list) {
        this.list = list;
    }
}
