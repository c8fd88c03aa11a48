/*
 * Wraps region entries, each a CountryDataInfo keyed by region id and name as the sample shows;
 * the field is null until set and holds the caller's own list.
 */
package com.jalnorel.cungualliance.info.bank;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取省份类数据
 */
public class CountryData implements Serializable {

    /*{"region_id":"110000",
   "region_name":"\u5317\u4eac\u5e02"
*/

    public ArrayList<CountryDataInfo> list ;

    public ArrayList<CountryDataInfo> getList() {
        return list;
    }

    public void setList(ArrayList<CountryDataInfo> list) {
        this.list = list;
    }
}
