/*
 * Wraps an ArrayList of Level_feeInfo entries, storing and returning the caller's list reference
 * without copying.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;
import java.util.ArrayList;

public class Level_freeDate implements Serializable {
    private ArrayList<Level_feeInfo> list;

    public ArrayList<Level_feeInfo> getList() {
        return list;
    }

    public void setList(ArrayList<Level_feeInfo> list) {
        this.list = list;
    }
}
