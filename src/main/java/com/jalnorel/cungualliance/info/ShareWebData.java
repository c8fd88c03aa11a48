/*
 * Stores each of the four Strings as given, with no checks. An unset field is null, so callers
 * that build a share or load url should handle null. url and share_url are separate fields, so the
 * page that opens and the link that gets shared can differ.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 外链地址：打开的网页，以及分享用的链接、标题和内容
 */

public class ShareWebData implements Serializable {

    private String url;
    private String share_url;
    private String share_title;
    private String share_content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }
}
