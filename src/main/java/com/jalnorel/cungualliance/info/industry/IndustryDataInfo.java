/*
 * One industry entry as two text fields, id and sec_bus; both are public, null until set, and
 * stored exactly as given with no parsing.
 */
package com.jalnorel.cungualliance.info.industry;

import java.io.Serializable;

/**
 * 一级行业
 */
public class IndustryDataInfo implements Serializable {
    public String id;
    public String sec_bus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSec_bus() {
        return sec_bus;
    }

    public void setSec_bus(String sec_bus) {
        this.sec_bus = sec_bus;
    }
}
