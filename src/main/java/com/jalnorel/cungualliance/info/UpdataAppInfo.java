/*
 * Attaches an updataData payload to the inherited status result; data stays null until setData is
 * called.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.updataData;

import java.io.Serializable;

/**
 * 版本更新回复。
 */
public class UpdataAppInfo extends RcodeInfo implements Serializable {
    private updataData data;

    public updataData getData() {
        return data;
    }

    public void setData(updataData data) {
        this.data = data;
    }
}
