/*
 * Pairs a ResultInfo with a BankListData payload; the fields are public as well as exposed through
 * getters and setters, and each is null until assigned.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.BankListData;

import java.io.Serializable;

/**
 * 银行卡列表
 */

public class BankListInfo implements Serializable {


    public ResultInfo result;
    public BankListData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public BankListData getData() {
        return data;
    }

    public void setData(BankListData data) {
        this.data = data;
    }
}
