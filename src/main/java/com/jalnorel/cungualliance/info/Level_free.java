/*
 * Reply wrapper that adds one Level_freeDate payload to RcodeInfo. data is null until set.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 等级费用回复。
 */
public class Level_free extends RcodeInfo implements Serializable {
    private Level_freeDate data;

    public Level_freeDate getData() {
        return data;
    }

    public void setData(Level_freeDate data) {
        this.data = data;
    }
}
