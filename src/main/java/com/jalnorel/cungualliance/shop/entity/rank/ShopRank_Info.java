/*
 * Adds the ranking payload in data to the result fields inherited from RcodeInfo.
 */
package com.jalnorel.cungualliance.shop.entity.rank;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

public class ShopRank_Info extends RcodeInfo implements Serializable {
    private ShopRankData data;

    public ShopRankData getData() {
        return data;
    }

    public void setData(ShopRankData data) {
        this.data = data;
    }
}
