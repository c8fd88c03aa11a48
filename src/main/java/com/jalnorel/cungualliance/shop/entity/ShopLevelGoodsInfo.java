/*
 * A product of one level, held as strings with plain getters and setters: id, name, price, main
 * picture, a presale flag, and its own share link and text, which sit beside the list-level pair
 * in ShopLevelGoodsData.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopLevelGoodsInfo
 * 作用：级别商品：名称、价格、主图、预售状态("1" 为预售)与分享
 ***********************************************************************/
public class ShopLevelGoodsInfo implements Serializable {

    private String id;
    private String name;
    private String price;
    private String main_pic;
    /**
     * Marks presale when equal to "1"; as a string it may also be null, so a check written as
     * "1".equals(beforehand_status) avoids a NullPointerException.
     */
    private String beforehand_status;
    /**
     * Per-item share link and text, separate from the ones in ShopLevelGoodsData.
     */
    private String shareUrl;
    private String shareText;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public String getBeforehand_status() {
        return beforehand_status;
    }

    public void setBeforehand_status(String beforehand_status) {
        this.beforehand_status = beforehand_status;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
