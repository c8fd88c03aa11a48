package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 支付方式下的提现方式。
 */
public class Ct_info implements Serializable {
}
