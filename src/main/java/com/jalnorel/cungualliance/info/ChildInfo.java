/*
 * Reply wrapper that adds one User_Child_Data payload to RcodeInfo. data is null until set, so
 * check it before reading.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 某一等级的下级商户列表(CHILDINFOLIST_URL)的返回
 */
public class ChildInfo extends RcodeInfo implements Serializable {
    private User_Child_Data data;

    public User_Child_Data getData() {
        return data;
    }

    public void setData(User_Child_Data data) {
        this.data = data;
    }
}
