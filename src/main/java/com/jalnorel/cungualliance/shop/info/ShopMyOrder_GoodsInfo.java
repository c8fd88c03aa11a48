/*
 * Wraps one ShopMyOrder_Goods_Info object in a Serializable holder; getInfo returns null until
 * setInfo is called.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

public class ShopMyOrder_GoodsInfo implements Serializable{

	private ShopMyOrder_Goods_Info info;

	public ShopMyOrder_Goods_Info getInfo() {
		return info;
	}

	public void setInfo(ShopMyOrder_Goods_Info info) {
		this.info = info;
	}

	
}
