/*
 * Serializable wrapper for a public list of Order_baseInfo entries; the accessors read and replace
 * that same reference.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.Order_baseInfo;

import java.io.Serializable;
import java.util.List;

public class OrderListData implements Serializable
{
  public List<Order_baseInfo> list;

  public List<Order_baseInfo> getList() {
    return this.list;
  }

  public void setList(List<Order_baseInfo> list) {
    this.list = list;
  }
}
