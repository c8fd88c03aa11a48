/*
 * Holds a list of ShopCartInfo entries as the payload of ShopCart_Info; setList keeps the caller's
 * list itself rather than a copy.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCartData implements Serializable{

	private ArrayList<ShopCartInfo> list;

	public ArrayList<ShopCartInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ShopCartInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ShopCartData [list=" + list + ", getList()=" + getList() + "]";
	}
	
}
