/*
 * Reply wrapper that adds one LgMsgData to RcodeInfo. data stays null until set.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 登录页公告回复。
 */
public class LgMsgInfo extends RcodeInfo implements Serializable {
    private LgMsgData data;

    public LgMsgData getData() {
        return data;
    }

    public void setData(LgMsgData data) {
        this.data = data;
    }
}
