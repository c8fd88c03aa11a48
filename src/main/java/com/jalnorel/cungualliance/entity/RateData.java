/*
 * Serializable holder for a list of fee_rateInfo entries, passed in and out by reference.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.fee_rateInfo;

import java.io.Serializable;
import java.util.List;

public class RateData implements Serializable {
	private List<fee_rateInfo> list;

	public List<fee_rateInfo> getList() {
		return list;
	}

	public void setList(List<fee_rateInfo> list) {
		this.list = list;
	}
}
