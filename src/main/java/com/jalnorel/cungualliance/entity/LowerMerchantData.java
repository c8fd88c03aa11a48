/*
 * Serializable holder for a list of User_child_accountInfo entries, with accessors that store and
 * return the same list reference.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.User_child_accountInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 下级商务
 */
public class LowerMerchantData implements Serializable{
	private ArrayList<User_child_accountInfo> list;

	public ArrayList<User_child_accountInfo> getList() {
		return list;
	}

	public void setList(ArrayList<User_child_accountInfo> list) {
		this.list = list;
	}
	
}
