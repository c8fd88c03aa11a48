/*
 * Extends RcodeInfo with a single ShopCartData payload; getData returns null until setData has
 * stored one.
 */
package com.jalnorel.cungualliance.shop.info;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

public class ShopCart_Info extends RcodeInfo implements Serializable{

	private ShopCartData data;

	public ShopCartData getData() {
		return data;
	}

	public void setData(ShopCartData data) {
		this.data = data;
	}
	
}
