/*
 * Response body for the device endpoints: the status fields come from the RcodeInfo base, and data
 * holds the EquipmentData payload through a plain getter and setter.
 */
package com.jalnorel.cungualliance.activity.Equipment.info;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**
 * 设备(POS)接口的返回: result 来自 RcodeInfo, data 为库存数量或设备/代理商列表。
 */
public class EquipmentInfo extends RcodeInfo implements Serializable {

    private EquipmentData data;

    public EquipmentData getData() {
        return data;
    }

    public void setData(EquipmentData data) {
        this.data = data;
    }
}
