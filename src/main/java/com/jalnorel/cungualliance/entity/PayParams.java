package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * The card fields are declared below their accessors; Java permits this, so the order has no
 * effect.
 */
public class PayParams implements Serializable {
	
	/**
	 * @return the credit_no
	 */
	public String getCredit_no() {
		return credit_no;
	}

	/**
	 * @param credit_no the credit_no to set
	 */
	public void setCredit_no(String credit_no) {
		this.credit_no = credit_no;
	}

	/**
	 * @return the credit_year
	 */
	public String getCredit_year() {
		return credit_year;
	}

	/**
	 * @param credit_year the credit_year to set
	 */
	public void setCredit_year(String credit_year) {
		this.credit_year = credit_year;
	}

	/**
	 * @return the credit_cvv
	 */
	public String getCredit_cvv() {
		return credit_cvv;
	}

	/**
	 * @param credit_cvv the credit_cvv to set
	 */
	public void setCredit_cvv(String credit_cvv) {
		this.credit_cvv = credit_cvv;
	}

	/**
	 * @return the credit_mobile
	 */
	public String getCredit_mobile() {
		return credit_mobile;
	}

	/**
	 * @param credit_mobile the credit_mobile to set
	 */
	public void setCredit_mobile(String credit_mobile) {
		this.credit_mobile = credit_mobile;
	}

	/**
	 * All values, including card numbers and the expiry date, are plain Strings; nothing here
	 * checks their format or length.
	 */
	private String bank;//[string]选择银行
	private String card_name;//[string]持卡人姓名
	private String mobile;//[string]手机号码
	private String order_sn;//[string]订单号
	private String order_type;//[string]订单类型
	private String card_no;//储蓄卡号
	private String credit_no;//信用卡号
	private String credit_year;//信用卡有效期
	/**
	 * No field is transient, so every value here, credit_cvv included, goes into the serialized
	 * form.
	 */
	private String credit_cvv;//信用卡cvv
	private String credit_mobile;//信用卡手机号
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

}
