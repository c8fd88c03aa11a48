/*
 * Holds one list row as seven Strings with plain accessors and no conversion, so counts and times
 * stay text until a caller parses them.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 下级商户列表的一项。buytime 是秒级时间戳，未购买时为 "" 或 "0"。
 */
public class User_Chhild_Info implements Serializable {
    private String name;
    private String mobile;
    private String status;//状态
    private String buystatus;//购买状态
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, e.g. "60"
     * becomes 60000L. Filter out "" and "0" first, since "" fails parsing and "0" is not a real
     * purchase.
     */
    private String buytime;//购买时间
    private String trigger_code;//立刷SN
    private String directchildrennum;//直推人数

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBuystatus() {
        return buystatus;
    }

    public void setBuystatus(String buystatus) {
        this.buystatus = buystatus;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getTrigger_code() {
        return trigger_code;
    }

    public void setTrigger_code(String trigger_code) {
        this.trigger_code = trigger_code;
    }

    public String getDirectchildrennum() {
        return directchildrennum;
    }

    public void setDirectchildrennum(String directchildrennum) {
        this.directchildrennum = directchildrennum;
    }
}
