/*
 * Same shape as the add-to-cart reply: RcodeInfo's fields plus one string, data, whose value is
 * text rather than a flag; it is null until set.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopCartCheck_Info
 * 作用：购物车勾选、全选、改数量的返回，data 为 "success" 或提示文字
 ***********************************************************************/
public class ShopCartCheck_Info extends RcodeInfo implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
