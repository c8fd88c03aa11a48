/*
 * Holds a single head_img string, null until setHead_img is called, with no check on its content.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class HeadData implements Serializable {
    private String head_img;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
