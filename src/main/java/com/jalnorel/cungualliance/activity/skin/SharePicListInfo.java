/*
 * Response model for the share picture list. RcodeInfo supplies the status fields, and data wraps
 * a list of Pic entries, each with an id, a theme name and a relative image path. All nested types
 * are Serializable with plain getters and setters, and every field is null until it is set.
 */
package com.jalnorel.cungualliance.activity.skin;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 推广文案 - 分享图片列表返回
 */
public class SharePicListInfo extends RcodeInfo implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Declared as List, so whatever List implementation is set here is kept as given.
         */
        private List<Pic> list;

        public List<Pic> getList() {
            return list;
        }

        public void setList(List<Pic> list) {
            this.list = list;
        }
    }

    /**
     * 一张分享图：theme_url 是相对路径，前面要加 SERVER_HOST_IMG
     */
    public static class Pic implements Serializable {
        private String id;
        private String theme_name;
        private String theme_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public void setTheme_name(String theme_name) {
            this.theme_name = theme_name;
        }

        public String getTheme_url() {
            return theme_url;
        }

        public void setTheme_url(String theme_url) {
            this.theme_url = theme_url;
        }
    }
}
