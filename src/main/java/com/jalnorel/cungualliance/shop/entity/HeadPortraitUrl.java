/*
 * Holds a set of string values together with two nested objects, first and second, each behind a
 * plain getter and setter pair. No method reads or changes any field but its own, so nothing ties
 * the values to one another and no call order is required. Every string value, including ones that
 * look like counts or amounts, is kept as text. Callers parse numbers themselves and must handle
 * null for any field that was never set.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：HeadPortraitUrl
 * 作用：头像url
 ***********************************************************************/
@SuppressWarnings("unused")
public class HeadPortraitUrl implements Serializable {

    /**
     * Kept as a string rather than a boolean, and this class gives its value no meaning, so
     * callers decide which strings count as true.
     */
    private String is_manager;
    private String type;
    private String head_portrait_url;
    /**
     * These amounts are stored independently of disparity and money, and no method here computes
     * one from another.
     */
    private String consumption;     //消费
    private String disparity;     //差额
    private String level;     //级别
    private String money;     //成村币
    private String paying;     //付款
    private String receipting;
    private String shipping;
    /**
     * packagenum, already_num and total are three separate strings with no check or calculation
     * between them.
     */
    private String packagenum;
    private String already_num;
    private String name;
    private String total;

    /**
     * Both nested objects are held by reference, and getFirst and getSecond return the same
     * instances, so edits made through them change this object. Both are null until set.
     */
    private ShopCenterOneInfo first;
    private ShopCenterSecondInfo second;

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPackagenum() {
        return packagenum;
    }

    public void setPackagenum(String packagenum) {
        this.packagenum = packagenum;
    }

    public String getAlready_num() {
        return already_num;
    }

    public void setAlready_num(String already_num) {
        this.already_num = already_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ShopCenterOneInfo getFirst() {
        return first;
    }

    public void setFirst(ShopCenterOneInfo first) {
        this.first = first;
    }

    public ShopCenterSecondInfo getSecond() {
        return second;
    }

    public void setSecond(ShopCenterSecondInfo second) {
        this.second = second;
    }

    public String getHead_portrait_url() {
        return head_portrait_url;
    }

    public void setHead_portrait_url(String head_portrait_url) {
        this.head_portrait_url = head_portrait_url;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getDisparity() {
        return disparity;
    }

    public void setDisparity(String disparity) {
        this.disparity = disparity;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPaying() {
        return paying;
    }

    public void setPaying(String paying) {
        this.paying = paying;
    }

    public String getReceipting() {
        return receipting;
    }

    public void setReceipting(String receipting) {
        this.receipting = receipting;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }
}
