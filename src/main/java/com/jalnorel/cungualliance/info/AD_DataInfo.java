/*
 * Plain ad item with url, image and desc. Since image is relative, showing it needs a caller to
 * add a base address; this class does no joining.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 一条广告，image 是相对路径。
 */
public class AD_DataInfo implements Serializable {
    private String url;
    private String image;
    private String desc;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
