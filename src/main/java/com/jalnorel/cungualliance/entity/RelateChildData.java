/*
 * Serializable holder for a list of User_child_levelInfo entries; the accessors share the list
 * reference rather than copying it.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.User_child_levelInfo;

import java.io.Serializable;
import java.util.List;

public class RelateChildData implements Serializable{
	private List<User_child_levelInfo> list;

	public List<User_child_levelInfo> getList() {
		return list;
	}

	public void setList(List<User_child_levelInfo> list) {
		this.list = list;
	}
}
