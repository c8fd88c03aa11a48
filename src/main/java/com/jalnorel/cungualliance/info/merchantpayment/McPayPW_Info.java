package com.jalnorel.cungualliance.info.merchantpayment;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 设置或重置支付密码的回复，只带返回状态。
 */
public class McPayPW_Info extends RcodeInfo implements Serializable {
}
