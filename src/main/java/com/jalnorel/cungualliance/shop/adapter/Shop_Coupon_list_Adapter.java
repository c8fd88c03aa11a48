/*
 * Backs a ListView with coupons. getCount treats a null list as empty. getView inflates a row only
 * when no recycled view is offered, and caches its three TextViews in a Holder stored as the
 * view's tag. Every call then rewrites all three texts from the item at the position, so reused
 * rows never show stale values.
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
import com.jalnorel.cungualliance.shop.info.ShopCouponInfo;

import java.util.ArrayList;

/**
 * 优惠券：面值、使用条件(满多少可用)与有效期
 */
@SuppressLint("InflateParams")
public class Shop_Coupon_list_Adapter extends BaseAdapter {
	private ArrayList<ShopCouponInfo> list;
	private Context context;

	public Shop_Coupon_list_Adapter(Context context, ArrayList<ShopCouponInfo> list) {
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
		ShopCouponInfo info = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent drops the root layout params from the item XML; the
			// class-level SuppressLint silences that lint warning.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_coupon_item, null);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.shop_coupon_item_money);
			holder.text_max_money = (TextView) convertView
					.findViewById(R.id.shop_coupon_item_max_money);
			holder.text_date = (TextView) convertView
					.findViewById(R.id.shop_coupon_item_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.text_money.setText("￥" + info.getMoney());
		// Builds the condition text, e.g. max_money "100" shows 满100元可用; a null value would print
		// as "null".
		holder.text_max_money.setText("满" + info.getMax_money() + "元可用");
		// Joins the two date strings with 至 exactly as received; no date parsing or formatting
		// happens here.
		holder.text_date.setText(info.getNow_data() + " 至 " + info.getExpire_data());
		return convertView;
	}

	class Holder {
		TextView text_money;
		TextView text_max_money;
		TextView text_date;
	}
}
