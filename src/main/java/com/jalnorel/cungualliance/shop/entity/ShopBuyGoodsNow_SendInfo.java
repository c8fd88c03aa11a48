/*
 * Bundles three strings with plain getters and setters and no checks, so any value never set stays
 * null.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**
 * 文件：ShopBuyGoodsNow_SendInfo
 * 作用：商城立即购买请求类
 */
@SuppressWarnings("unused")
public class ShopBuyGoodsNow_SendInfo implements Serializable {

	private String logstic_fee_explain;     //物流说明
	/**
	 * The fee is text, not a number, so any parsing or currency handling happens outside this
	 * class.
	 */
	private String logstic_fee;             //物流费
	private String s_id;                    //商品编号
	public String getLogstic_fee_explain() {
		return logstic_fee_explain;
	}
	public void setLogstic_fee_explain(String logstic_fee_explain) {
		this.logstic_fee_explain = logstic_fee_explain;
	}
	public String getLogstic_fee() {
		return logstic_fee;
	}
	public void setLogstic_fee(String logstic_fee) {
		this.logstic_fee = logstic_fee;
	}

	public String getS_id() {
		return s_id;
	}
	public void setS_id(String s_id) {
		this.s_id = s_id;
	}


}
