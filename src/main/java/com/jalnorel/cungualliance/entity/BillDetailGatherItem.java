/*
 * Holds one payment-collection record as strings taken straight from the server JSON, with a
 * getter and setter per field. money and total are strings, so callers parse them before any
 * arithmetic. Being Serializable, it can be passed in Intent extras.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 收款明细的一项。addtime 是秒级时间戳。
 */
public class BillDetailGatherItem implements Serializable {
    private String sn;//订单号
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date.
     */
    private String addtime;
    private String money;
    private String pt_name;//支付方式
    private String total;//余额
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

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
