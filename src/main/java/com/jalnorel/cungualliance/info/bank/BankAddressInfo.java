/*
 * Pairs the ResultInfo status of a bank list reply with its BankAddressData payload; both public
 * fields start null, and the accessors pass references straight through.
 */
package com.jalnorel.cungualliance.info.bank;

import com.jalnorel.cungualliance.info.ResultInfo;

import java.io.Serializable;

/**
 * 银行列表
 */
public class BankAddressInfo implements Serializable {

    public ResultInfo result;
    public BankAddressData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public BankAddressData getData() {
        return data;
    }

    public void setData(BankAddressData data) {
        this.data = data;
    }
}
