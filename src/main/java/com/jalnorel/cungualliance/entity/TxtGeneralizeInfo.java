/*
 * Reply wrapper that adds one TxtGeneralizeData payload to RcodeInfo. data is null until set.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 推广图文 / 物料下载列表返回
 */
public class TxtGeneralizeInfo extends RcodeInfo implements Serializable{

	private TxtGeneralizeData data;

	public TxtGeneralizeData getData() {
		return data;
	}

	public void setData(TxtGeneralizeData data) {
		this.data = data;
	}

}
