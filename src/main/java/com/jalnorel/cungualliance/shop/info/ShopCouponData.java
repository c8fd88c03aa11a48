/*
 * Holds the list of ShopCouponInfo entries; toString builds its text from the list's own toString,
 * so it prints null when nothing was set.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCouponData implements Serializable{
	private ArrayList<ShopCouponInfo> list;

	public ArrayList<ShopCouponInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ShopCouponInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ShopCouponData [list=" + list + ", getList()=" + getList()
				+ "]";
	}
	
}
