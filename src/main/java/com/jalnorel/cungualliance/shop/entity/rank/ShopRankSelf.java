/*
 * The caller's own ranking entry. It holds the same name and monthly total as a list row, plus the
 * caller's position.
 */
package com.jalnorel.cungualliance.shop.entity.rank;

import java.io.Serializable;

public class ShopRankSelf implements Serializable{

    /**
     * The position is kept as a string, like the other fields, so it needs parsing before any
     * numeric comparison.
     */
    private String rank;
    private String order_total_month_price;
    private String us_name;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getOrder_total_month_price() {
        return order_total_month_price;
    }

    public void setOrder_total_month_price(String order_total_month_price) {
        this.order_total_month_price = order_total_month_price;
    }

    public String getUs_name() {
        return us_name;
    }

    public void setUs_name(String us_name) {
        this.us_name = us_name;
    }
}
