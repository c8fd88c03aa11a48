/*
 * One class serves both the list reply and the detail reply, so code reading it must know which
 * request produced it. The list fields and the single-record fields are independent, and no method
 * checks which group was filled.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 账单数据：列表返回 list、paytotal、comeintotal；详情返回 type、account、order_money、name、
 * mobile、order_sn、account_time、level
 */
public class BillData implements Serializable {
    /**
     * Null until set, not an empty list, so iterate only after a null check.
     */
    private ArrayList<BillListInfo> list;
    /**
     * Both totals are text, so comparing or summing needs conversion. "12.5" and "7.5" add to 20.0
     * only after parsing; string concatenation would give "12.57.5".
     */
    private String paytotal;//支出总额
    private String comeintotal;//收入总额

    /**
     * Compare as text, e.g. "1".equals(type). That test is false for null, so a null type falls
     * into the withdrawal side of this coding.
     */
    private String type;//1收入，其他为提现
    private String account;
    private String order_money;
    private String name;
    private String mobile;
    private String order_sn;
    /**
     * The value is in seconds, so multiply by 1000 before building a java.util.Date; "86400"
     * becomes 86400000 ms, one day past the epoch.
     */
    private String account_time;//时间戳(秒)
    private String level;

    public ArrayList<BillListInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BillListInfo> list) {
        this.list = list;
    }

    public String getPaytotal() {
        return paytotal;
    }

    public void setPaytotal(String paytotal) {
        this.paytotal = paytotal;
    }

    public String getComeintotal() {
        return comeintotal;
    }

    public void setComeintotal(String comeintotal) {
        this.comeintotal = comeintotal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAccount_time() {
        return account_time;
    }

    public void setAccount_time(String account_time) {
        this.account_time = account_time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
