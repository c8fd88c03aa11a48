/*
 * Pairs a ResultInfo status with an IndustryData list for an industry reply; both public fields
 * start null, and the accessors pass the references straight through.
 */
package com.jalnorel.cungualliance.info.industry;

import com.jalnorel.cungualliance.info.ResultInfo;

import java.io.Serializable;

public class IndustryInfo implements Serializable {

    public ResultInfo result;
    public IndustryData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public IndustryData getData() {
        return data;
    }

    public void setData(IndustryData data) {
        this.data = data;
    }
}
