/*
 * Wraps one MySuperiorData as data. It stays null until set, so check it before reading its
 * contents.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 我的管理员(Get_My_Superior)的返回: result 来自 RcodeInfo, data 为直属上司、推荐人和上上级
 */
public class MySuperiorInfo extends RcodeInfo implements Serializable {
    private MySuperiorData data;

    public MySuperiorData getData() {
        return data;
    }

    public void setData(MySuperiorData data) {
        this.data = data;
    }
}
