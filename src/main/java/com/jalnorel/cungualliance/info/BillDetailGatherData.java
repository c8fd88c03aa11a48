/*
 * Payload with a text total and a list of BillDetailGatherItem. The total is stored as set and is
 * never recomputed from the list here, and list is null until set.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.BillDetailGatherItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收款明细数据。
 */
public class BillDetailGatherData implements Serializable {
    private String total_money;//合计金额
    private ArrayList<BillDetailGatherItem> list;

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public ArrayList<BillDetailGatherItem> getList() {
        return list;
    }

    public void setList(ArrayList<BillDetailGatherItem> list) {
        this.list = list;
    }
}
