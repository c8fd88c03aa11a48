/*
 * Wraps a message list response: the inherited result gives the status, and data.list holds the
 * PushMessage items.
 */
package com.jalnorel.cungualliance.info;

import com.jalnorel.cungualliance.entity.PushMessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息列表回复。
 */
public class PushMessageInfo extends RcodeInfo implements Serializable {
    private PushMessageData data;

    public PushMessageData getData() {
        return data;
    }

    public void setData(PushMessageData data) {
        this.data = data;
    }

    /**
     * 消息列表数据
     */
    public static class PushMessageData implements Serializable {
        /**
         * Stays null until setList is called; the setter stores the given list by reference, so
         * later changes to it show through.
         */
        private ArrayList<PushMessage> list;

        public ArrayList<PushMessage> getList() {
            return list;
        }

        public void setList(ArrayList<PushMessage> list) {
            this.list = list;
        }
    }
}
