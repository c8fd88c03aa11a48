/*
 * Serializable bean for a logged-in user's record: identifiers, contact and card numbers, level
 * and status values, a session token, switches and prices, each one held as a raw String. Getters
 * and setters only store and return values with no parsing or checks, so unset fields stay null.
 * toString builds a readable dump of the earlier-declared fields only.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

public class LoginData implements Serializable{
	private String id;
	private String pid;
	private String depth_pid;
	private String mobile;
	private String password;
	private String name;
	private String card_no;
	private String lfid;
	private String lfid_num;
	private String lfid_total;
	private String status;
	private String alipay_no;
	/**
	 * regtime and logintime are kept as raw text; no time format is parsed or checked.
	 */
	private String regtime;
	private String logintime;
	private String token;
	/**
	 * paypasswordstatus, status and is_manager are Strings whose meaning depends on text values
	 * set elsewhere; nothing here restricts them.
	 */
	private String paypasswordstatus;
	private String level;
	private String is_manager;
	private String levelname;
	/**
	 * isFirstLogin is a String flag, so it must be compared by text; firstLoginImgurl is stored as
	 * given with no host prefix added.
	 */
	private String isFirstLogin;
	private String firstLoginImgurl;
	private String freepay_switch;
	/**
	 * caoprice and vprice are prices kept as text, so callers parse them before any arithmetic; a
	 * null price means it was never set.
	 */
	private String caoprice;//社区服务费购买价格
	private String tcImgurl;//推荐码图片地址
	private String vprice;//VIP价格
	private String RBAW;//RBAW开关
	public String getRBAW() {
		return RBAW;
	}
	/**
	 * The parameter differs from the field only by case, so the plain assignment works; renaming
	 * the parameter to RBAW would make it assign the field to itself and drop the new value.
	 */
	public void setRBAW(String rBAW) {
		RBAW = rBAW;
	}
	public String getFreepay_switch() {
		return freepay_switch;
	}
	public void setFreepay_switch(String freepay_switch) {
		this.freepay_switch = freepay_switch;
	}
	public String getCaoprice() {
		return caoprice;
	}
	public void setCaoprice(String caoprice) {
		this.caoprice = caoprice;
	}
	public String getVprice() {
		return vprice;
	}
	public void setVprice(String vprice) {
		this.vprice = vprice;
	}
	public String getTcImgurl() {
		return tcImgurl;
	}
	public void setTcImgurl(String tcImgurl) {
		this.tcImgurl = tcImgurl;
	}
	/**
	 * Concatenates the twenty-one fields from id through firstLoginImgurl in declaration order;
	 * freepay_switch, caoprice, tcImgurl, vprice and RBAW are left out, and a new field must be
	 * added here by hand to appear. Null fields print as the text null, so with id "7" and nothing
	 * else set the result begins LoginData{id='7', pid='null'.
	 */
	@Override
	public String toString() {
		return "LoginData{id='" + id + "', pid='" + pid + "', depth_pid='"
				+ depth_pid + "', mobile='" + mobile + "', password='" + password
				+ "', name='" + name + "', card_no='" + card_no + "', lfid='" + lfid
				+ "', lfid_num='" + lfid_num + "', lfid_total='" + lfid_total
				+ "', status='" + status + "', alipay_no='" + alipay_no
				+ "', regtime='" + regtime + "', logintime='" + logintime
				+ "', token='" + token + "', paypasswordstatus='"
				+ paypasswordstatus + "', level='" + level + "', is_manager='"
				+ is_manager + "', levelname='" + levelname + "', isFirstLogin='"
				+ isFirstLogin + "', firstLoginImgurl='" + firstLoginImgurl + "'}";
	}
	
	public String getLevelname() {
		return levelname;
	}
	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}
	public String getIs_manager() {
		return is_manager;
	}
	public void setIs_manager(String is_manager) {
		this.is_manager = is_manager;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getPaypasswordstatus() {
		return paypasswordstatus;
	}
	public void setPaypasswordstatus(String paypasswordstatus) {
		this.paypasswordstatus = paypasswordstatus;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getDepth_pid() {
		return depth_pid;
	}
	public void setDepth_pid(String depth_pid) {
		this.depth_pid = depth_pid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public String getLfid() {
		return lfid;
	}
	public void setLfid(String lfid) {
		this.lfid = lfid;
	}
	public String getLfid_num() {
		return lfid_num;
	}
	public void setLfid_num(String lfid_num) {
		this.lfid_num = lfid_num;
	}
	public String getLfid_total() {
		return lfid_total;
	}
	public void setLfid_total(String lfid_total) {
		this.lfid_total = lfid_total;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAlipay_no() {
		return alipay_no;
	}
	public void setAlipay_no(String alipay_no) {
		this.alipay_no = alipay_no;
	}
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	public String getLogintime() {
		return logintime;
	}
	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getIsFirstLogin() {
		return isFirstLogin;
	}
	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	public String getFirstLoginImgurl() {
		return firstLoginImgurl;
	}
	public void setFirstLoginImgurl(String firstLoginImgurl) {
		this.firstLoginImgurl = firstLoginImgurl;
	}
	
	
}
