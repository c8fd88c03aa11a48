/*
 * Nothing ties the two field groups together. data and the url, image and title trio are set
 * independently, so code reading one group cannot assume the other is filled.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.AD_Data;

import java.io.Serializable;

/**
 * 广告条回复；也用作轮播的一项（url、image、title）。
 */
public class ADInfo extends RcodeInfo implements Serializable {
    private AD_Data data;
    private String url;
    /**
     * Stored as given; this class does no path handling.
     */
    private String image;
    private String title;

    public AD_Data getData() {
        return data;
    }

    public void setData(AD_Data data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
