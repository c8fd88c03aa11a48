/*
 * Carries request fields for account actions, all as Strings, filled either through the
 * five-argument constructor or one by one through setters. The no-argument constructor leaves
 * every field null. The five-argument one fills mobile, password, code, invite_mobile and realname
 * but leaves machine_code, os and p null, so those must be set separately when a request needs
 * them. Nothing is checked or trimmed, so empty strings and nulls pass through as given.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 注册、登录、找回密码的请求参数。
 */
public class RegisterInfo implements Serializable {
    private String mobile;
    private String password;
    private String code;//短信验证码
    private String invite_mobile;//推荐人手机号
    private String realname;//真实姓名
    private String machine_code;//设备号
    private String os;
    private String p;//页码

    /**
     * Lets callers build an empty object and fill only the fields a given request uses, such as
     * mobile and p for a paged list.
     */
    public RegisterInfo() {
    }

    public RegisterInfo(String mobile, String password, String code, String invite_mobile, String realname) {
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        this.invite_mobile = invite_mobile;
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInvite_mobile() {
        return invite_mobile;
    }

    public void setInvite_mobile(String invite_mobile) {
        this.invite_mobile = invite_mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMachine_code() {
        return machine_code;
    }

    public void setMachine_code(String machine_code) {
        this.machine_code = machine_code;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
