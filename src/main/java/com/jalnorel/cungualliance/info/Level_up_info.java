package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 升级等级信息。
 * 没有调用方读取它的字段，所以这里不声明字段。
 */
public class Level_up_info implements Serializable {
}
