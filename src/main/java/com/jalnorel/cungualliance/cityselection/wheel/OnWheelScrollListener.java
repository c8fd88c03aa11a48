package com.jalnorel.cungualliance.cityselection.wheel;

/**
 * 车轮滚动侦听器
 */
public interface OnWheelScrollListener {
    /**
     * 开始滚动回调
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 完成滚动回调
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
