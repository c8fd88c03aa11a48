/*
 * Backs a ListView with the goods of one order. getCount treats a null list as empty. getView
 * inflates a row only when no recycled view is offered, and caches its image and three TextViews
 * in a Holder stored as the view's tag. Each call then loads the item's image through the
 * adapter's shared Deranged_ImageLoader and rewrites name, price and quantity, so reused rows show
 * the current item.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.info.ShopOrderDetailsInfo;
import com.jalnorel.cungualliance.utils.deranged.Deranged_ImageLoader;

import java.util.ArrayList;

/**
 * 订单详情里的商品：图片、名称、单价与数量
 */
@SuppressLint("InflateParams")
public class Shop_Order_Details_Adapter extends BaseAdapter {
	private ArrayList<ShopOrderDetailsInfo> list;
	private Context context;
	private Deranged_ImageLoader imageLoader;

	public Shop_Order_Details_Adapter(Context context,
			ArrayList<ShopOrderDetailsInfo> list) {
		this.context = context;
		this.list = list;
		// One loader is created per adapter and reused for every row, instead of one per getView
		// call.
		imageLoader = new Deranged_ImageLoader(context);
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
		ShopOrderDetailsInfo info = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent drops the root layout params from the item XML; the
			// class-level SuppressLint silences that lint warning.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_order_details_item, null);
			holder.img_iv = (ImageView) convertView
					.findViewById(R.id.shop_order_details_item_img);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.shop_order_details_item_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.shop_order_details_item_money);
			holder.text_num = (TextView) convertView
					.findViewById(R.id.shop_order_details_item_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Runs on every getView, reused rows included, so each bind requests the image for this
		// row's item.
		imageLoader.displayImage(info.getImg(), holder.img_iv);
		holder.text_name.setText(info.getPost_title());
		// Shows the unit price text as received, e.g. "9.9" shows ￥9.9; no total is computed here.
		holder.text_money.setText("￥" + info.getPrice());
		// Prefixes the quantity with x, e.g. num "2" shows x2.
		holder.text_num.setText("x" + info.getNum());
		return convertView;
	}

	class Holder {
		ImageView img_iv;
		TextView text_name;
		TextView text_money;
		TextView text_num;
	}
}
