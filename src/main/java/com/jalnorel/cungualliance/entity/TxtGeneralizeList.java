/*
 * Serializable bean for one entry: id, title, content, a download count, three time values and a
 * list of images, with all scalars as raw Strings.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TxtGeneralizeList implements Serializable{
	private String id,title;
	/**
	 * Each image entry's getImg adds the image host, so paths read through it come out with that
	 * prefix while the stored values stay as set.
	 */
	private ArrayList<TxtGeneralizeImgList> pro_imgs;
	/**
	 * The download count is text, so it needs parsing before any arithmetic.
	 */
	private String downloadnum;
	private String f_time;
	private String m_time;
	private String b_time;
	private String content;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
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
	public ArrayList<TxtGeneralizeImgList> getPro_imgs() {
		return pro_imgs;
	}
	public void setPro_imgs(ArrayList<TxtGeneralizeImgList> pro_imgs) {
		this.pro_imgs = pro_imgs;
	}
	public String getDownloadnum() {
		return downloadnum;
	}
	public void setDownloadnum(String downloadnum) {
		this.downloadnum = downloadnum;
	}
	public String getF_time() {
		return f_time;
	}
	public void setF_time(String f_time) {
		this.f_time = f_time;
	}
	public String getM_time() {
		return m_time;
	}
	public void setM_time(String m_time) {
		this.m_time = m_time;
	}
	public String getB_time() {
		return b_time;
	}
	public void setB_time(String b_time) {
		this.b_time = b_time;
	}
	

}
