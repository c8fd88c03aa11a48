/*
 * Holds eight strings, pt_info, pt_name, max, min, day_max, day_min, day_limit and api, plus an
 * ArrayList of Ct_info, each with a getter and setter and no cross-checks.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;
import java.util.ArrayList;

public class Pt_info implements Serializable {
    private String pt_info;
    private String pt_name;
    /**
     * max, min, day_max and day_min are Strings, so callers must parse them before comparing;
     * compared as text, "100" sorts before "9".
     */
    private String max;
    private String min;
    private String day_max;
    private String day_min;
    /**
     * day_limit is independent of day_max and day_min, and nothing here checks that a min value
     * stays at or below its max.
     */
    private String day_limit;
    private String api;
    /**
     * Stored as the caller's list reference and null until set.
     */
    private ArrayList<Ct_info> ct_info;

    public String getDay_limit() {
        return day_limit;
    }

    public void setDay_limit(String day_limit) {
        this.day_limit = day_limit;
    }

    public String getPt_info() {
        return pt_info;
    }

    public void setPt_info(String pt_info) {
        this.pt_info = pt_info;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getDay_max() {
        return day_max;
    }

    public void setDay_max(String day_max) {
        this.day_max = day_max;
    }

    public String getDay_min() {
        return day_min;
    }

    public void setDay_min(String day_min) {
        this.day_min = day_min;
    }

    public ArrayList<Ct_info> getCt_info() {
        return ct_info;
    }

    public void setCt_info(ArrayList<Ct_info> ct_info) {
        this.ct_info = ct_info;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
