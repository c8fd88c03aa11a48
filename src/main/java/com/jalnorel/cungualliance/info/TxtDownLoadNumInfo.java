/*
 * Attaches a TxtDownLoadNumData payload to the inherited status result; data stays null until
 * setData runs.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 推广素材下载次数返回
 */
public class TxtDownLoadNumInfo extends RcodeInfo implements Serializable {

    private TxtDownLoadNumData data;

    public TxtDownLoadNumData getData() {
        return data;
    }

    public void setData(TxtDownLoadNumData data) {
        this.data = data;
    }
}
