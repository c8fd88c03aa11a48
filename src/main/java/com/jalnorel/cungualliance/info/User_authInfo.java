/*
 * Holds nine strings, bank_hand, card_front, card_back, card_hand, video, risk_pact,
 * cardbank_hand, arrival_front and video_ag, each with its own getter and setter and no checks
 * between them.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class User_authInfo implements Serializable {
    private String bank_hand;
    private String card_front;
    private String card_back;
    private String card_hand;
    private String video;
    /**
     * risk_pact is a String here while Status_data_info keeps risk_pact as an int, so moving a
     * value between the two needs an explicit conversion.
     */
    private String risk_pact;
    private String cardbank_hand;
    private String arrival_front;

    /**
     * video_ag is a separate field from video; setting one leaves the other unchanged.
     */
    private String video_ag;

    public String getRisk_pact() {
        return risk_pact;
    }

    public void setRisk_pact(String risk_pact) {
        this.risk_pact = risk_pact;
    }

    public String getArrival_front() {
        return arrival_front;
    }

    /**
     * The setter for arrival_front is spelled setarrival_front with a lower-case a, so code
     * looking for setArrival_front will not find it.
     */
    public void setarrival_front(String arrival_front) {
        this.arrival_front = arrival_front;
    }

    public String getCardbank_hand() {
        return cardbank_hand;
    }

    public void setCardbank_hand(String cardbank_hand) {
        this.cardbank_hand = cardbank_hand;
    }

    public String getVideo_ag() {
        return video_ag;
    }

    public void setVideo_ag(String video_ag) {
        this.video_ag = video_ag;
    }

    public String getBank_hand() {
        return bank_hand;
    }

    public void setBank_hand(String bank_hand) {
        this.bank_hand = bank_hand;
    }

    public String getCard_front() {
        return card_front;
    }

    public void setCard_front(String card_front) {
        this.card_front = card_front;
    }

    public String getCard_back() {
        return card_back;
    }

    public void setCard_back(String card_back) {
        this.card_back = card_back;
    }

    public String getCard_hand() {
        return card_hand;
    }

    public void setCard_hand(String card_hand) {
        this.card_hand = card_hand;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
