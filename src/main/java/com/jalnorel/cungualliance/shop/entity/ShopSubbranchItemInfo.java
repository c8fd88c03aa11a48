/*
 * One line of a branch's detail: product title, money and add time, all strings.
 * Shop_Subbranch_Item_list_Adapter prefixes money with "+￥" and passes addtime through
 * ConvertTime.converttime1.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopSubbranchItemInfo
 * 作用：分店明细的一条：商品、利润与时间
 ***********************************************************************/
public class ShopSubbranchItemInfo implements Serializable {

    private String post_title;
    private String money;
    /**
     * Raw time text, formatted only when shown.
     */
    private String addtime;

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
