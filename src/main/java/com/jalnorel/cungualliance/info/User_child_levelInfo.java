/*
 * Holds an lfid, an lf_name and a count, all as Strings; count must be parsed before any sum, and
 * nothing keeps lfid and lf_name in step.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class User_child_levelInfo implements Serializable {
    private String lfid;
    private String lf_name;
    private String count;

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getLf_name() {
        return lf_name;
    }

    public void setLf_name(String lf_name) {
        this.lf_name = lf_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
