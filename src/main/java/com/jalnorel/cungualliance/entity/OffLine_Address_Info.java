/*
 * Serializable bean with a public list field named data, exposed through getList and setList, and
 * a ResultInfo result; both are kept by reference.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.ResultInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class OffLine_Address_Info implements Serializable {

  public ArrayList<OffLine_Address_List> data;

  public ArrayList<OffLine_Address_List> getList() {
    return data;
  }

  public void setList(ArrayList<OffLine_Address_List> list) {
    this.data = list;
  }

  private ResultInfo result;
  public ResultInfo getResult(){
    return result;
  }

  public void setResult(ResultInfo result){
    this.result = result;
  }
}
