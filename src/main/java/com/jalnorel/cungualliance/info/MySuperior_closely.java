/*
 * Holds one contact record as six strings, mobile, name, weixin_num, addtime, lfid and lf_name,
 * with a getter and setter for each and no format checks.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class MySuperior_closely implements Serializable {

    //    电话号码
    private String mobile;
    //    联系人
    private String name;
    //    微信
    private String weixin_num;
    //    进入联盟时间
    private String addtime;

    /**
     * lfid and lf_name are stored independently; setting one never updates the other, so callers
     * must keep them consistent themselves.
     */
    private String lfid;
    private String lf_name;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeixin_num() {
        return weixin_num;
    }

    public void setWeixin_num(String weixin_num) {
        this.weixin_num = weixin_num;
    }

    /**
     * Returns addtime exactly as stored; no date parsing or formatting happens here.
     */
    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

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
}
