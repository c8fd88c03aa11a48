/*
 * Holds the single result field that every subclass inherits; it is null until setResult runs.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 只带返回状态的回复；带 data 的回复类都继承它。
 */
public class RcodeInfo implements Serializable {
    private ResultInfo result;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }
}
