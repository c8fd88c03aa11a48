/*
 * Extends RcodeInfo with a single UserRateData payload that getData returns as stored, or null if
 * never set.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.UserRateData;

import java.io.Serializable;

public class UserRate_Info extends RcodeInfo implements Serializable {
    private UserRateData data;

    public UserRateData getData() {
        return data;
    }

    public void setData(UserRateData data) {
        this.data = data;
    }
}
