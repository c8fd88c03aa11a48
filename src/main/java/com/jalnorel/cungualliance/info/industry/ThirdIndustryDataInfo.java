/*
 * One entry of the ThirdIndustryData list, with an id and a third_bus label, both text; the fields
 * are public, null until set, and stored unchanged.
 */
package com.jalnorel.cungualliance.info.industry;

import java.io.Serializable;

/**
 * 三级行业
 */
public class ThirdIndustryDataInfo implements Serializable {
        public String id;
        public String third_bus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThird_bus() {
        return third_bus;
    }

    public void setThird_bus(String third_bus) {
        this.third_bus = third_bus;
    }
}
