/*
 * Holds one response payload as plain fields with getter and setter pairs. The counts and amounts
 * are kept as strings, and the per-item records are a list of EquipmentListInfo. Serializable lets
 * an instance, list included, be written as a whole, which also needs EquipmentListInfo to be
 * Serializable, as it is. No accessor checks or converts anything, so a field that was never set
 * reads back as null.
 */
package com.jalnorel.cungualliance.activity.Equipment.info;

import java.io.Serializable;
import java.util.ArrayList;

public class EquipmentData implements Serializable {
    /**
     * Every count-like field here is a String, so a caller must parse it before doing arithmetic
     * and must handle null or non-numeric text itself.
     */
    private String activied_num_chlidren;
    private String activied_num_me;
    private String activied_num_total;
    private String children_num;
    private String mynum;
    private String ljtotal;
    /**
     * getList returns this same list object, not a copy, so changes a caller makes to it show up
     * here; it stays null until setList is called.
     */
    private ArrayList<EquipmentListInfo> list;
    private String stoptime;
    private String backmoney;
    private String no_activated_num;

    public String getNo_activated_num() {
        return no_activated_num;
    }

    public void setNo_activated_num(String no_activated_num) {
        this.no_activated_num = no_activated_num;
    }

    public String getBackmoney() {
        return backmoney;
    }

    public void setBackmoney(String backmoney) {
        this.backmoney = backmoney;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public ArrayList<EquipmentListInfo> getList() {
        return list;
    }

    public void setList(ArrayList<EquipmentListInfo> list) {
        this.list = list;
    }

    public String getLjtotal() {
        return ljtotal;
    }

    public void setLjtotal(String ljtotal) {
        this.ljtotal = ljtotal;
    }

    public String getMynum() {
        return mynum;
    }

    public void setMynum(String mynum) {
        this.mynum = mynum;
    }

    public String getActivied_num_total() {
        return activied_num_total;
    }

    public void setActivied_num_total(String activied_num_total) {
        this.activied_num_total = activied_num_total;
    }

    public String getActivied_num_chlidren() {
        return activied_num_chlidren;
    }

    public void setActivied_num_chlidren(String activied_num_chlidren) {
        this.activied_num_chlidren = activied_num_chlidren;
    }

    public String getActivied_num_me() {
        return activied_num_me;
    }

    public void setActivied_num_me(String activied_num_me) {
        this.activied_num_me = activied_num_me;
    }

    public String getChildren_num() {
        return children_num;
    }

    public void setChildren_num(String children_num) {
        this.children_num = children_num;
    }
}
