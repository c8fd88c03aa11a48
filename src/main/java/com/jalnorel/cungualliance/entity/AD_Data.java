/*
 * Serializable holder for a list of AD_DataInfo items; the accessors store and return the caller's
 * list by reference without copying.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.AD_DataInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AD_Data implements Serializable
  {
    private ArrayList<AD_DataInfo> list;
    public ArrayList<AD_DataInfo> getList()
    {
      return this.list;
    }

    public void setList(ArrayList<AD_DataInfo> list)
    {
      this.list = list;
    }
}
