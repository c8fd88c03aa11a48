/*
 * Wraps a list of ThirdIndustryDataInfo entries; the field is public and null until set, and the
 * setter stores the caller's list without copying.
 */
package com.jalnorel.cungualliance.info.industry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 三级行业
 */
public class ThirdIndustryData implements Serializable {

    public ArrayList<ThirdIndustryDataInfo> list ;

    public ArrayList<ThirdIndustryDataInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ThirdIndustryDataInfo> list) {
        this.list = list;
    }
}
