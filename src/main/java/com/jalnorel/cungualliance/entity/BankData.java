/*
 * Serializable response bean pairing a message and code with a card serial, a jump URL and a list
 * of BankDataInfo entries, all stored as given.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.BankDataInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BankData implements Serializable{
	private String msg;
	private String code;
	private String bindcardsn;
	private String new_jump_url;
	/**
	 * The list is public, so it can be read or replaced directly as well as through getList and
	 * setList, which use the same reference.
	 */
	public ArrayList<BankDataInfo> list;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}   
	public String getBindcardsn() {
		return bindcardsn;
	}
	public void setBindcardsn(String bindcardsn) {
		this.bindcardsn = bindcardsn;
	}
	public String getNew_jump_url() {
		return new_jump_url;
	}
	public void setNew_jump_url(String new_jump_url) {
		this.new_jump_url = new_jump_url;
	}
	
	public ArrayList<BankDataInfo> getList()
    {
      return this.list;
    }

    public void setList(ArrayList<BankDataInfo> list)
    {
      this.list = list;
    }
	
}
