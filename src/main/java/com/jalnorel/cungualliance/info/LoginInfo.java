/*
 * Reply wrapper that adds one LoginData payload to RcodeInfo. data stays null until set, so check
 * it before reading.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.LoginData;

import java.io.Serializable;

/**
 * 登录回复。
 */
public class LoginInfo extends RcodeInfo implements Serializable {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
