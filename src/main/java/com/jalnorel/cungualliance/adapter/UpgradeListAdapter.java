/*
 * Shows one row per upgrade level with its level name and card rate, reusing rows through a Holder
 * in the tag. getItem returns the UpgradeLevel at a position, for whatever handles taps on the
 * list.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.entity.ShopUpgradeInfo;

import java.util.ArrayList;

/**
 * 下调费率: 每行一个等级和它的刷卡费率。行本身不处理点击, 点击由界面的 OnItemClickListener 处理。
 */
public class UpgradeListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ShopUpgradeInfo.UpgradeLevel> list;

	public UpgradeListAdapter(Context context, ArrayList<ShopUpgradeInfo.UpgradeLevel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty. getItem and getView assume a non-null list whenever rows
		// exist.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.index_upgrade_listview_item, null);
			holder.text_level = (TextView) convertView.findViewById(R.id.upgrade_item_levelname);
			holder.text_rate = (TextView) convertView.findViewById(R.id.upgrade_item_rate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both texts are read from the current item on every bind, so a reused row never keeps the
		// previous level's text.
		ShopUpgradeInfo.UpgradeLevel level = list.get(position);
		holder.text_level.setText(level.getLevelname());
		holder.text_rate.setText(level.getRate());
		return convertView;
	}

	class Holder {
		TextView text_level;
		TextView text_rate;
	}
}
