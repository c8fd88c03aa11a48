/*
 * Holds a list of ShopHotGoodsInfo entries plus four strings, ad, mallswitch, shareText and
 * shareUrl, each with its own getter and setter. toString reports only the list.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************
 * 文件：ShopHotGoodsData
 * 作用：热销
 ***********************************************************************/
public class ShopHotGoodsData  implements Serializable {

    private ArrayList<ShopHotGoodsInfo> list;
    private String ad;
    /**
     * A string, not a boolean, and this class attaches no meaning to its value.
     */
    private String mallswitch;
    private String shareText;
    private String shareUrl;

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getMallswitch() {
        return mallswitch;
    }

    public void setMallswitch(String mallswitch) {
        this.mallswitch = mallswitch;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public ArrayList<ShopHotGoodsInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ShopHotGoodsInfo> list) {
        this.list = list;
    }

    /**
     * The list is printed twice, once from the field and once through getList(). ad, mallswitch,
     * shareText and shareUrl are left out.
     */
    @Override
    public String toString() {
        return "ShopHotGoodsData [list=" + list + ", getList()=" + getList()
                + "]";
    }


}
