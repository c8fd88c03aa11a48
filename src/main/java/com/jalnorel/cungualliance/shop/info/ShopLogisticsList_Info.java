package com.jalnorel.cungualliance.shop.info;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * Reply of the logistics query: the result comes from RcodeInfo, data holds the tracking entries
 * and the shipment state.
 */
public class ShopLogisticsList_Info extends RcodeInfo implements Serializable{

	private ShopLogisticsListData data;

	public ShopLogisticsListData getData() {
		return data;
	}

	public void setData(ShopLogisticsListData data) {
		this.data = data;
	}

}
