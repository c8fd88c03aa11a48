/*
 * Lists the members of one level, and titleName, given at construction, gives every row the same
 * badge. Each row shows the member's name or 佚名, the phone number, the direct child count, and
 * either a no-order note or a time. For the "V" title the time is labelled as an order time and
 * the SN line is hidden. Other titles label it as an activation time and show the trigger code.
 * Views are cached in a Holder on the row's tag.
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
import com.jalnorel.cungualliance.info.User_Chhild_Info;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

public class MerchantLevelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<User_Chhild_Info> alist;
	/**
	 * The level title stays fixed for the adapter's life and selects both the badge and the time
	 * label for every row.
	 */
	private String titleName;
	private Context context;

	public MerchantLevelAdapter(Context context,
			ArrayList<User_Chhild_Info> list, String titleName) {
		// The list is held by reference, and getCount reads it with no null check, so it must be
		// non-null.
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.alist = list;
		this.titleName = titleName;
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
			convertView = inflater.inflate(
					R.layout.activity_merchant_level_item, null);
			holder.text_tel = (TextView) convertView
					.findViewById(R.id.ml_text_tel);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.ml_text_time);
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.text_mobilephone = (TextView) convertView
					.findViewById(R.id.my_merchant_tel_phone);
			holder.text_sn = (TextView) convertView
					.findViewById(R.id.ml_text_sn);
			holder.text_directchildrennum = (TextView) convertView
					.findViewById(R.id.ml_text_directchildrennum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		User_Chhild_Info info = alist.get(position);

		// Titles are matched exactly, including 大草, which has its own badge here; an unrecognised
		// title falls back to the V badge.
		if (titleName.toString().equals("V")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_v);
		} else if (titleName.toString().equals("V0")) {
			holder.img_head.setBackgroundResource(R.drawable.level_mg_0);
		} else if (titleName.toString().equals("V1")) {
			holder.img_head.setBackgroundResource(R.drawable.level_mg_1);
		} else if (titleName.toString().equals("V2")) {
			holder.img_head.setBackgroundResource(R.drawable.level_mg_2);
		} else if (titleName.toString().equals("V3")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_3);
		} else if (titleName.toString().equals("小草")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_smallcao);
		} else if (titleName.toString().equals("大草")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_bigcao);
		} else if (titleName.toString().equals("大V")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_bigv);
		} else if (titleName.toString().equals("大大V")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_bigbigv);
		} else if (titleName.toString().equals("资深")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_zishen);
		} else if (titleName.toString().equals("钻石")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_zuanshi);
		} else if (titleName.toString().equals("皇冠")) {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_huangguan);
		} else {
			holder.img_head
					.setBackgroundResource(R.drawable.level_mg_v);
		}
		// A null or empty name shows 佚名, so a row never shows a blank name.
		if (info.getName() == null || info.getName().equals("")) {
			holder.text_tel.setText("佚名");
		} else {
			holder.text_tel.setText(info.getName());
		}

		// A null, empty or "0" buy time counts as no order yet and shows no SN, also on a recycled
		// row. Only other values are passed to ConvertTime.
		if (info.getBuytime() == null || info.getBuytime().equals("")
				|| info.getBuytime().equals("0")) {
			holder.text_time.setText("暂未下单");
			holder.text_sn.setText("");
		} else {
			// titleName is the same for every row, so all rows that have a buy time take the same
			// branch within one adapter.
			if (titleName.toString().equals("V")) {
				holder.text_time.setText("下单时间："
						+ ConvertTime.converttime1(info.getBuytime()));
				holder.text_sn.setVisibility(View.GONE);
			} else {
				holder.text_time.setText("激活时间："
						+ ConvertTime.converttime1(info.getBuytime()));
				holder.text_sn.setText("立刷SN：" + info.getTrigger_code());
			}
		}
		// The mobile number is shown after two spaces of padding.
		holder.text_mobilephone.setText("  " + info.getMobile());
		// The direct child count is shown as returned, with no label.
		holder.text_directchildrennum.setText(info.getDirectchildrennum());

		return convertView;
	}

	/**
	 * Views of one row, found once when the layout is inflated.
	 */
	class Holder {
		public TextView text_tel, text_time, text_mobilephone, text_sn,
				text_directchildrennum;
		public ImageView img_head;
	}

}
