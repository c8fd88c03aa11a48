/*
 * Stores one card record as thirteen strings, from id, name, card_no and mobile through the
 * credit_ fields to is_ylpaynew, validDate and agree_id, with a getter and setter per field and no
 * validation or formatting.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class UserbankInfo implements Serializable {
    private String id;
    private String name;
    /**
     * card_no and credit_no are separate fields; writing one never fills the other, so callers
     * choose which one to set.
     */
    private String card_no;
    private String mobile;
    private String memo;
    private String credit_no;
    private String credit_type;
    private String credit_cvv;
    //信用卡月份
    private String credit_month;
    //    信用卡年份
    private String credit_year;

    /**
     * is_ylpaynew is a String, not a boolean, so callers compare it as text; an unset value is
     * null rather than false.
     */
    private String is_ylpaynew;

    //信用卡有效期
    private String validDate;

    /**
     * agree_id is stored and returned unchanged, with no link to any other field.
     */
    private String agree_id;

    public String getIs_ylpaynew() {
        return is_ylpaynew;
    }

    public void setIs_ylpaynew(String is_ylpaynew) {
        this.is_ylpaynew = is_ylpaynew;
    }

    public String getAgree_id() {
        return agree_id;
    }

    public void setAgree_id(String agree_id) {
        this.agree_id = agree_id;
    }

    public String getCredit_month() {
        return credit_month;
    }

    public void setCredit_month(String credit_month) {
        this.credit_month = credit_month;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCredit_year() {
        return credit_year;
    }

    public void setCredit_year(String credit_year) {
        this.credit_year = credit_year;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValidDate() {
        return validDate;
    }

    /**
     * validDate is independent of credit_month and credit_year; setting it does not split into
     * them, and setting them does not rebuild it.
     */
    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getCredit_no() {
        return credit_no;
    }

    public void setCredit_no(String credit_no) {
        this.credit_no = credit_no;
    }

    public String getCredit_type() {
        return credit_type;
    }

    public void setCredit_type(String credit_type) {
        this.credit_type = credit_type;
    }

    public String getCredit_cvv() {
        return credit_cvv;
    }

    public void setCredit_cvv(String credit_cvv) {
        this.credit_cvv = credit_cvv;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
