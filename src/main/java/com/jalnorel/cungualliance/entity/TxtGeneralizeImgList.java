/*
 * Stores an image path and returns it prefixed with AppConfig.SERVER_HOST_IMG.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.config.AppConfig;

import java.io.Serializable;

public class TxtGeneralizeImgList implements Serializable{
	private String img;

	/**
	 * A null img yields the host followed by the text null.
	 */
	public String getImg() {
		return AppConfig.SERVER_HOST_IMG+img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	
	
}
