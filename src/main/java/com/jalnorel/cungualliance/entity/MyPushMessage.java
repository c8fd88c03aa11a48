/*
 * Reply wrapper that adds a single PushMessage as data on top of RcodeInfo. data is null until
 * set.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 单条推送消息回复。
 */
public class MyPushMessage extends RcodeInfo implements Serializable {
    private PushMessage data;

    public PushMessage getData() {
        return data;
    }

    public void setData(PushMessage data) {
        this.data = data;
    }
}
