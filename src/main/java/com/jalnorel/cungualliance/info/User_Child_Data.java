/*
 * Wraps an ArrayList of User_Chhild_Info entries, returning the same list object that setList was
 * given.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;
import java.util.ArrayList;

public class User_Child_Data implements Serializable {

    private ArrayList<User_Chhild_Info> list;

    public ArrayList<User_Chhild_Info> getList() {
        return list;
    }

    public void setList(ArrayList<User_Chhild_Info> list) {
        this.list = list;
    }
}
