/*
 * Does not extend RcodeInfo; its nested ResultBean keeps code as a String, so success checks are
 * string comparisons, not int ones. DataBean holds the prize as text too. Both result and data are
 * null until set, so read data only after checking result.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 转盘抽奖的返回: data.prizeid 为抽中的奖项(从 1 开始)。result.code 是字符串。
 */
public class Turntable_Info implements Serializable {

    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class ResultBean implements Serializable {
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

    public static class DataBean implements Serializable {
        /**
         * Text value that must be parsed before use as a number; being 1-based, "3" maps to index
         * 2 of a zero-based prize list.
         */
        private String prizeid;

        public String getPrizeid() {
            return prizeid;
        }

        public void setPrizeid(String prizeid) {
            this.prizeid = prizeid;
        }
    }
}
