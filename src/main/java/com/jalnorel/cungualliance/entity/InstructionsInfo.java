/*
 * One link entry holding id, title and url as text with plain accessors. The url is stored as
 * given and is not checked.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 外链列表的一行：标题和点开后打开的网页地址
 */
public class InstructionsInfo implements Serializable{

	private String id;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
