/*
 * Wraps a list of ShopAddressInfo entries so it can serve as the data field of ShopAddress_Info;
 * the list is null until set.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAddressData implements Serializable{

	private ArrayList<ShopAddressInfo> list;

	public ArrayList<ShopAddressInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ShopAddressInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ShopAddressData [list=" + list + ", getList()=" + getList()
				+ "]";
	}
	
}
