/*
 * Holds thirteen strings, eleven in capitalised fields such as Amount, MerchOrderId, RetCode and
 * Page, plus order_no and sign, each with a getter and setter and no checks.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class YinLianWayData implements Serializable {
    /**
     * Amount is kept as a String, so callers must parse it before arithmetic; it is never
     * converted here.
     */
    private String Amount;
    private String MerchOrderId;
    private String MerchantId;
    private String OrderId;
    private String RetMsg;
    private String RetCode;
    /**
     * RetSign and sign are two independent fields; nothing here computes or checks either one.
     */
    private String RetSign;
    private String TradeTime;
    private String Version;
    private String TradeCode;
    private String order_no;
    private String sign;
    private String Page;

    public String getPage() {
        return Page;
    }

    /**
     * Page = page works without this because Java names are case-sensitive, so Page is the field
     * and page the parameter; renaming the parameter to Page would make the line a self-assignment
     * and the field would never change.
     */
    public void setPage(String page) {
        Page = page;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getMerchOrderId() {
        return MerchOrderId;
    }

    public void setMerchOrderId(String merchOrderId) {
        MerchOrderId = merchOrderId;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public void setRetMsg(String retMsg) {
        RetMsg = retMsg;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getRetCode() {
        return RetCode;
    }

    public void setRetCode(String retCode) {
        RetCode = retCode;
    }

    public String getRetSign() {
        return RetSign;
    }

    public void setRetSign(String retSign) {
        RetSign = retSign;
    }

    public String getTradeTime() {
        return TradeTime;
    }

    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getTradeCode() {
        return TradeCode;
    }

    public void setTradeCode(String tradeCode) {
        TradeCode = tradeCode;
    }
}
