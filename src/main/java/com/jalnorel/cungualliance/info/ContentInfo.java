/*
 * data is typed Object, so callers must check its runtime type before casting.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 按 skey 取内容的回复。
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
