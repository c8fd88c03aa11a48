package com.jalnorel.cungualliance.shop.listener;

/**
 * 支付方式修改后回调
 *
 */
public interface OnShoppingPayTypeListener {
    /**
     * Receives the url and sn of the chosen payment type.
     */
    void onDataChange(String url, String sn);
}
