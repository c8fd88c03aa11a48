/*
 * Single-field request holder. skey stays null until setSkey is called, and nothing here checks
 * it.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 取内容的请求参数。
 */
public class ContentData implements Serializable {
    private String skey;

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }
}
