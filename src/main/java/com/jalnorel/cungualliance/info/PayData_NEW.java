/*
 * Same shape as PayData but typed to PayInfoList_NEW, so the two list types cannot be mixed.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;
import java.util.List;

/**
 * 支持第三方支付方式Data
 */

public class PayData_NEW implements Serializable {

    public List<PayInfoList_NEW> list;

    public List<PayInfoList_NEW> getList() {
        return list;
    }

    public void setList(List<PayInfoList_NEW> list) {
        this.list = list;
    }

}
