/*
 * One category as an id and a display name, both strings and null until set, with a toString that
 * prints both.
 */
package com.jalnorel.cungualliance.shop.entity;

import java.io.Serializable;

/**********************************************************************
 * 文件：ShopClassificationCateInfo
 * 作用：一个产品分类（id、名称）
 ***********************************************************************/
public class ShopClassificationCateInfo implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // With id "3" and name "Phones" this returns "ShopClassificationCateInfo [id=3,
        // name=Phones]".
        return "ShopClassificationCateInfo [id=" + id + ", name=" + name + "]";
    }
}
