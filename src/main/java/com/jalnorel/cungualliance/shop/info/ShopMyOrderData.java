/*
 * Carries the list of ShopMyOrderInfo entries for ShopMyOrder_Info; the list reference is stored
 * as given and is null until set.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopMyOrderData implements Serializable{

	private ArrayList<ShopMyOrderInfo> list;

	public ArrayList<ShopMyOrderInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ShopMyOrderInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ShopMyOrderData [list=" + list + ", getList()=" + getList()
				+ "]";
	}
}
