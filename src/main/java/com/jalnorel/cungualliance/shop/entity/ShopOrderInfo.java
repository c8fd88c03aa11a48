package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 只带结果的返回(确认收货、设备下拨、登记激活、设置返现等): result 来自 RcodeInfo。
 */
public class ShopOrderInfo extends RcodeInfo implements Serializable {
}
