/*
 * One shipping address held as eight strings with plain getters and setters: id, receiver, phone,
 * province, city, district, street address and the default flag. All are null until set.
 */
package com.jalnorel.cungualliance.shop.info;

import java.io.Serializable;

/**
 * 收货地址：收货人、电话、省市区、详细地址，isdefault "1" 为默认地址
 */
public class ShopAddressInfo implements Serializable{

	private String id;
	private String name;
	private String mobile;
	private String province;
	private String city;
	/**
	 * The district, the level below province and city.
	 */
	private String area;
	private String address;
	/**
	 * Default when equal to "1"; as a string it can be null, so "1".equals(isdefault) stays
	 * null-safe.
	 */
	private String isdefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
