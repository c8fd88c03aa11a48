/*
 * Three text fields. type is a String while PushMessage.type is an int, so copying a message
 * across needs Integer.parseInt, which throws on null or non-numeric text.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 极光推送自定义消息的内容，type 是数字文本。
 */
public class MessageInfo implements Serializable {
    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
