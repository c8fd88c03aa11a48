/*
 * Holds one list of BillListInfo entries as a Serializable bean; the list stays null until setList
 * is called.
 */
package com.jalnorel.cungualliance.shop.info;

import com.jalnorel.cungualliance.info.BillListInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class HotCommodityData implements Serializable{

	private ArrayList<BillListInfo> list;//首页热销商品

	public ArrayList<BillListInfo> getList() {
		return list;
	}

	public void setList(ArrayList<BillListInfo> list) {
		this.list = list;
	}
	
}
