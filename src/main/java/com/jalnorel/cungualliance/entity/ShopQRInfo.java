/*
 * Reply wrapper whose data is the nested ShopQRData. data stays null until set, so check data for
 * null before reading the url.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 申请店铺二维码回复，data 只带二维码地址。
 */
public class ShopQRInfo extends RcodeInfo implements Serializable {
    private ShopQRData data;

    public ShopQRData getData() {
        return data;
    }

    public void setData(ShopQRData data) {
        this.data = data;
    }

    /**
     * 二维码地址
     */
    public static class ShopQRData implements Serializable {
        /**
         * Held as text and not checked.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
