/*
 * Serializable holder for a list of UserRateInfo entries, kept by reference.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.UserRateInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserRateData implements Serializable{
	private ArrayList<UserRateInfo> list;

	public ArrayList<UserRateInfo> getList() {
		return list;
	}

	public void setList(ArrayList<UserRateInfo> list) {
		this.list = list;
	}

	/**
	 * Prints the list twice, once from the field and once via getList, which returns the same
	 * field; a null list prints null both times.
	 */
	@Override
	public String toString() {
		return "UserRateData [list=" + list + ", getList()=" + getList() + "]";
	}
}
