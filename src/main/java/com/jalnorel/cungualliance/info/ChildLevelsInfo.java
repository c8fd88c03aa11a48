/*
 * Extends RcodeInfo with one Child_Level_Data payload, held as given and returned by getData.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class ChildLevelsInfo extends RcodeInfo implements Serializable {
    private Child_Level_Data data;

    public Child_Level_Data getData() {
        return data;
    }

    public void setData(Child_Level_Data data) {
        this.data = data;
    }
}
