package com.jalnorel.cungualliance.cityselection.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的适配器接口
 */
public interface WheelViewAdapter {
	
	/**
	 *获取项目的数量
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 *获取项目的视图
	 * @param index the item index
	 * @param convertView the old view for reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获得视图
	 * @param convertView the old view for reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册观测
	 * @param observer the observer to be added
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 反注册观测仪
	 * @param observer the observer to be removed
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
