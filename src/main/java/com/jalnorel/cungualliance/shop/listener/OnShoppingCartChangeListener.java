/*
 * Callback contract that hands listeners the current shopping cart item list after its quantities
 * change.
 */
package com.jalnorel.cungualliance.shop.listener;

import com.jalnorel.cungualliance.shop.info.ShopCartInfo;

import java.util.ArrayList;

/**
 * 购物车数量修改后回调
 *
 */
public interface OnShoppingCartChangeListener {
    void onDataChange(ArrayList<ShopCartInfo> shopCartInfo);
}
