/*
 * Reply wrapper that adds one InstructionsData payload to RcodeInfo. data stays null until set.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 使用说明 / 学习资料外链列表返回
 */
public class Instructions_Info extends RcodeInfo implements Serializable{

	private InstructionsData data;

	public InstructionsData getData() {
		return data;
	}

	public void setData(InstructionsData data) {
		this.data = data;
	}

}
