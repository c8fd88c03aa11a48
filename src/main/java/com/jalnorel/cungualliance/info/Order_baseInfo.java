/*
 * Plain bean with one private String field and a getter/setter pair per value. One object carries
 * both the query inputs (status, page) and the order fields (sn, money, message). Every field
 * starts null and nothing is validated. Amounts and page numbers stay text, so parsing and checks
 * are left to the caller.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 面对面收款订单：既是订单查询的请求参数，也是订单列表的一项。
 */
public class Order_baseInfo implements Serializable {
    private String status;//订单状态
    private String p;//页码
    private String sn;//订单号
    private String money;//金额
    private String message;//留言
    /**
     * chk and verify are stored and returned exactly as set; nothing here reads them.
     */
    private String chk;
    private String verify;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChk() {
        return chk;
    }

    public void setChk(String chk) {
        this.chk = chk;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
