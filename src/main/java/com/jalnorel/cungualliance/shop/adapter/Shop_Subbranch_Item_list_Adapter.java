/*
 * Feeds a list view with one row per ShopSubbranchItemInfo, showing its title, its money with a
 * "+￥" prefix and its formatted add time. getView reuses recycled rows through a Holder stored as
 * the view's tag, so findViewById runs only when a row is first inflated.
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
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchItemInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

/**
 * 分店明细：商品、利润与时间
 */
@SuppressLint("InflateParams")
public class Shop_Subbranch_Item_list_Adapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show here; getCount
	 * treats a null list as empty.
	 */
	private ArrayList<ShopSubbranchItemInfo> list;
	private Context context;

	public Shop_Subbranch_Item_list_Adapter(Context context,
			ArrayList<ShopSubbranchItemInfo> list) {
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
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopSubbranchItemInfo info = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, which the class-level SuppressLint lets lint accept;
			// the three text views are looked up once and kept in the holder.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_subbranch_item_list_item, null);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.shop_subbranch_detail_item_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.shop_subbranch_detail_item_money);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.shop_subbranch_detail_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.text_name.setText(info.getPost_title());
		// A money of "12.50" shows as "+￥12.50".
		holder.text_money.setText("+￥" + info.getMoney());
		holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
		return convertView;
	}

	/**
	 * Caches a row's three text views so recycled rows skip the lookups.
	 */
	class Holder {
		TextView text_name;
		TextView text_money;
		TextView text_time;
	}
}
