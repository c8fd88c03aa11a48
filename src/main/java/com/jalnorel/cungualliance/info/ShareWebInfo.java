/*
 * Pairs the inherited status result with a single ShareWebData; data is null until setData is
 * called.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 外链地址返回（商城、微信商城、公司介绍、产品说明、联系我们）
 */

public class ShareWebInfo extends RcodeInfo implements Serializable {

    private ShareWebData data;

    public ShareWebData getData() {
        return data;
    }

    public void setData(ShareWebData data) {
        this.data = data;
    }
}
