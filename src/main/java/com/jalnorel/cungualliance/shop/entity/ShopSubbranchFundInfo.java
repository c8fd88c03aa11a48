/*
 * One branch shop held as six strings with plain getters and setters: owner user id, name, money,
 * WeChat id, avatar and level name. All are null until set, and money is text that must be parsed
 * before summing across branches.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopSubbranchFundInfo
 * 作用：一家分店：店主、头像、微信号、级别名称与带来的利润
 ***********************************************************************/
public class ShopSubbranchFundInfo implements Serializable {

    /**
     * The branch owner's user id, as text.
     */
    private String from_usid;
    private String name;
    /**
     * The profit this branch brought, as text such as "12.50".
     */
    private String money;
    private String weixin_num;
    private String head_portrait;
    /**
     * The branch owner's level name.
     */
    private String lf_name;

    public String getFrom_usid() {
        return from_usid;
    }

    public void setFrom_usid(String from_usid) {
        this.from_usid = from_usid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWeixin_num() {
        return weixin_num;
    }

    public void setWeixin_num(String weixin_num) {
        this.weixin_num = weixin_num;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getLf_name() {
        return lf_name;
    }

    public void setLf_name(String lf_name) {
        this.lf_name = lf_name;
    }
}
