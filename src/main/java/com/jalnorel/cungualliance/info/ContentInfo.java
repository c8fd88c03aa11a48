package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 按 skey 取内容的回复；没有调用方读取 data 的内容，按原样保留。
 */
public class ContentInfo extends RcodeInfo implements Serializable {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
