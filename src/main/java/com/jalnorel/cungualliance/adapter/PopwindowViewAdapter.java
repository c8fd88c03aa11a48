/*
 * Shows each string of an array as one text row, reusing the row view the list hands back when
 * there is one.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;

/**
 * Adapter for PopWindowUtil's list: one text row per choice.
 */
public class PopwindowViewAdapter extends BaseAdapter {
	private String[] data;
	private LayoutInflater inflater;

	public PopwindowViewAdapter(String[] data, Context context) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The array must be non-null; its length is the row count.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so the text view is looked up again on every bind. A reused row
			// simply gets the new string.
			convertView = inflater.inflate(R.layout.popwindow_view_item, null);
		}
		((TextView) convertView.findViewById(R.id.popwindow_item_tv)).setText(data[position]);
		return convertView;
	}
}
