/*
 * Backs a ListView with tracking entries in the list's own order; no sorting happens here.
 * getCount treats a null list as empty. getView inflates a row only when no recycled view is
 * offered, and caches its two TextViews in a Holder stored as the view's tag.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.info.ShopLogisticsListInfo;

import java.util.ArrayList;

/**
 * Tracking entries of one shipment: where the parcel was (station) and when (time).
 */
@SuppressLint("InflateParams")
public class Shop_Logistics_list_Adapter extends BaseAdapter {
	private ArrayList<ShopLogisticsListInfo> list;
	private Context context;

	public Shop_Logistics_list_Adapter(Context context,
			ArrayList<ShopLogisticsListInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopLogisticsListInfo info = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent drops the root layout params from the item XML; the
			// class-level SuppressLint silences that lint warning.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_logistics_item, null);
			holder.text_station = (TextView) convertView
					.findViewById(R.id.shop_logistics_item_station);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.shop_logistics_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Both texts are set on every call, so a reused row always shows the current entry; the
		// time string is shown as received.
		holder.text_station.setText(info.getAcceptStation());
		holder.text_time.setText(info.getAcceptTime());
		return convertView;
	}

	class Holder {
		TextView text_station;
		TextView text_time;
	}
}
