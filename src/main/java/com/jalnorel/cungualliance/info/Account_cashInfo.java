/*
 * One holder for both the withdrawal request and a list item. All four fields are text, so money
 * such as "100.50" must be parsed with care before arithmetic.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 提现账户信息：提现请求参数，也是提现信息列表的一项。
 */
public class Account_cashInfo implements Serializable {
    private String ptid;//支付方式
    private String ctid;//提现方式
    /**
     * status has no rule in this class; its value is whatever the server or caller puts there.
     */
    private String status;
    private String money;//金额

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
