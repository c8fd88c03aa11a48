/*
 * Plain Serializable bean for one coupon: an id, two amounts and two time values, all kept as
 * strings with matching getters and setters.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

public class ShopCouponInfo implements Serializable{

	private String id;
	/**
	 * The amounts are text, so any comparison of money against max_money needs parsing by the
	 * caller first.
	 */
	private String max_money;
	private String money;
	private String now_data;
	private String expire_data;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMax_money() {
		return max_money;
	}
	public void setMax_money(String max_money) {
		this.max_money = max_money;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getNow_data() {
		return now_data;
	}
	public void setNow_data(String now_data) {
		this.now_data = now_data;
	}
	public String getExpire_data() {
		return expire_data;
	}
	public void setExpire_data(String expire_data) {
		this.expire_data = expire_data;
	}
}
