/*
 * Uses the same two-part shape as the draw response, with its own nested ResultBean and DataBean
 * instead of RcodeInfo. code stays a String for comparison, and both parts are null until set, so
 * check result before reading data.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 转盘剩余抽奖次数的返回: data.count 为次数。result.code 是字符串。
 */
public class Turntable_list_Info implements Serializable {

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
         * Text value. Parse it before comparing, e.g. "0" parses to 0, while an unset count is
         * null, which Integer.parseInt rejects.
         */
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
