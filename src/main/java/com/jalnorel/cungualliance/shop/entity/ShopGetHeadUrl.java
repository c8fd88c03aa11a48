/*
 * Wraps a HeadPortraitUrl payload on top of RcodeInfo's fields; getData returns the nested object
 * as stored, so it is null when none was set.
 */
package com.jalnorel.cungualliance.shop.entity;

import com.jalnorel.cungualliance.info.RcodeInfo;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopGetHeadUrl
 * 作用：头像、级别与个人中心数据返回
 ***********************************************************************/
public class ShopGetHeadUrl extends RcodeInfo implements Serializable {

    private HeadPortraitUrl data;

    public HeadPortraitUrl getData() {
        return data;
    }

    public void setData(HeadPortraitUrl data) {
        this.data = data;
    }
}
