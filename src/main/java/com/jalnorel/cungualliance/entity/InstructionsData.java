/*
 * Serializable holder for a list of InstructionsInfo entries, returned and replaced by reference
 * without copying.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class InstructionsData implements Serializable{

	private ArrayList<InstructionsInfo> list;

	public ArrayList<InstructionsInfo> getList() {
		return list;
	}

	public void setList(ArrayList<InstructionsInfo> list) {
		this.list = list;
	}
	
}
