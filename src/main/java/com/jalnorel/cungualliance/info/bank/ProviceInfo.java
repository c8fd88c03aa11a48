/*
 * Pairs a ResultInfo status with a ProviceData region list; the public fields start null, and the
 * accessors hand back and store the same references.
 */
package com.jalnorel.cungualliance.info.bank;

import com.jalnorel.cungualliance.info.ResultInfo;

import java.io.Serializable;

/**
 * 省份
 */
public class ProviceInfo implements Serializable {

    public ResultInfo result;
    public ProviceData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public ProviceData getData() {
        return data;
    }

    public void setData(ProviceData data) {
        this.data = data;
    }
}
