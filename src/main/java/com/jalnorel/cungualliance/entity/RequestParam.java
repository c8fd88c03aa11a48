/*
 * The constructor fixes url, params, context and flag, and those four have only getters. type
 * alone has a setter and starts null.
 */
package com.jalnorel.cungualliance.entity;

import android.content.Context;

/**
 * Connect.httpUtil 的一次请求：地址、参数、上下文和 flag。flag 决定发送哪些字段以及如何解析回复。
 */
public class RequestParam {
    private String url;
    /**
     * params is typed Object, so the receiver must cast it to whatever class its flag expects.
     */
    private Object params;
    private Context context;
    private int flag;
    private String type;//只有 flag 43 发送

    public RequestParam(String url, Object params, Context context, int flag) {
        this.url = url;
        this.params = params;
        this.context = context;
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public Object getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    public int getFlag() {
        return flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
