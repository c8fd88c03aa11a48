/*
 * Describes one entry of the list held by EquipmentData. Apart from a selection flag and an int
 * count, every field is a string. Each accessor only reads or writes its field with no checks, so
 * unset strings are null, isChoosed starts false and count starts at 0.
 */
package com.jalnorel.cungualliance.activity.Equipment.info;

import java.io.Serializable;

public class EquipmentListInfo implements Serializable {
    private String posid;
    private String pos_type;
    private String name;
    private String usid;
    private String lfid_num;
    private String activied_num;
    private String total;
    /**
     * Activation state is text rather than a boolean, so callers compare strings and get null when
     * the server sent nothing.
     */
    private String is_activated;
    private String trigger_code;
    private String levelname;
    /**
     * The flag is public and also wrapped by isChoosed()/setChoosed(), so code can change it
     * directly or through the methods; both touch the same field, and it is serialized along with
     * the rest of the object.
     */
    public boolean isChoosed;
    /**
     * As a primitive int, an unset count reads as 0, so a missing value can't be told apart from a
     * real zero.
     */
    private int count;
    private String transTime;
    private String addtime;
    private String stoptime;

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getIs_activated() {
        return is_activated;
    }

    public void setIs_activated(String is_activated) {
        this.is_activated = is_activated;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getActivied_num() {
        return activied_num;
    }

    public void setActivied_num(String activied_num) {
        this.activied_num = activied_num;
    }

    public String getLfid_num() {
        return lfid_num;
    }

    public void setLfid_num(String lfid_num) {
        this.lfid_num = lfid_num;
    }

    public String getUsid() {
        return usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getPos_type() {
        return pos_type;
    }

    public void setPos_type(String pos_type) {
        this.pos_type = pos_type;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getTrigger_code() {
        return trigger_code;
    }

    public void setTrigger_code(String trigger_code) {
        this.trigger_code = trigger_code;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it; isChoosed()/setChoosed(boolean)
     * is the JavaBeans pairing for a boolean property named "choosed".
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
