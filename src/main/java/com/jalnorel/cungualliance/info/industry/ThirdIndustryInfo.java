/*
 * Pairs a ResultInfo status with a ThirdIndustryData payload; either public field is null until
 * set, and the getters return the very objects the setters were given.
 */
package com.jalnorel.cungualliance.info.industry;

import com.jalnorel.cungualliance.info.ResultInfo;

import java.io.Serializable;

/**
 * 三级
 */
public class ThirdIndustryInfo implements Serializable {

    public ResultInfo result;
    public ThirdIndustryData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public ThirdIndustryData getData() {
        return data;
    }

    public void setData(ThirdIndustryData data) {
        this.data = data;
    }
}
