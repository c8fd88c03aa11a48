package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 下级商务列表的一项。
 */
public class User_child_accountInfo implements Serializable {
}
