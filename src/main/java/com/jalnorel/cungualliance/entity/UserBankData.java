/*
 * Serializable holder for a list of UserbankInfo entries, kept by reference.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.UserbankInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBankData implements Serializable{
	private ArrayList<UserbankInfo> list;

	public ArrayList<UserbankInfo> getList() {
		return list;
	}

	public void setList(ArrayList<UserbankInfo> list) {
		this.list = list;
	}

	/**
	 * The list's text appears twice, once from the field and once through getList, which returns
	 * that same field.
	 */
	@Override
	public String toString() {
		return "UserBankData [list=" + list + ", getList()=" + getList() + "]";
	}
}
