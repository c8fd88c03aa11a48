/*
 * Serializable bean of account amounts, switch flags, a closing date and a fee list, with every
 * scalar held as a raw String and no parsing, checks or defaults. Each field stays null until its
 * setter runs, and each getter hands back exactly what was set.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;
import java.util.List;

public class Account_Data implements Serializable{
	/**
	 * The switch fields are Strings, so callers must compare their text rather than test a
	 * boolean; a null switch means it was never set.
	 */
	private String deposit_switch;
	private String vip_back_money_switch;
	/**
	 * The fee list is stored and returned by reference, so changes made through the returned list
	 * show up in this object.
	 */
	private List<Feelist> feelist;
	/**
	 * The VIP amounts follow the same total and usable pairing as the amount fields below.
	 */
	private String vip_back_money_usable;
	private String vip_back_money_total;

	/**
	 * Amounts are kept as text, so any arithmetic needs the caller to parse them first; a value
	 * such as "12.50" stays exactly "12.50" here.
	 */
	private String  back_money_total;//余额-总额
	private String back_money_usable;//余额-可提现
	private String deposit_total;//保证金总额
	private String deposit_usable;//保证金可提现金额
	private String commission_total;//佣金总额
	private String commission_usable;//可提佣金
	private String split_total;//分红总额
	private String split_usable;//可提现分红
	/**
	 * Held as an unparsed String; no date format is checked or enforced.
	 */
	private String closing_date;//截止时间
	private String vip_switch;
	
	public String getDeposit_switch() {
		return deposit_switch;
	}
	public void setDeposit_switch(String deposit_switch) {
		this.deposit_switch = deposit_switch;
	}
	public String getVip_back_money_switch() {
		return vip_back_money_switch;
	}
	public void setVip_back_money_switch(String vip_back_money_switch) {
		this.vip_back_money_switch = vip_back_money_switch;
	}
	public List<Feelist> getFeelist() {
		return feelist;
	}
	public void setFeelist(List<Feelist> feelist) {
		this.feelist = feelist;
	}
	public String getVip_back_money_usable() {
		return vip_back_money_usable;
	}
	public void setVip_back_money_usable(String vip_back_money_usable) {
		this.vip_back_money_usable = vip_back_money_usable;
	}
	public String getVip_back_money_total() {
		return vip_back_money_total;
	}
	public void setVip_back_money_total(String vip_back_money_total) {
		this.vip_back_money_total = vip_back_money_total;
	}
	public String getBack_money_total() {
		return back_money_total;
	}
	public void setBack_money_total(String back_money_total) {
		this.back_money_total = back_money_total;
	}
	public String getBack_money_usable() {
		return back_money_usable;
	}
	public void setBack_money_usable(String back_money_usable) {
		this.back_money_usable = back_money_usable;
	}
	public String getDeposit_total() {
		return deposit_total;
	}
	public void setDeposit_total(String deposit_total) {
		this.deposit_total = deposit_total;
	}
	public String getDeposit_usable() {
		return deposit_usable;
	}
	public void setDeposit_usable(String deposit_usable) {
		this.deposit_usable = deposit_usable;
	}
	public String getCommission_total() {
		return commission_total;
	}
	public void setCommission_total(String commission_total) {
		this.commission_total = commission_total;
	}
	public String getCommission_usable() {
		return commission_usable;
	}
	public void setCommission_usable(String commission_usable) {
		this.commission_usable = commission_usable;
	}
	public String getSplit_total() {
		return split_total;
	}
	public void setSplit_total(String split_total) {
		this.split_total = split_total;
	}
	public String getSplit_usable() {
		return split_usable;
	}
	public void setSplit_usable(String split_usable) {
		this.split_usable = split_usable;
	}
	public String getClosing_date() {
		return closing_date;
	}
	public void setClosing_date(String closing_date) {
		this.closing_date = closing_date;
	}
	public String getVip_switch() {
		return vip_switch;
	}
	public void setVip_switch(String vip_switch) {
		this.vip_switch = vip_switch;
	}
	
	
	
}
