/*
 * Mirrors the submit-order response as two nested beans, Result and Data, without extending
 * RcodeInfo. code is a String, so success checks compare text. Both parts are null until set, so
 * read data only after result has been checked.
 */
package com.jalnorel.cungualliance.shop.activity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopSubmitOrder_Info2
 * 作用：提交订单(新接口)的返回，code 为字符串("10000" 成功)；data 为支付方式地址、订单号与金额
 ***********************************************************************/
public class ShopSubmitOrder_Info2 implements Serializable {

    private Result result;
    private Data data;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Result implements Serializable {

        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class Data implements Serializable {

        private String paytypeurl;
        private String sn;
        /**
         * Amount as text, e.g. "12.50"; parse it with BigDecimal rather than double so cents stay
         * exact in any arithmetic.
         */
        private String money;

        public String getPaytypeurl() {
            return paytypeurl;
        }

        public void setPaytypeurl(String paytypeurl) {
            this.paytypeurl = paytypeurl;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
