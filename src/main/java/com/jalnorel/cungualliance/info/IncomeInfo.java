/*
 * Single-field request holder. type is text and stays null until setType is called.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 收益查询的请求参数。
 */
public class IncomeInfo implements Serializable {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
