/*
 * Binds a list of PushMessage entries to rows of the message_center_item layout, each row showing
 * one text line and the message's add time formatted by ConvertTime. Rows are recycled: a
 * ViewHolder is stored in each new view's tag and reused when the list view passes the view back.
 * The adapter reads whatever list it holds at draw time, so new data goes in through update, which
 * swaps the list and triggers a redraw.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.entity.PushMessage;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.utils.log;

import java.util.ArrayList;

public class MessageCenterAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PushMessage> messageList;
	private int flag;
	private Context mContext;

	public MessageCenterAdapter(Context context, ArrayList<PushMessage> messageList, int flag) {
		this.messageList = messageList;
		this.inflater = LayoutInflater.from(context);
		this.flag = flag;
		mContext = context;
	}

	@Override
	public int getCount() {
		log.i("size:" + messageList.size());
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final ViewHolder holder;
		if (converView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the item root's layout attributes are not resolved
			// against the list; the list view assigns default row params instead.
			converView = inflater.inflate(R.layout.message_center_item, null);
			holder.item = (TextView) converView.findViewById(R.id.item_tv);
			holder.time_tv = (TextView) converView.findViewById(R.id.time_tv);

			converView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so no findViewById lookups are repeated
			// for it.
			holder = (ViewHolder) converView.getTag();
		}

		PushMessage pushMessage = messageList.get(position);
		// Type 3 messages show their content; every other type shows the title.
		if (pushMessage.getType() == 3) {
			holder.item.setText(pushMessage.getContent());
		} else {
			holder.item.setText(pushMessage.getTitle());
		}
		holder.time_tv.setText(ConvertTime.converttime1(pushMessage.getAddtime()));

		return converView;
	}

	public void update(ArrayList<PushMessage> list, int flag) {
		messageList = list;
		this.flag = flag;
		// Without this call the list view keeps drawing the old rows and count.
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView item;
		TextView time_tv;
	}
}
