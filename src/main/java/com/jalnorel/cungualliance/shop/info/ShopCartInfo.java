/*
 * One cart line with plain getters and setters: seven strings plus checked_status as an int. The
 * line id, product id, name, price, quantity, picture and weight are text, while the check state
 * is a number.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

/**
 * 购物车中的一件商品：名称、单价、数量、主图(相对服务器地址)、规格重量，checked_status 1 为已勾选、0 为未勾选
 */
public class ShopCartInfo implements Serializable{

	/**
	 * The cart line's own id, separate from proid, the product's id.
	 */
	private String id;
	private String proid;
	private String name;
	private String price;
	private String num;
	private String main_pic;
	private String s_weight;
	/**
	 * An int defaults to 0, so a line whose state was never set reads as unchecked; 1 means
	 * checked.
	 */
	private int checked_status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getMain_pic() {
		return main_pic;
	}

	public void setMain_pic(String main_pic) {
		this.main_pic = main_pic;
	}

	public String getS_weight() {
		return s_weight;
	}

	public void setS_weight(String s_weight) {
		this.s_weight = s_weight;
	}

	public int getChecked_status() {
		return checked_status;
	}

	public void setChecked_status(int checked_status) {
		this.checked_status = checked_status;
	}
}
