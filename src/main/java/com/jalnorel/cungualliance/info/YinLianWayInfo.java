/*
 * Pairs a responseMessage string with a YinLianWayData held in responseObj; getResponseObj returns
 * null until setResponseObj runs, so callers should check it before reading its fields.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class YinLianWayInfo implements Serializable {
    private String responseMessage;
    private YinLianWayData responseObj;

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public YinLianWayData getResponseObj() {
        return responseObj;
    }

    public void setResponseObj(YinLianWayData responseObj) {
        this.responseObj = responseObj;
    }
}
