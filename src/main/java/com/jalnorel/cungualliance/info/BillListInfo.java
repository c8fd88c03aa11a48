/*
 * Nine text fields with plain accessors. Numeric-looking fields such as account_time and
 * order_money must be parsed by callers.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

/**
 * 账单列表的一条记录
 */
public class BillListInfo implements Serializable {
    private String id;//账单 id，账单明细(Bill_DETAIL_URL)按它查询
    private String order_sn;
    private String account_time;//时间戳(秒)
    /**
     * type and account_type are separate codes. type splits income from withdrawal, while
     * account_type names the kind of income, so a row can be checked on both.
     */
    private String type;//1收入，其他为提现
    private String fromname;
    private String toname;
    /**
     * The codes arrive as text, so match them as strings, e.g. "3".equals(account_type). A value
     * outside 1 to 6 has no meaning listed here.
     */
    private String account_type;//1分润收益 2激活现金补贴 3营销补贴 4代理激活返现 5VIP会员费补贴 6抽奖红包
    /**
     * account and order_money are both kept, and the code gives no formula linking them, so
     * neither should be derived from the other.
     */
    private String account;
    private String order_money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAccount_time() {
        return account_time;
    }

    public void setAccount_time(String account_time) {
        this.account_time = account_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }
}
