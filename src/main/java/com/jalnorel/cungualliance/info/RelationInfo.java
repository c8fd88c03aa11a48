/*
 * Attaches a RelateChildData payload to the inherited status result; data stays null until setData
 * is called.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.RelateChildData;

import java.io.Serializable;

/**
 * 会员关系回复。
 */
public class RelationInfo extends RcodeInfo implements Serializable {
    private RelateChildData data;

    public RelateChildData getData() {
        return data;
    }

    public void setData(RelateChildData data) {
        this.data = data;
    }
}
