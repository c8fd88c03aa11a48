/*
 * Serializable wrapper for a list of Cash_typeInfo; the list is public and the accessors neither
 * copy nor validate it.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.Cash_typeInfo;

import java.io.Serializable;
import java.util.List;

public class Cash_Data implements Serializable
{
  public List<Cash_typeInfo> list;

  public List<Cash_typeInfo> getList()
  {
    return list;
  }
  public void setList(List<Cash_typeInfo> list)
  {
    this.list = list;
  }
}
