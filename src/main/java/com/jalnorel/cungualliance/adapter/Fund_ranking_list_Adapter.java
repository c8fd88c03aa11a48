/*
 * Lists fund ranking entries, one row each. Ranks "1" to "3" show a medal image, and every other
 * rank shows a "NO.<rank>" label, followed by the name and love_total amount. Child views are
 * cached in a Holder on the row's tag.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.entity.FundRankingListInfo;

import java.util.ArrayList;

public class Fund_ranking_list_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<FundRankingListInfo> list;

	public Fund_ranking_list_Adapter(Context context,
			ArrayList<FundRankingListInfo> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// The item is read before the recycle check; getCount treats a null list as empty, so
		// ListView never asks for a position when the list is null.
		FundRankingListInfo info = list.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fund_ranking_listview_item, null);
			holder.text_rank_iv = (ImageView) convertView
					.findViewById(R.id.fund_rank_iv);
			holder.text_rank_tv = (TextView) convertView
					.findViewById(R.id.fund_rank_tv);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.fund_item_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.fund_item_money);
			convertView.setTag(holder);
			
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each branch sets the visibility of both the image and the label, so a row recycled from
		// a medal rank to rank 4 or lower shows its label again. The rank is matched as text, so
		// "01" does not equal "1" and takes the NO. label.
		if (info.getRank().equals("1")) {
			holder.text_rank_tv.setVisibility(View.GONE);
			holder.text_rank_iv.setVisibility(View.VISIBLE);
			holder.text_rank_iv
					.setImageResource(R.drawable.shop_chart_position_1);
		} else if (info.getRank().equals("2")) {
			holder.text_rank_tv.setVisibility(View.GONE);
			holder.text_rank_iv.setVisibility(View.VISIBLE);
			holder.text_rank_iv
					.setImageResource(R.drawable.shop_chart_position_2);
		} else if (info.getRank().equals("3")) {
			holder.text_rank_tv.setVisibility(View.GONE);
			holder.text_rank_iv.setVisibility(View.VISIBLE);
			holder.text_rank_iv
					.setImageResource(R.drawable.shop_chart_position_3);
		} else {
			holder.text_rank_tv.setVisibility(View.VISIBLE);
			holder.text_rank_iv.setVisibility(View.GONE);
			holder.text_rank_tv.setText("NO." + info.getRank());
		}
		holder.text_name.setText(info.getName());
		holder.text_money.setText("￥" + info.getLove_total());

		return convertView;
	}

	/**
	 * Views of one row, found once when the layout is inflated.
	 */
	class Holder {
		ImageView text_rank_iv;
		TextView text_rank_tv, text_name, text_money;
	}

	/**
	 * Only delegates to BaseAdapter, which tells attached views to read the count and rows again.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
