/*
 * Extends RcodeInfo with one ShopMyOrderData payload, whose list holds the orders; data is null
 * until set.
 */
package com.jalnorel.cungualliance.shop.info;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

public class ShopMyOrder_Info extends RcodeInfo implements Serializable{

	private ShopMyOrderData data;

	public ShopMyOrderData getData() {
		return data;
	}

	public void setData(ShopMyOrderData data) {
		this.data = data;
	}
	
}
