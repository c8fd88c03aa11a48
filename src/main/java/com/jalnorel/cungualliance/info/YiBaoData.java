package com.jalnorel.cungualliance.info;

/**
 * 易宝充值Data
 */

public class YiBaoData {
}
