/*
 * Plain serializable holder for one row of the merchant-level summary. Every field is a String
 * with a getter and setter, so each count arrives as text and must be parsed before any arithmetic
 * or comparison.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;

/**
 * 我的商户：每个等级一行，下级数量与直推、间推数量
 */
public class ChildLevelsList implements Serializable {
    private String lfid;
    private String lf_name;
    /**
     * Total for the level, held as text. Nothing here ties it to direct_count plus indirect_count,
     * so never derive one from the others.
     */
    private String count;
    private String direct_count;//直推
    private String indirect_count;//间推

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getLf_name() {
        return lf_name;
    }

    public void setLf_name(String lf_name) {
        this.lf_name = lf_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDirect_count() {
        return direct_count;
    }

    public void setDirect_count(String direct_count) {
        this.direct_count = direct_count;
    }

    public String getIndirect_count() {
        return indirect_count;
    }

    public void setIndirect_count(String indirect_count) {
        this.indirect_count = indirect_count;
    }
}
