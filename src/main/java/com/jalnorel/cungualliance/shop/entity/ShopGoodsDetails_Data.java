/*
 * Describes one goods item as nine string fields plus imglist, a list of ShopGoodsDatailsList
 * entries. Every field has its own getter and setter, and none is computed, checked or defaulted,
 * so a value never set reads as null. Prices and counts stay text, and the caller converts them
 * for any arithmetic.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************
 * 文件：ShopGoodsDetails_Data
 * 作用：详情数据
 ***********************************************************************/
@SuppressWarnings("unused")
public class ShopGoodsDetails_Data implements Serializable {

    private String id;
    private String post_title;
    /**
     * post_saled and post_price are text, and nothing here checks that they hold digits.
     */
    private String post_saled;
    private String post_price;
    /**
     * freight is stored apart from post_price and is never added to it in this class.
     */
    private String freight;
    private String post_status;
    private String post_keywords;
    /**
     * Both description fields hold strings as given, with no URL parsing or checking here.
     */
    private String desc_content_url;
    private String desc_subcontent_url;
    /**
     * Held by reference: getImglist returns the same list that setImglist stored, so changes
     * through either one show here.
     */
    private ArrayList<ShopGoodsDatailsList> imglist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_saled() {
        return post_saled;
    }

    public void setPost_saled(String post_saled) {
        this.post_saled = post_saled;
    }

    public String getPost_price() {
        return post_price;
    }

    public void setPost_price(String post_price) {
        this.post_price = post_price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getPost_status() {
        return post_status;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
    }

    public String getPost_keywords() {
        return post_keywords;
    }

    public void setPost_keywords(String post_keywords) {
        this.post_keywords = post_keywords;
    }

    public String getDesc_content_url() {
        return desc_content_url;
    }

    public void setDesc_content_url(String desc_content_url) {
        this.desc_content_url = desc_content_url;
    }

    public String getDesc_subcontent_url() {
        return desc_subcontent_url;
    }

    public void setDesc_subcontent_url(String desc_subcontent_url) {
        this.desc_subcontent_url = desc_subcontent_url;
    }

    public ArrayList<ShopGoodsDatailsList> getImglist() {
        return imglist;
    }

    public void setImglist(ArrayList<ShopGoodsDatailsList> imglist) {
        this.imglist = imglist;
    }
}
