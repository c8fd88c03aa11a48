/*
 * Serializable bean for one order in a list: eleven string fields, each with a plain getter and
 * setter that store and return the value unchanged.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

public class ShopMyOrderInfo implements Serializable{

	private String id;
	private String sn;
	/**
	 * Freight and price are text, so any total built from them must be parsed by the caller first.
	 */
	private String freight;
	private String addtime;
	private String expressno;//快递单号
	private String price;
	/**
	 * status and deliver_type are raw strings with no values checked here; their setters accept
	 * any string, including an empty string or null.
	 */
	private String status;
	private String deliver_type;
	private String pos_model;
	/**
	 * img and post_title are stored as given, with no check that they are non-empty.
	 */
	private String img;
	private String post_title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getExpressno() {
		return expressno;
	}

	public void setExpressno(String expressno) {
		this.expressno = expressno;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDeliver_type() {
		return deliver_type;
	}

	public void setDeliver_type(String deliver_type) {
		this.deliver_type = deliver_type;
	}

	public String getPos_model() {
		return pos_model;
	}

	public void setPos_model(String pos_model) {
		this.pos_model = pos_model;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}
}
