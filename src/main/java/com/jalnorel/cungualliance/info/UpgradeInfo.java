/*
 * Extends the status result with a nested UpgradeData whose only field, sn, carries the order
 * number. Both data and sn are null until set.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 用户升级回复，data 只带订单号。
 */
public class UpgradeInfo extends RcodeInfo implements Serializable {
    private UpgradeData data;

    public UpgradeData getData() {
        return data;
    }

    public void setData(UpgradeData data) {
        this.data = data;
    }

    /**
     * 升级订单
     */
    public static class UpgradeData implements Serializable {
        private String sn;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
