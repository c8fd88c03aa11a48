/*
 * Wraps city entries as a list of CityDataInfo; the field is null until set, and the setter keeps
 * the given list rather than copying it.
 */
package com.jalnorel.cungualliance.info.bank;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表数据
 */
public class CityData implements Serializable {

    /*{"region_id":"110100",
   "region_name":"\u5317\u4eac\u5e02"
*/

    public ArrayList<CityDataInfo> list ;

    public ArrayList<CityDataInfo> getList() {
        return list;
    }

    public void setList(ArrayList<CityDataInfo> list) {
        this.list = list;
    }
}
