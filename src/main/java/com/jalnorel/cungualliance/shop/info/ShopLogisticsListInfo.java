/*
 * One tracking entry of two strings; the accessors name them AcceptTime and AcceptStation,
 * although they read and write time and context.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

public class ShopLogisticsListInfo implements Serializable{

	private String time;
	private String context;

	public String getAcceptTime() {
		return time;
	}

	public void setAcceptTime(String acceptTime) {
		this.time = acceptTime;
	}

	public String getAcceptStation() {
		return context;
	}

	public void setAcceptStation(String acceptStation) {
		this.context = acceptStation;
	}

}
