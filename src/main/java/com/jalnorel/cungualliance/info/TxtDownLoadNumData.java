/*
 * Wraps an ArrayList of TxtDownLoadList entries, storing and returning the caller's list rather
 * than a copy.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;
import java.util.ArrayList;

public class TxtDownLoadNumData implements Serializable {
    private ArrayList<TxtDownLoadList> list;

    public ArrayList<TxtDownLoadList> getList() {
        return list;
    }

    public void setList(ArrayList<TxtDownLoadList> list) {
        this.list = list;
    }
}
