/*
 * One ranking entry with three text fields. rank and love_total stay strings, so sorting or
 * summing them needs parsing first; as text, "10" sorts before "9".
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 基金排行的一项。
 */
public class FundRankingListInfo implements Serializable {
    private String rank;//名次
    private String name;
    private String love_total;//金额

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLove_total() {
        return love_total;
    }

    public void setLove_total(String love_total) {
        this.love_total = love_total;
    }
}
