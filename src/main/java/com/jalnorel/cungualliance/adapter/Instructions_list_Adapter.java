/*
 * Shows a list of title/URL entries as rows that display only the title. Rows are reused through a
 * Holder kept in the view tag. Tapping a row puts the entry's title and url into a Bundle under
 * "title" and "url" and passes it to BaseActivity.startIntentPost, which opens MoreWebActivity.
 */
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
 * 外链列表（使用手册、营养专栏、学习资料）：每行一个标题，点开在 MoreWebActivity 里打开它的网页
 */
public class Instructions_list_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<InstructionsInfo> list;

	public Instructions_list_Adapter(Context context,
			ArrayList<InstructionsInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty. getItem and getView still index the list directly, so they
		// are only reached while it is non-null.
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
					R.layout.instructions_listview_item, null);
			holder.text_title = (TextView) convertView
					.findViewById(R.id.instructions_item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.text_title.setText(info.getTitle());
		// The listener is set again on every bind, so a reused row opens the entry it shows now,
		// not the one it was first built for.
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
