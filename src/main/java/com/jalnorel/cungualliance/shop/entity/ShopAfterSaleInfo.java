/*
 * Holds one after-sales entry as two strings, a heading and its body text, with plain getters and
 * setters; both are null until set, and Serializable lets an instance go into a Bundle.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopAfterSaleInfo
 * 作用：售后服务的一条：标题与说明
 ***********************************************************************/
public class ShopAfterSaleInfo implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
