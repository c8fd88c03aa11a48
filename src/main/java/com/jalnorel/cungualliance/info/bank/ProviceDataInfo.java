/*
 * Holds one name String with a getter and setter; the name is null until setName is called.
 */
package com.jalnorel.cungualliance.info.bank;

import java.io.Serializable;

/**
 * 省份：名称
 */
public class ProviceDataInfo implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
