/*
 * One product in an order's details: title, image, unit price and quantity, all strings with plain
 * getters and setters. price and num must be parsed before computing a line total; for example,
 * "9.90" times "3" gives 29.70.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

/**
 * 订单详情里的一件商品：名称、图片、单价与数量
 */
public class ShopOrderDetailsInfo implements Serializable{

	private String post_title;
	private String img;
	private String price;
	private String num;

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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
}
