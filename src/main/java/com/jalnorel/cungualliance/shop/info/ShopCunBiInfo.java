/*
 * Adds one ShopCunBiData payload to the fields inherited from RcodeInfo; getData stays null until
 * setData runs.
 */
package com.jalnorel.cungualliance.shop.info;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

public class ShopCunBiInfo extends RcodeInfo implements Serializable {

	private ShopCunBiData data;

	public ShopCunBiData getData() {
		return data;
	}

	public void setData(ShopCunBiData data) {
		this.data = data;
	}

}
