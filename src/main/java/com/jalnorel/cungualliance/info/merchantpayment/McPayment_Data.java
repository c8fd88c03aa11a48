/*
 * Holds the payload of a payment reply: a serial sn, two flags, a jump URL, a QR code URL and a
 * list of McPayment_Info entries. All values are kept as given text or as the caller's own list.
 * Nothing is parsed or checked here, so callers compare the flag strings themselves.
 */
package com.jalnorel.cungualliance.info.merchantpayment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行卡支付返回
 */
public class McPayment_Data implements Serializable {

    /**
     * Text, not boolean, so any test on it must compare strings.
     */
    private String isPage;// 是否跳转页面

    private String sn;
    private String paypasswordinfo;   //  1判断是否设置安全密码  1 为设置
    private String jump_url;
    private String qrcode_url;

    /**
     * Null until set; the setter keeps the caller's list rather than a copy.
     */
    private ArrayList<McPayment_Info> list;

    public String getIsPage() {
        return isPage;
    }

    public void setIsPage(String isPage) {
        this.isPage = isPage;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPaypasswordinfo() {
        return paypasswordinfo;
    }

    public void setPaypasswordinfo(String paypasswordinfo) {
        this.paypasswordinfo = paypasswordinfo;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public ArrayList<McPayment_Info> getList() {
        return list;
    }

    public void setList(ArrayList<McPayment_Info> list) {
        this.list = list;
    }
}
