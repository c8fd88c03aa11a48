/*
 * Callback contract that hands listeners the updated list of shop delivery addresses after a
 * change.
 */
package com.jalnorel.cungualliance.shop.listener;

import com.jalnorel.cungualliance.shop.info.ShopAddressInfo;

import java.util.ArrayList;

/**
 * 商城收货地址修改后回调
 *
 */
public interface OnShopAddressChangeListener {
    void onDataChange(ArrayList<ShopAddressInfo> shopAddressInfo);
}
