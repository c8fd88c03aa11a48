/*
 * Pairs a list of ShopClassificationGoodsInfo products with one ShopClassificationCate object. The
 * two are set separately, and nothing links the list to the category.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************
 * 文件：ShopClassificationGoodsData
 * 作用：分类产品列表
 ***********************************************************************/
public class ShopClassificationGoodsData implements Serializable{

    /**
     * Returned and stored by reference, so edits to the list from getProlist change this object;
     * it is null until set.
     */
    private ArrayList<ShopClassificationGoodsInfo> prolist;
    private ShopClassificationCate cate;
    public ArrayList<ShopClassificationGoodsInfo> getProlist() {
        return prolist;
    }

    public void setProlist(ArrayList<ShopClassificationGoodsInfo> prolist) {
        this.prolist = prolist;
    }

    public ShopClassificationCate getCate() {
        return cate;
    }

    public void setCate(ShopClassificationCate cate) {
        this.cate = cate;
    }
}
