/*
 * Reply of the fee-rate level list. RcodeInfo's fields wrap an UpgradeData that holds the levels
 * as UpgradeLevel entries and two texts for the upgrade page. The nesting runs from reply to data
 * to list to level, and any step can be null, so each getter's result needs a check before going
 * deeper.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 下调费率(等级列表)的返回: data.list 为各等级及其费率, text1/text2 为立即升级页的说明文字。
 */
public class ShopUpgradeInfo extends RcodeInfo implements Serializable {

    private UpgradeData data;

    public UpgradeData getData() {
        return data;
    }

    public void setData(UpgradeData data) {
        this.data = data;
    }

    public static class UpgradeData implements Serializable {
        /**
         * Levels in the order they were set; stored and returned by reference.
         */
        private ArrayList<UpgradeLevel> list;
        /**
         * text1 and text2 are two separate texts for the upgrade page.
         */
        private String text1;
        private String text2;

        public ArrayList<UpgradeLevel> getList() {
            return list;
        }

        public void setList(ArrayList<UpgradeLevel> list) {
            this.list = list;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }
    }

    /**
     * 一个等级: 等级名和该等级的刷卡费率。
     */
    public static class UpgradeLevel implements Serializable {
        private String levelname;
        /**
         * The rate as text, such as "0.55"; parse it before comparing levels.
         */
        private String rate;

        public String getLevelname() {
            return levelname;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
