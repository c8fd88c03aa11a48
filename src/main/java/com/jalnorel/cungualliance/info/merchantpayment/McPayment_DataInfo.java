/*
 * Pairs a ResultInfo status with a McPayment_Data payload for a payment reply; both public fields
 * start null, and the accessors read and write them directly.
 */
package com.jalnorel.cungualliance.info.merchantpayment;

import com.jalnorel.cungualliance.info.ResultInfo;

import java.io.Serializable;

public class McPayment_DataInfo implements Serializable {

	public ResultInfo result;
	public McPayment_Data data;
	
	public ResultInfo getResult() {
		return result;
	}
	public void setResult(ResultInfo result) {
		this.result = result;
	}
	public McPayment_Data getData() {
		return data;
	}
	public void setData(McPayment_Data data) {
		this.data = data;
	}
}
