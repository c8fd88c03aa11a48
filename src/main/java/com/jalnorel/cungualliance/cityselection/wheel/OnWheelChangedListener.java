package com.jalnorel.cungualliance.cityselection.wheel;

/**
 * 滚轮变化侦听器
 */
public interface OnWheelChangedListener {
    /**
     * 当前项目改变
     * @param wheel 滚轮的应用
     * @param oldValue 老项目值
     * @param newValue 新项目值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
