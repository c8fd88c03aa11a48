/*
 * Wraps region entries as a list of ProviceDataInfo, with the region id and name keys the sample
 * shows; the setter stores the given list itself, not a copy.
 */
package com.jalnorel.cungualliance.info.bank;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取省份类数据
 */
public class ProviceData implements Serializable {

    /*{"region_id":"110000",
   "region_name":"\u5317\u4eac\u5e02"
*/

    public ArrayList<ProviceDataInfo> list ;

    public ArrayList<ProviceDataInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ProviceDataInfo> list) {
        this.list = list;
    }
}
