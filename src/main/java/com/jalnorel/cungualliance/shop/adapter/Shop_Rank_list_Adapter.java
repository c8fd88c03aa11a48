/*
 * Shows a ranking list in which a row's position gives its rank. The first three ranks show a
 * medal image, and every later rank shows "NO." plus the number as text. Each row also shows the
 * user name and the monthly order total with a yuan sign.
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
import com.jalnorel.cungualliance.shop.entity.rank.ShopRankInfo;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class Shop_Rank_list_Adapter extends BaseAdapter {
	private ArrayList<ShopRankInfo> list;
	private Context context;

	public Shop_Rank_list_Adapter(Context context,
			ArrayList<ShopRankInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so zero rows are shown.
		return list != null ? list.size() : 0;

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
		ShopRankInfo info = list.get(position);
		// Rank is 1-based: position 0 is rank 1.
		int rank = position +1;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_chart_listview_item, null);
			holder.text_rank_iv = (ImageView) convertView
					.findViewById(R.id.shop_chart_rank_iv);
			holder.text_icon = (ImageView) convertView
					.findViewById(R.id.shop_chart_item_icon);
			holder.text_rank_tv = (TextView) convertView
					.findViewById(R.id.shop_chart_rank_tv);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.shop_chart_item_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.shop_chart_item_money);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// a recycled row may have the rank image hidden
		holder.text_rank_iv.setVisibility(View.VISIBLE);
		// Each branch sets the visibility of both rank views, because a recycled row may have
		// either one hidden from its previous rank.
		if (rank == 1) {
			holder.text_rank_tv.setVisibility(View.GONE);
			holder.text_rank_iv
					.setImageResource(R.drawable.shop_chart_position_1);
		} else if (rank == 2) {
			holder.text_rank_tv.setVisibility(View.GONE);
			holder.text_rank_iv
					.setImageResource(R.drawable.shop_chart_position_2);
		} else if (rank == 3) {
			holder.text_rank_tv.setVisibility(View.GONE);
			holder.text_rank_iv
					.setImageResource(R.drawable.shop_chart_position_3);
		} else {
			holder.text_rank_tv.setVisibility(View.VISIBLE);
			holder.text_rank_iv.setVisibility(View.GONE);
			// For example, position 4 gives rank 5 and shows "NO.5" with the medal image hidden.
			holder.text_rank_tv.setText("NO." + rank);
		}
		holder.text_name.setText(info.getUs_name());
		// The monthly total is joined as it stands, so a null value shows as "￥null".
		holder.text_money.setText("￥" + info.getOrder_total_month_price());
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Cached row views kept in the convertView tag.
	 */
	class Holder {
		ImageView text_rank_iv, text_icon;
		TextView text_rank_tv, text_name, text_money;
	}
}
