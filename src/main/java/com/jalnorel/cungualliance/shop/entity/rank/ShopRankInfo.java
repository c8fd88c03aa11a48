/*
 * One row of the ranking list. It holds a user's name and monthly order total, both as strings, so
 * a caller that needs a number must parse the total itself.
 */
package com.jalnorel.cungualliance.shop.entity.rank;

import java.io.Serializable;

public class ShopRankInfo implements Serializable {

    private String order_total_month_price;
    private String us_name;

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
