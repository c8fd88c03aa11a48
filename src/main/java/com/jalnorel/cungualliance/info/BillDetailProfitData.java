/*
 * Wraps an ArrayList of BillDetailProfitItem entries; the setter stores the passed list itself, so
 * later changes to that list show through getList.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.BillDetailProfitItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 抽水分成所有数据
 */

public class BillDetailProfitData implements Serializable {


    private ArrayList<BillDetailProfitItem> list;

    public ArrayList<BillDetailProfitItem> getList() {
        return list;
    }

    public void setList(ArrayList<BillDetailProfitItem> list) {
        this.list = list;
    }
}
