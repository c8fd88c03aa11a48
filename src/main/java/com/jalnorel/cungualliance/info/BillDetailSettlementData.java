/*
 * Same shape as BillDetailGatherData, but holding BillDetailSettlementItem entries. total_money is
 * independent of the list, and the list is null until set rather than empty, so an empty
 * settlement needs both a null check and an isEmpty check.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.BillDetailSettlementItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 结算明细数据。
 */
public class BillDetailSettlementData implements Serializable {
    private String total_money;//合计金额
    private ArrayList<BillDetailSettlementItem> list;

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public ArrayList<BillDetailSettlementItem> getList() {
        return list;
    }

    public void setList(ArrayList<BillDetailSettlementItem> list) {
        this.list = list;
    }
}
