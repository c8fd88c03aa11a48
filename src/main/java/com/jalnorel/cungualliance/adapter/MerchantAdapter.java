/*
 * Shows one row per level, with that level's direct and indirect referral counts and a level
 * badge. The badge is chosen by the row's distance from the end of the list, not by any field of
 * the item, so reordering or trimming the list changes which badge each row gets. Views are cached
 * in a Holder kept in the row's tag.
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
import com.jalnorel.cungualliance.entity.ChildLevelsList;

import java.util.ArrayList;

public class MerchantAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ChildLevelsList> alist;

	/**
	 * The list is kept by reference, and getCount reads its size with no null check, so the list
	 * must not be null.
	 */
	public MerchantAdapter(Context context, ArrayList<ChildLevelsList> list) {
		inflater = LayoutInflater.from(context);
		this.alist = list;
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.merchant_item, null);
			holder.text_num = (TextView) convertView
					.findViewById(R.id.merchant_item_text_direct_num);
			holder.text_indirect_num = (TextView) convertView
					.findViewById(R.id.merchant_item_text_indirect_num);
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.merchant_item_img_head);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ChildLevelsList info = alist.get(position);

		// Fixed labels with the counts appended; a direct count of 3 reads "直推（个）：3".
		holder.text_num.setText("直推（个）：" + info.getDirect_count());
		holder.text_indirect_num.setText("间推（个）：" + info.getIndirect_count());
		// 图片

		switch (alist.size() - position - 1) {
		// Levels are counted from the end of the list: the last row gets the V badge (offset 0),
		// the one before it V0, and so on. For example, with 12 rows, position 0 has offset 11 and
		// shows the crown badge.
		case 0:
			// The badge is set as the view's background, not its image source, so any image source
			// on img_head draws over it.
			holder.img_head.setBackgroundResource(R.drawable.level_mg_v);
			break;
		case 1:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_0);
			break;
		case 2:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_1);
			break;
		case 3:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_2);
			break;
		case 4:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_3);
			break;
		case 5:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_smallcao);
			break;
		case 6:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_bigcao);
			break;
		case 7:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_bigv);
			break;
		case 8:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_bigbigv);
			break;
		case 9:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_zishen);
			break;
		case 10:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_zuanshi);
			break;
		// Offsets of 11 or more all show the crown badge.
		default:
			holder.img_head.setBackgroundResource(R.drawable.level_mg_huangguan);
			break;

		}
		return convertView;
	}

	/**
	 * Views of one row, found once when the layout is inflated.
	 */
	class Holder {
		public TextView text_num, text_indirect_num;
		public ImageView img_head;
	}
}
