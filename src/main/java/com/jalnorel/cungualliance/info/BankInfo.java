/*
 * Pairs a BankData payload with a ResultInfo and adds no logic; both fields are public, so code
 * can read or replace them without going through the accessors.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.BankData;

import java.io.Serializable;

/**
 * 用户提现账户
 */

public class BankInfo implements Serializable {

    public BankData data;
    public ResultInfo result;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public BankData getData() {
        return data;
    }

    public void setData(BankData data) {
        this.data = data;
    }
}
