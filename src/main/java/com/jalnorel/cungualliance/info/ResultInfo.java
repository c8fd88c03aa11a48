/*
 * Holds a status code as an int plus a message. An unset code reads 0, which is not the success
 * value.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 接口返回状态：code 为 10000 表示成功，其他值时 msg 是服务器给出的提示。
 */
public class ResultInfo implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
