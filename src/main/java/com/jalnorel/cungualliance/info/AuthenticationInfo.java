/*
 * Holds a response message string together with a ResultInfo, each set and read through plain
 * accessors, and both stay null until their setters run.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 认证返回
 */
public class AuthenticationInfo implements Serializable{

    private String responseMessage;
    private ResultInfo result;

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }
}
