/*
 * Data holder for the not-activated device list response, built as nested beans. result carries a
 * code and a message, and data wraps the ListBean rows that NotActivatedRecyclerAdapter displays.
 * Every class implements Serializable, so the whole tree can be put into an Intent or a Bundle.
 * Unlike the types built on RcodeInfo, it carries its own ResultBean.
 */
package com.jalnorel.cungualliance.activity.Equipment.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已发货未激活列表的返回。这里的 result.code 是字符串, 调用处用 equals("10000") 判断。
 */
public class NotActivatedInfo implements Serializable {

    /**
     * Both fields stay null until their setters run; nothing here supplies a default.
     */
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
         * Returned as the same ArrayList object, not a copy, so an adapter given this list sees
         * later additions after notifyDataSetChanged.
         */
        private ArrayList<ListBean> list;

        public ArrayList<ListBean> getList() {
            return list;
        }

        public void setList(ArrayList<ListBean> list) {
            this.list = list;
        }

        /**
         * 一台已发货未激活的机器: 机器编码、机型和发货时间(秒)。
         */
        public static class ListBean implements Serializable {
            private String trigger_code;
            private String pos_type;
            /**
             * Stored as text; NotActivatedRecyclerAdapter passes it unparsed to
             * ConvertTime.converttime1.
             */
            private String addtime;

            public String getTrigger_code() {
                return trigger_code;
            }

            public void setTrigger_code(String trigger_code) {
                this.trigger_code = trigger_code;
            }

            public String getPos_type() {
                return pos_type;
            }

            public void setPos_type(String pos_type) {
                this.pos_type = pos_type;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }
        }
    }
}
