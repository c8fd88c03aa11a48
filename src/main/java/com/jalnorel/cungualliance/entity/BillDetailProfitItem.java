/*
 * Holds one profit-share record: the amount, when it was recorded, and the user and upgrade it
 * came from. All fields are strings from the server JSON, with a getter and setter each. It is
 * Serializable, so it can be passed in Intent extras. With no declared serialVersionUID, changing
 * the fields changes the computed one, and earlier serialized copies no longer read back.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 抽水分成的一项。addtime 是秒级时间戳。
 */
public class BillDetailProfitItem implements Serializable {
    private String addtime;
    private String money;
    private String lfid;//等级
    private String us_name;//用户姓名
    private String us_mobile;//用户手机号
    private String weixin_num;//微信号
    private String upgrade_memo;//升级说明
    /**
     * Like money, this is a string. Parse it before comparing or summing: as strings "10.5" sorts
     * before "9".
     */
    private String upgrade_money;//升级金额

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getUs_name() {
        return us_name;
    }

    public void setUs_name(String us_name) {
        this.us_name = us_name;
    }

    public String getUs_mobile() {
        return us_mobile;
    }

    public void setUs_mobile(String us_mobile) {
        this.us_mobile = us_mobile;
    }

    public String getWeixin_num() {
        return weixin_num;
    }

    public void setWeixin_num(String weixin_num) {
        this.weixin_num = weixin_num;
    }

    public String getUpgrade_memo() {
        return upgrade_memo;
    }

    public void setUpgrade_memo(String upgrade_memo) {
        this.upgrade_memo = upgrade_memo;
    }

    public String getUpgrade_money() {
        return upgrade_money;
    }

    public void setUpgrade_money(String upgrade_money) {
        this.upgrade_money = upgrade_money;
    }
}
