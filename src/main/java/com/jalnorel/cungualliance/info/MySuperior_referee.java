/*
 * Keeps the referee contact record used by MySuperiorData: mobile, name, weixin_num, addtime, lfid
 * and lf_name, all plain strings set and read without validation.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class MySuperior_referee implements Serializable {

    //电话号码
    private String mobile;
    //联系人
    private String name;
    //  微信
    private String weixin_num;
    //   日期
    private String addtime;

    /**
     * lfid and lf_name are not tied together here; callers that change one must set the other
     * themselves.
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
     * Returns addtime as the raw stored text; no date conversion is done.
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
