package com.jalnorel.cungualliance.cityselection.wheel;

/**
 * 主车轮适配器小号。
 */
public interface WheelAdapter {
    /**
     * 获取项目的数量
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 获取项目
     * @param index 项目位置
     * @return wheel item text
     */
    public String getItem(int index);
    
    /**
     * 获取最大长度
     * @return 最大长度
     */
    public int getMaximumLength();
}
