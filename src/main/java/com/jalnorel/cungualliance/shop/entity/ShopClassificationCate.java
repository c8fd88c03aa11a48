/*
 * Wraps the category list as an ArrayList of ShopClassificationCateInfo; the list is stored and
 * returned by reference, so changes made through getList show in this object.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************
 * 文件：ShopClassificationCate
 * 作用：产品分类列表
 ***********************************************************************/
public class ShopClassificationCate implements Serializable {

    private ArrayList<ShopClassificationCateInfo> list;

    public ArrayList<ShopClassificationCateInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ShopClassificationCateInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints each entry through its own toString, giving "ShopClassificationCate
        // [list=[...]]", or "list=null" when no list is set.
        return "ShopClassificationCate [list=" + list + "]";
    }
}
