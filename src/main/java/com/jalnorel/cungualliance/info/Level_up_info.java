package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 升级等级信息。
 */
public class Level_up_info implements Serializable {
}
