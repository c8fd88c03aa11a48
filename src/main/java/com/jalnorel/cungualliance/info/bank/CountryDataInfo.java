/*
 * Holds one name String with a getter and setter; the name is null until setName is called.
 */
package com.jalnorel.cungualliance.info.bank;

import java.io.Serializable;

/**
 * 区/县：名称
 */
public class CountryDataInfo implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
