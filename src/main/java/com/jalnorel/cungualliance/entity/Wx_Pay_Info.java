/*
 * Reply wrapper that adds ShareData to RcodeInfo. data is null until set, and each ShareData field
 * may be null too, so check both levels before sharing.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 推广链接的返回: data 里是分享链接 shareurl 和分享文案 share_content。
 */
public class Wx_Pay_Info extends RcodeInfo implements Serializable {

    private ShareData data;

    public ShareData getData() {
        return data;
    }

    public void setData(ShareData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a Wx_Pay_Info instance and serializes on
     * its own.
     */
    public static class ShareData implements Serializable {
        private String shareurl;
        private String share_content;

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }
    }
}
