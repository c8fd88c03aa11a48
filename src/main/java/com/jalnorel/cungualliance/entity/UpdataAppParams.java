/*
 * Single-field request holder. version_code is a String, so a numeric version must be turned into
 * text before it is set.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 版本更新的请求参数。
 */
public class UpdataAppParams implements Serializable {
    private String version_code;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
