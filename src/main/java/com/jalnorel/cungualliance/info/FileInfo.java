/*
 * As in ContentInfo, data is a bare Object and must be type-checked before any cast.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 上传文件回复。
 */
public class FileInfo extends RcodeInfo implements Serializable {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
