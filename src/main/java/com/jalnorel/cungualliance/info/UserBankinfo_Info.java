/*
 * Extends RcodeInfo with one UserBankData payload, returned exactly as set and null before setData
 * is called.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.UserBankData;

import java.io.Serializable;

public class UserBankinfo_Info extends RcodeInfo implements Serializable {
    private UserBankData data;

    public UserBankData getData() {
        return data;
    }

    public void setData(UserBankData data) {
        this.data = data;
    }
}
