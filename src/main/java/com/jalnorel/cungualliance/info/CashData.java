/*
 * Holds a public list of Account_cashInfo entries; the package-private constructor means only code
 * in this package can create it directly.
 */
package com.jalnorel.cungualliance.info;

import java.util.List;

/**
 * 提现信息（包含支付方式及金额）
 */

public class CashData {

    public List<Account_cashInfo> list;

    CashData() {

    }

    public List<Account_cashInfo> getList() {
        return list;
    }

    public void setList(List<Account_cashInfo> list) {
        this.list = list;
    }

}
