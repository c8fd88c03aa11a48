/*
 * Holds the goods of one level plus that level's share link and share text. Each
 * ShopLevelGoodsInfo in list carries its own shareUrl and shareText, so the list-level pair and
 * the per-item pairs are separate values.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************
 * 文件：ShopLevelGoodsData
 * 作用：一个级别的商品列表与分享链接、文字
 ***********************************************************************/
public class ShopLevelGoodsData implements Serializable {

    /**
     * Stored and returned by reference, and null until set.
     */
    private ArrayList<ShopLevelGoodsInfo> list;
    private String shareUrl;
    private String shareText;

    public ArrayList<ShopLevelGoodsInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ShopLevelGoodsInfo> list) {
        this.list = list;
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
