/*
 * Backs a ListView with after-sale entries. getCount treats a null list as empty. getView inflates
 * a row only when no recycled view is offered, and keeps its two TextViews in a Holder stored as
 * the view's tag. Later calls then reuse those views without another findViewById.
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
import com.jalnorel.cungualliance.shop.entity.ShopAfterSaleInfo;

import java.util.ArrayList;

/**
 * 售后服务：标题与说明
 */
@SuppressLint("InflateParams")
public class Shop_After_Sale_List_Adapter extends BaseAdapter {
	private ArrayList<ShopAfterSaleInfo> list;
	private Context context;

	public Shop_After_Sale_List_Adapter(Context context,
			ArrayList<ShopAfterSaleInfo> list) {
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
		ShopAfterSaleInfo info = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent drops the root layout params from the item XML; the
			// class-level SuppressLint silences that lint warning.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_after_sale_item, null);
			holder.text_title = (TextView) convertView
					.findViewById(R.id.shop_after_sale_item_title);
			holder.text_content = (TextView) convertView
					.findViewById(R.id.shop_after_sale_item_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Both texts are set on every call, so a reused row never keeps the previous entry's text.
		holder.text_title.setText(info.getTitle());
		holder.text_content.setText(info.getContent());
		return convertView;
	}

	class Holder {
		TextView text_title;
		TextView text_content;
	}
}
