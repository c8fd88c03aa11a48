/*
 * Describes one payment option from a reply: its ptid, name, constant, URLs, fee values,
 * verification flags and a desc text. Every field is a private String reached only through its
 * getter and setter. Each is stored as given with no parsing, so callers must read the numeric
 * fees and the 1-style flags themselves.
 */
package com.jalnorel.cungualliance.info.merchantpayment;

import java.io.Serializable;

public class McPayment_Info implements Serializable {
      /*
        "ptid":"1008",                   //支付的标
        "name":"",                      //支付通道
        "constant":"ALLIANCEWALLET",   // 名称
        "api_url":null,
        "logo_url":"",                 //显示图片
        "fee_rate":"0.0000",         //每笔交易 费率
        "fee_static":"0.0000",       //每笔交易固定费率
        "is_paypassword_ver":"无需支付密码",     //1需要支付密码
        "is_sms_ver":"验证码",
        "need_bindcard":"1",        //是否需要绑定银行卡1 为需要绑定
        "is_need_cvn":"",
        "desc":"\u660e\u6587\u4e0b\u53d1\u65b9\u5f0f\ud83d\udc4d"*/

    private String ptid;
    private String name;
    private String constant;
    /**
     * The sample shows null here, so callers must handle a missing URL.
     */
    private String api_url;
    private String logo_url;
    /**
     * Decimal text such as 0.0000 in the sample; it is not converted here, so a malformed value
     * only fails where a caller parses it.
     */
    private String fee_rate;   //费率  支付扣手续费
    /**
     * Decimal text like fee_rate, stored separately and likewise left unparsed.
     */
    private String fee_static;  //固定费率
    /**
     * Held as text, so any comparison with 1 must be a string comparison.
     */
    private String is_paypassword_ver;  // 1判断是否验证支付密码  1 为验证
    private String is_sms_ver;   // 1判断是否验证短信验证码  1 为验证
    /**
     * The sample value is the string 1, and it stays text here.
     */
    private String need_bindcard;  //需要绑定银行卡
    /**
     * Absent from the sample above; it stays null unless set.
     */
    private String pay_url;
    private String is_need_cvn;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNeed_bindcard() {
        return need_bindcard;
    }

    public void setNeed_bindcard(String need_bindcard) {
        this.need_bindcard = need_bindcard;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getIs_need_cvn() {
        return is_need_cvn;
    }

    public void setIs_need_cvn(String is_need_cvn) {
        this.is_need_cvn = is_need_cvn;
    }

    public String getConstant() {
        return constant;
    }

    public void setConstant(String constant) {
        this.constant = constant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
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

    public String getIs_paypassword_ver() {
        return is_paypassword_ver;
    }

    public void setIs_paypassword_ver(String is_paypassword_ver) {
        this.is_paypassword_ver = is_paypassword_ver;
    }

    public String getIs_sms_ver() {
        return is_sms_ver;
    }

    public void setIs_sms_ver(String is_sms_ver) {
        this.is_sms_ver = is_sms_ver;
    }
}
