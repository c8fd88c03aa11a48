/*
 * Holds one downloadnum value as a String, so any count it carries must be parsed before
 * arithmetic.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class TxtDownLoadList implements Serializable {
    private String downloadnum;

    public String getDownloadnum() {
        return downloadnum;
    }

    public void setDownloadnum(String downloadnum) {
        this.downloadnum = downloadnum;
    }
}
