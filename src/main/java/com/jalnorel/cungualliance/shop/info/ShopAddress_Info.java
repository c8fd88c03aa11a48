/*
 * Pairs the fields inherited from RcodeInfo with one ShopAddressData payload, which is null until
 * setData is called.
 */
package com.jalnorel.cungualliance.shop.info;

import com.jalnorel.cungualliance.info.RcodeInfo;

public class ShopAddress_Info extends RcodeInfo{

	private ShopAddressData data;

	public ShopAddressData getData() {
		return data;
	}

	public void setData(ShopAddressData data) {
		this.data = data;
	}
	
}
