/*
 * Binds category names to ListView rows and colours one row as selected. The adapter does not keep
 * the selection itself. Each getView compares the position with the static
 * ShopClassificationActivity.mPosition, so a change to that field shows only once the list is
 * redrawn.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.activity.ShopClassificationActivity;
import com.jalnorel.cungualliance.shop.entity.ShopClassificationCateInfo;

import java.util.ArrayList;

/**
 * Left-hand category list of the classification screen. The row at
 * ShopClassificationActivity.mPosition is drawn as selected; the activity calls
 * notifyDataSetChanged() after changing it.
 */
public class ClassificationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ShopClassificationCateInfo> list;

	public ClassificationAdapter(Context context, ArrayList<ShopClassificationCateInfo> list) {
		// The inflater is created once from the context instead of on every getView.
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated against parent without attaching, so the row gets its layout parameters
			// from the list.
			convertView = inflater.inflate(R.layout.classification_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.classification_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		// 选中的分类：白底、主题色字；其余：灰底、深灰字
		if (position == ShopClassificationActivity.mPosition) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.name.setTextColor(Color.parseColor("#19C5BF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
			holder.name.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
