/*
 * Pairs a city reply's ResultInfo status with its CityData list; both public fields begin null,
 * and the getters and setters read and write them directly.
 */
package com.jalnorel.cungualliance.info.bank;

import com.jalnorel.cungualliance.info.ResultInfo;

import java.io.Serializable;

/**
 * 城市
 */
public class CityInfo implements Serializable {

    public ResultInfo result;
    public CityData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public CityData getData() {
        return data;
    }

    public void setData(CityData data) {
        this.data = data;
    }
}
