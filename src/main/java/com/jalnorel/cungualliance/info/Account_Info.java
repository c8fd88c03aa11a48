/*
 * Reply wrapper that adds one Account_Data payload to RcodeInfo. data is null until set.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.Account_Data;

import java.io.Serializable;

/**
 * 钱包账户回复。
 */
public class Account_Info extends RcodeInfo implements Serializable {
    private Account_Data data;

    public Account_Data getData() {
        return data;
    }

    public void setData(Account_Data data) {
        this.data = data;
    }
}
