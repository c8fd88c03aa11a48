/*
 * Reply wrapper that adds one RelateChildData payload to RcodeInfo. data stays null until set.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 下级商务关系回复。
 */
public class RelationData extends RcodeInfo implements Serializable {
    private RelateChildData data;

    public RelateChildData getData() {
        return data;
    }

    public void setData(RelateChildData data) {
        this.data = data;
    }
}
