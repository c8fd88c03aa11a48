/*
 * Serializable holder for a list of TxtGeneralizeList entries, stored and returned by reference
 * without copying.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TxtGeneralizeData implements Serializable{
	//推广素材明细
	private ArrayList<TxtGeneralizeList> list;

	public ArrayList<TxtGeneralizeList> getList() {
		return list;
	}
	public void setList(ArrayList<TxtGeneralizeList> list) {
		this.list = list;
	}
	
}
