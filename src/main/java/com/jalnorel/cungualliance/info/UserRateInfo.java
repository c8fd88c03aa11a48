/*
 * Links an lfid string to an ArrayList of RatePtInfo entries; both are held as given, and the list
 * setter keeps the caller's reference, not a copy.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;
import java.util.ArrayList;

public class UserRateInfo implements Serializable {
    private String lfid;
    private ArrayList<RatePtInfo> pt_info;

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public ArrayList<RatePtInfo> getPt_info() {
        return pt_info;
    }

    public void setPt_info(ArrayList<RatePtInfo> pt_info) {
        this.pt_info = pt_info;
    }
}
