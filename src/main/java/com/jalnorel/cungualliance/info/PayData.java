/*
 * Holds a public list of PayInfoList entries, also reachable through getList and setList.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;
import java.util.List;

/**
 * 支持第三方支付方式Data
 */

public class PayData implements Serializable {

    public List<PayInfoList> list;

    public List<PayInfoList> getList() {
        return list;
    }

    public void setList(List<PayInfoList> list) {
        this.list = list;
    }

}
