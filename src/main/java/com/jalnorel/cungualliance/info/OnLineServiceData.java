/*
 * Carries three contact strings, product_number, kefu_number and phone_number, plus a list of
 * InstructionsInfo entries, all held as given with plain accessors.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.InstructionsInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系在线客服Data
 */

public class OnLineServiceData implements Serializable {

    private String product_number;
    private String kefu_number;
    private String phone_number;
    /**
     * The list setter keeps the caller's ArrayList reference, so later edits to it show up here;
     * it is null until set.
     */
    private ArrayList<InstructionsInfo> list;

    public String getProduct_number() {
        return product_number;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }


    public String getKefu_number() {
        return kefu_number;
    }

    public void setKefu_number(String kefu_number) {
        this.kefu_number = kefu_number;
    }

    /**
     * phone_number is a String, so leading zeros or symbols survive unchanged.
     */
    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public ArrayList<InstructionsInfo> getList() {
        return list;
    }

    public void setList(ArrayList<InstructionsInfo> list) {
        this.list = list;
    }
}
