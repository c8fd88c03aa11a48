/*
 * Holds five int values, img, video, bank, info and risk_pact, each 0 until its setter runs
 * because Java zero-initialises int fields.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class Status_data_info implements Serializable {
    private int img;
    private int video;
    private int bank;
    private int info;
    private int risk_pact;

    public int getRisk_pact() {
        return risk_pact;
    }

    public void setRisk_pact(int risk_pact) {
        this.risk_pact = risk_pact;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    /**
     * The field bank is read and written through getBank_info and setBank_info; no getBank or
     * setBank exists.
     */
    public int getBank_info() {
        return bank;
    }

    public void setBank_info(int bank) {
        this.bank = bank;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }
}
