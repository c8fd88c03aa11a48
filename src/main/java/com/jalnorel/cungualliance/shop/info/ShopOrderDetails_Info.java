/*
 * Adds a single ShopOrderDetailsData payload to the fields inherited from RcodeInfo; getData
 * returns null until setData stores one.
 */
package com.jalnorel.cungualliance.shop.info;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

public class ShopOrderDetails_Info extends RcodeInfo implements Serializable{
	private ShopOrderDetailsData data;

	public ShopOrderDetailsData getData() {
		return data;
	}

	public void setData(ShopOrderDetailsData data) {
		this.data = data;
	}
	
}
