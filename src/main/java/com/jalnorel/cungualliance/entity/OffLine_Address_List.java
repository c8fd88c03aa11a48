/*
 * One offline outlet entry: name, contact person, phone, and province, city, country and street
 * address. All fields are Strings with plain accessors and no checks.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 线下网点的一项。
 */
public class OffLine_Address_List implements Serializable {
    private String name;
    private String contacts;//联系人
    private String phone;//电话
    /**
     * The address is split across four fields and nothing here joins them. A caller wanting one
     * line must concatenate province, city, country and address itself, and any of them may be
     * null.
     */
    private String province;
    private String city;
    private String country;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
