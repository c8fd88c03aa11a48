/*
 * One tracking step of an order held as two strings, a time and its text; the text field is named
 * context, and both are null until set.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

/**
 * 订单的一条物流信息：时间与内容
 */
public class ShopOrderDetailsLogisticInfo implements Serializable{

	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
