/*
 * Immutable value for one share picture: id, name and url are set once in the constructor and only
 * read afterwards.
 */
package com.jalnorel.cungualliance.activity.skin;

/**
 * 分享图列表的一行：图片 id、名称和完整的图片地址
 */
public class ImageBean {
    private String id;
    private String name;
    private String url;

    public ImageBean(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
