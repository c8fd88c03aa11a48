/*
 * Groups several counts and totals with a list of ChildLevelsList rows; every scalar value is kept
 * as a String, so callers must parse a total before doing arithmetic with it.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.ChildLevelsList;

import java.io.Serializable;
import java.util.ArrayList;

public class Child_Level_Data implements Serializable {
    private String accurate_count;
    private String total;
    /**
     * The setter keeps the caller's list reference, so edits made to that list afterwards are seen
     * through getList; it stays null until set.
     */
    private ArrayList<ChildLevelsList> list;
    /**
     * total_trade, yesAddUser and yesTotalTrade are plain independent values, and nothing here
     * derives them from the list or from each other.
     */
    private String total_trade;
    private String yesAddUser;
    private String yesTotalTrade;

    public String getTotal_trade() {
        return total_trade;
    }

    public void setTotal_trade(String total_trade) {
        this.total_trade = total_trade;
    }

    public String getYesAddUser() {
        return yesAddUser;
    }

    public void setYesAddUser(String yesAddUser) {
        this.yesAddUser = yesAddUser;
    }

    public String getYesTotalTrade() {
        return yesTotalTrade;
    }

    public void setYesTotalTrade(String yesTotalTrade) {
        this.yesTotalTrade = yesTotalTrade;
    }

    public String getAccurate_count() {
        return accurate_count;
    }

    public void setAccurate_count(String accurate_count) {
        this.accurate_count = accurate_count;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<ChildLevelsList> getList() {
        return list;
    }

    public void setList(ArrayList<ChildLevelsList> list) {
        this.list = list;
    }


}
