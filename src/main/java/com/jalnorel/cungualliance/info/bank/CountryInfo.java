/*
 * Pairs a ResultInfo status with a CountryData region list; both fields are public, begin null,
 * and are read and written directly by the accessors.
 */
package com.jalnorel.cungualliance.info.bank;

import com.jalnorel.cungualliance.info.ResultInfo;

import java.io.Serializable;

/**
 * 省份
 */
public class CountryInfo implements Serializable {

    public ResultInfo result;
    public CountryData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public CountryData getData() {
        return data;
    }

    public void setData(CountryData data) {
        this.data = data;
    }
}
