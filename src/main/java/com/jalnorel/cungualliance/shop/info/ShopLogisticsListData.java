/*
 * Pairs the tracking entries, a list of ShopLogisticsListInfo, with the shipment state as a
 * string. Both are null until set, and the list is returned by reference.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tracking entries (logic) and the shipment state (status, "0" to "5").
 */
public class ShopLogisticsListData implements Serializable{

	private ArrayList<ShopLogisticsListInfo> logic;
	/**
	 * Held as text from "0" to "5", so it is compared as a string.
	 */
	private String status;

	public ArrayList<ShopLogisticsListInfo> getLogic() {
		return logic;
	}

	public void setLogic(ArrayList<ShopLogisticsListInfo> logic) {
		this.logic = logic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
