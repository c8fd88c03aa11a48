/*
 * Full detail of one order as a Serializable bean: sn, addtime, totals and status, the contact
 * name and phone with an address split into province, city, area and street line, a list of goods
 * entries, and courier data with a list of tracking entries. Every scalar is a string, and each
 * field has a plain getter and setter. Both lists are stored by reference, so changes a caller
 * makes to the list it passed in show through the getter.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopOrderDetailsData implements Serializable{

	private String sn;
	private String addtime;
	/**
	 * total_price, total_num, logstic_fee and total_money are all text, and nothing here ties them
	 * together, so a caller that needs a sum must parse each one.
	 */
	private String total_price;
	private String total_num;
	private String logstic_fee;
	private String status;
	private String a_name;//收货人
	private String a_mobile;
	/**
	 * The address comes as four separate strings with no combined form here, so the caller has to
	 * assemble any display line.
	 */
	private String province;
	private String city;
	private String area;
	private String address;
	private ArrayList<ShopOrderDetailsInfo> goods_info;//商品信息
	private String total_money;
	/**
	 * express_bill, company_code and express_company are independent strings; setting one does not
	 * require setting the others.
	 */
	private String express_bill;
	private String company_code;
	private String express_company;
	/**
	 * Tracking entries as ShopOrderDetailsLogisticInfo objects; this field is null, not an empty
	 * list, until setLogistic_info is called.
	 */
	private ArrayList<ShopOrderDetailsLogisticInfo> logistic_info;
	private String logistic_phone;
	
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public String getLogstic_fee() {
		return logstic_fee;
	}
	public void setLogstic_fee(String logstic_fee) {
		this.logstic_fee = logstic_fee;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getA_name() {
		return a_name;
	}
	public void setA_name(String a_name) {
		this.a_name = a_name;
	}
	public String getA_mobile() {
		return a_mobile;
	}
	public void setA_mobile(String a_mobile) {
		this.a_mobile = a_mobile;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public ArrayList<ShopOrderDetailsInfo> getGoods_info() {
		return goods_info;
	}
	public void setGoods_info(ArrayList<ShopOrderDetailsInfo> goods_info) {
		this.goods_info = goods_info;
	}
	public String getTotal_money() {
		return total_money;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	public String getExpress_bill() {
		return express_bill;
	}
	public void setExpress_bill(String express_bill) {
		this.express_bill = express_bill;
	}
	public String getCompany_code() {
		return company_code;
	}
	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}
	public String getExpress_company() {
		return express_company;
	}
	public void setExpress_company(String express_company) {
		this.express_company = express_company;
	}
	public ArrayList<ShopOrderDetailsLogisticInfo> getLogistic_info() {
		return logistic_info;
	}
	public void setLogistic_info(
			ArrayList<ShopOrderDetailsLogisticInfo> logistic_info) {
		this.logistic_info = logistic_info;
	}
	public String getLogistic_phone() {
		return logistic_phone;
	}
	public void setLogistic_phone(String logistic_phone) {
		this.logistic_phone = logistic_phone;
	}
}
