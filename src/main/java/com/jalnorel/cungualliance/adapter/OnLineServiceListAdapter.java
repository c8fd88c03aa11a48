package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.MoreWebActivity;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.entity.InstructionsInfo;

import java.util.ArrayList;

/**
 * 在线客服账户列表：每行一个客服入口，点开在 MoreWebActivity 里打开它的网页
 */
public class OnLineServiceListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<InstructionsInfo> list;

	public OnLineServiceListAdapter(Context context,
			ArrayList<InstructionsInfo> list) {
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
		final InstructionsInfo info = list.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.on_line_service_listview_item, null);
			holder.text_title = (TextView) convertView
					.findViewById(R.id.on_line_item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.text_title.setText(info.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", info.getTitle());
				bundle.putString("url", info.getUrl());
				BaseActivity.startIntentPost(context, MoreWebActivity.class,
						bundle);
			}
		});
		return convertView;
	}

	class Holder {
		TextView text_title;
	}
}
