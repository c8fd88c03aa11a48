/*
 * Wraps industry entries as a list of IndustryDataInfo; the public field is null until set, and
 * the setter keeps the given list.
 */
package com.jalnorel.cungualliance.info.industry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一级行业
 */
public class IndustryData implements Serializable {

    public ArrayList<IndustryDataInfo> list ;

    public ArrayList<IndustryDataInfo> getList() {
        return list;
    }
    public void setList(ArrayList<IndustryDataInfo> list) {
        this.list = list;
    }
}
