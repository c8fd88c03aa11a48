/*
 * Serializable bean of four string values, each with a getter and setter and each null until set;
 * the getter and setter for total_zz_discount_price come first.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

public class ShopCunBiData implements Serializable {

	/**
	 * These are held as strings, so callers must convert cunbi_now and most_cunbi_able to numbers
	 * before comparing or subtracting them.
	 */
	private String cunbi_now;
	private String most_cunbi_able;
	private String total_discount_price;
	private String total_zz_discount_price;

	public String getTotal_zz_discount_price() {
		return total_zz_discount_price;
	}

	public void setTotal_zz_discount_price(String total_zz_discount_price) {
		this.total_zz_discount_price = total_zz_discount_price;
	}

	public String getCunbi_now() {
		return cunbi_now;
	}

	public void setCunbi_now(String cunbi_now) {
		this.cunbi_now = cunbi_now;
	}

	public String getMost_cunbi_able() {
		return most_cunbi_able;
	}

	public void setMost_cunbi_able(String most_cunbi_able) {
		this.most_cunbi_able = most_cunbi_able;
	}

	public String getTotal_discount_price() {
		return total_discount_price;
	}

	public void setTotal_discount_price(String total_discount_price) {
		this.total_discount_price = total_discount_price;
	}

}
