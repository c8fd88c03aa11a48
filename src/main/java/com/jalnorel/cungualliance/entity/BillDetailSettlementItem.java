/*
 * Holds one settlement (withdrawal) record: amount, method, balance, amount received, fee rate,
 * fee and status. All are strings from the server JSON, with a getter and setter each. Nothing
 * here computes one field from another. Being Serializable, the record can be passed in Intent
 * extras.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 结算明细的一项。addtime 是秒级时间戳，fee_rate 是小数形式的费率。
 */
public class BillDetailSettlementItem implements Serializable {
    private String sn;//订单号
    private String addtime;
    private String money;
    private String ct_name;//提现方式
    private String total;//余额
    /**
     * Taken as the server reports it; no value is worked out from money and the fees in this
     * class.
     */
    private String real_money;//实际到账
    /**
     * A decimal fraction as a string: "0.006" displays as 0.6% once parsed and multiplied by 100.
     */
    private String fee_rate;//费率
    private String fee_static;//提现费
    private String status;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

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

    public String getCt_name() {
        return ct_name;
    }

    public void setCt_name(String ct_name) {
        this.ct_name = ct_name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getReal_money() {
        return real_money;
    }

    public void setReal_money(String real_money) {
        this.real_money = real_money;
    }

    public String getFee_rate() {
        return fee_rate;
    }

    public void setFee_rate(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public String getFee_static() {
        return fee_static;
    }

    public void setFee_static(String fee_static) {
        this.fee_static = fee_static;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
