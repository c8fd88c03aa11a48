/*
 * Backs a swipeable message list in which each row has a full-width left part with the message
 * text, its time and a new-message marker, and a right part of fixed width mRightWidth. Tapping
 * the right part toggles the message's select flag and forwards the tap to an optional listener.
 * tabOne marks one message read and writes the whole list through SPConfig. delete removes every
 * selected message, from storage by numeric id and from the held list, then redraws. update swaps
 * in a new list and mode flag, and the flag decides whether unread markers can appear.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.PushMessage;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

public class SwipeAdapter extends BaseAdapter {

	private Context mContext = null;
	private int mRightWidth = 0;
	private onRightItemClickListener mListener = null;
	private ArrayList<PushMessage> data;
	/**
	 * Ids of the messages chosen in one delete call, passed to SPConfig; emptied once that delete
	 * has run.
	 */
	private ArrayList<Integer> delete;
	/**
	 * List indices of those same messages, gathered alongside the ids and emptied with them.
	 */
	private ArrayList<Integer> deleteposition;
	private int flag;

	public SwipeAdapter(Context ctx, ArrayList<PushMessage> data, int flag, int rightWidth) {
		mContext = ctx;
		this.data = data;
		delete = new ArrayList<Integer>();
		deleteposition = new ArrayList<Integer>();
		mRightWidth = rightWidth;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.swipe_list_item, parent, false);
			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.new_message_icon = (ImageView) convertView.findViewById(R.id.swipe_list_new_message_icon);
			holder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Layout params are set on every bind, so a recycled row always gets a full-width left
		// part and a right part exactly mRightWidth pixels wide.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		final PushMessage pushMessage = data.get(position);
		holder.tv_msg.setText(pushMessage.getContent());
		holder.tv_time.setText(ConvertTime.converttime1(pushMessage.getAddtime()));

		// Replaces the text set just above: type 3 keeps the content, every other type shows the
		// title.
		if (pushMessage.getType() == 3) {
			holder.tv_msg.setText(pushMessage.getContent());
		} else {
			holder.tv_msg.setText(pushMessage.getTitle());
		}

		// The unread marker can only appear when flag is 0, and then only for unread messages; any
		// other flag hides it for every row.
		if (flag == 0) {
			if (pushMessage.isRead()) {
				holder.new_message_icon.setVisibility(View.GONE);
			} else {
				holder.new_message_icon.setVisibility(View.VISIBLE);
			}
		} else {
			holder.new_message_icon.setVisibility(View.GONE);
		}

		// A fresh listener is attached on each bind so it captures this row's position and message
		// rather than those of the item a recycled view showed before.
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The select flag is toggled first; then with a listener registered the callback
				// runs and the flag ends false, and without one it ends true, e.g. an unselected
				// message with no listener goes false to true.
				if (pushMessage.isSelect()) {
					pushMessage.setSelect(false);
				} else {
					pushMessage.setSelect(true);
				}
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
					pushMessage.setSelect(false);
				} else {
					pushMessage.setSelect(true);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout item_left;
		RelativeLayout item_right;
		TextView tv_msg;
		TextView tv_time;
		ImageView new_message_icon;
		TextView item_right_txt;
	}

	public static interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public void update(ArrayList<PushMessage> list, int flag) {
		data = list;
		this.flag = flag;
		notifyDataSetChanged();
	}

	/**
	 * Marks one message read, persists the whole list so the state survives, and redraws so that
	 * row's marker disappears; position must be a valid index.
	 */
	public void tabOne(int position) {
		data.get(position).setRead(true);
		SPConfig.getInstance(mContext.getApplicationContext()).updateMessage(data);
		notifyDataSetChanged();
	}

	/**
	 * Selected messages are gathered in one pass and removed only after the loop, so removal never
	 * shifts indices while the list is being walked.
	 */
	public void delete() {
		int temp = 0;
		ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
		for (int i = 0; i < data.size(); i++) {
			PushMessage pushMessage = data.get(i);
			if (pushMessage.isSelect()) {
				Log.e("temp=", temp + "");
				temp++;
				// Each selected message's id must be decimal text, since Integer.parseInt throws
				// on anything else.
				delete.add(Integer.parseInt(pushMessage.getId()));
				deleteposition.add(i);
				messages.add(pushMessage);
			}
		}
		// With nothing selected, storage and the list are left untouched and only a prompt toast
		// appears.
		if (temp != 0) {
			SPConfig.getInstance(mContext.getApplicationContext()).deleteMessage(delete);
			data.removeAll(messages);
			notifyDataSetChanged();
			deleteposition.clear();
			delete.clear();
			Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
		}
	}
}
