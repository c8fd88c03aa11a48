/*
 * A separate class carrying the same LgMsgData payload as LgMsgInfo. The two share no parent
 * beyond RcodeInfo.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 开机数据回复，数据与登录页公告相同。
 */
public class LgMsgInfo2 extends RcodeInfo implements Serializable {
    private LgMsgData data;

    public LgMsgData getData() {
        return data;
    }

    public void setData(LgMsgData data) {
        this.data = data;
    }
}
