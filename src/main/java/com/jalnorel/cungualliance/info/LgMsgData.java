/*
 * Four text fields with plain accessors. Nothing here enforces the status rule, so the caller
 * decides whether to show title and content.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 登录页公告：status 为 "1" 时弹出 title/content；mall_announce 是商城公告。
 */
public class LgMsgData implements Serializable {
    /**
     * Test as text, e.g. "1".equals(status). That test is false for null, so a null status shows
     * nothing.
     */
    private String status;
    private String title;
    private String content;
    private String mall_announce;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public String getMall_announce() {
        return mall_announce;
    }

    public void setMall_announce(String mall_announce) {
        this.mall_announce = mall_announce;
    }
}
