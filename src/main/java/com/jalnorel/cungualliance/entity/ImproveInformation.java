/*
 * Request holder for the information-completion form: identity, bank account, image items and
 * video, each a String set one at a time through its setter. No field is checked or required here.
 * An unset field stays null, and any validation lies with the caller.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 完善信息的请求参数。
 */
public class ImproveInformation implements Serializable {
    private String name;
    private String card_no;//身份证号
    /**
     * bank and bank_name are separate fields. The code gives no rule linking them, so set each
     * from its own source.
     */
    private String bank;
    private String bank_name;
    private String bank_no;
    private String bank_address;
    private String card_front;//身份证正面
    /**
     * The field name has a double underscore, and getCard__back and setCard__back follow it; keep
     * the accessor names matching the field if either is renamed.
     */
    private String card__back;//身份证反面
    private String card_hand;//手持身份证
    private String bank_hand;//手持银行卡
    private String arrival_front;//到账卡正面
    /**
     * Held as a String like the image fields, not as a File, unlike UploadFile, which carries a
     * File.
     */
    private String video;//视频

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getBank_address() {
        return bank_address;
    }

    public void setBank_address(String bank_address) {
        this.bank_address = bank_address;
    }

    public String getCard_front() {
        return card_front;
    }

    public void setCard_front(String card_front) {
        this.card_front = card_front;
    }

    public String getCard__back() {
        return card__back;
    }

    public void setCard__back(String card__back) {
        this.card__back = card__back;
    }

    public String getCard_hand() {
        return card_hand;
    }

    public void setCard_hand(String card_hand) {
        this.card_hand = card_hand;
    }

    public String getBank_hand() {
        return bank_hand;
    }

    public void setBank_hand(String bank_hand) {
        this.bank_hand = bank_hand;
    }

    public String getArrival_front() {
        return arrival_front;
    }

    public void setArrival_front(String arrival_front) {
        this.arrival_front = arrival_front;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
