/*
 * Holds a ranking reply's payload. self is the caller's own entry and list holds the ranked
 * entries, each with a name and a monthly order total.
 */
package com.jalnorel.cungualliance.shop.entity.rank;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 排行榜
 */

public class ShopRankData implements Serializable{
    private ShopRankSelf self;
    private ArrayList<ShopRankInfo> list;

    public ShopRankSelf getSelf() {
        return self;
    }

    public void setSelf(ShopRankSelf self) {
        this.self = self;
    }

    public ArrayList<ShopRankInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ShopRankInfo> list) {
        this.list = list;
    }
}
