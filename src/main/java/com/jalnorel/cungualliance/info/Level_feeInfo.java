package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 等级费用列表的一项。
 */
public class Level_feeInfo implements Serializable {
}
