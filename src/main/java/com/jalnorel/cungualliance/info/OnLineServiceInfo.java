/*
 * Reply wrapper that adds one OnLineServiceData payload to RcodeInfo. data is null until set.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 联系在线客服返回
 */

public class OnLineServiceInfo extends RcodeInfo implements Serializable {

    private OnLineServiceData data;

    public OnLineServiceData getData() {
        return data;
    }

    public void setData(OnLineServiceData data) {
        this.data = data;
    }
}
