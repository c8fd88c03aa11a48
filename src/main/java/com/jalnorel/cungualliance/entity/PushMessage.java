/*
 * Message record with id, a numeric type, title, content and addtime, plus two local flags. read
 * and select are primitive booleans, so both start false on every new instance.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 一条消息：服务器消息列表和本地保存的消息都用它。
 * addtime 是秒级时间戳；read、select 只在本地使用。
 */
public class PushMessage implements Serializable {
    private String id;
    /**
     * type is an int here, while MessageInfo carries type as text, so filling this class from a
     * pushed message needs a parse.
     */
    private int type;
    private String title;
    private String content;
    /**
     * addtime is a String. Turning it into milliseconds needs a parse and a multiply by 1000, e.g.
     * "60" becomes 60000 ms.
     */
    private String addtime;
    private boolean read;//已读
    private boolean select;//删除时选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
