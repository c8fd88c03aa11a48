/*
 * Update-check result with three text fields. Because is_update is a String, test it as text, e.g.
 * "2".equals(is_update); that form also copes with a null value.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 版本更新信息：is_update "0" 不更新，"1" 可选更新，"2" 强制更新。
 */
public class updataData implements Serializable {
    private String is_update;
    private String down_url;//下载地址
    private String version_desc;//更新说明

    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }
}
