package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 下级商务列表的一项。
 * 没有调用方读取它的字段，所以这里不声明字段。
 */
public class User_child_accountInfo implements Serializable {
}
