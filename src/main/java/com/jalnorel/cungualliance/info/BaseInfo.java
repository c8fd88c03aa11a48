/*
 * Holds just a ResultInfo. result stays null until set, so callers check it before reading the
 * status.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 账单明细回复的基类，只带返回状态。
 */
public class BaseInfo implements Serializable {
    private ResultInfo result;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }
}
