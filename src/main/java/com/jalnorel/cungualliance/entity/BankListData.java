/*
 * Serializable wrapper around a list of BankListDataInfo; the list field is public and the
 * accessors share its reference.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.BankListDataInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BankListData implements Serializable {
	public ArrayList<BankListDataInfo> list;

	public ArrayList<BankListDataInfo> getList() {
		return list;
	}

	public void setList(ArrayList<BankListDataInfo> list) {
		this.list = list;
	}
}
