package com.jalnorel.cungualliance.shop.listener;

/**
 * 支付方式修改后回调
 *
 */
public interface OnShoppingPayTypeListener {
    /**
     * Passes the chosen payment type code together with its display name.
     */
    void onDataChange(String pay_type, String pay_name);
}
