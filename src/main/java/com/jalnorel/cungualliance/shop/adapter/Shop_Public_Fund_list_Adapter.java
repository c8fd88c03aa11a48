/*
 * Lists branch fund entries in recycled rows, each showing a 1-based branch label, the name, the
 * amount prefixed with a yuan sign and a WeChat number. A null WeChat number shows a "none"
 * placeholder instead.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchFundInfo;
import com.jalnorel.cungualliance.shop.utils.TailorToCircle;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class Shop_Public_Fund_list_Adapter extends BaseAdapter {
	private ArrayList<ShopSubbranchFundInfo> list;
	private Context context;
	private TailorToCircle ttc = new TailorToCircle();

	public Shop_Public_Fund_list_Adapter(Context context,
			ArrayList<ShopSubbranchFundInfo> list) {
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
		// The item is used without a null check, so a null entry throws when its fields are read.
		ShopSubbranchFundInfo info = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_public_fund_listview_item, null);
			holder.text_subbranch_num = (TextView) convertView
					.findViewById(R.id.shop_public_fund_item_subbranch_num);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.shop_public_fund_item_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.shop_public_fund_item_money);
			
			holder.text_weixin = (TextView) convertView
					.findViewById(R.id.shop_public_fund_weixin);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The label comes from the row position, not from the data, e.g. position 0 shows "分店1".
		holder.text_subbranch_num.setText("分店" + (position + 1));
		holder.text_name.setText(info.getName());
		// The money value is joined as it stands, so a null value shows as "￥null".
		holder.text_money.setText("￥" + info.getMoney());
		// Only null gets the placeholder; an empty string is shown as a blank field.
		if (info.getWeixin_num() != null) {
			holder.text_weixin.setText(info.getWeixin_num());
		}else{
			holder.text_weixin.setText("暂无");
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Cached row views, stored in the convertView tag so recycled rows skip the lookups.
	 */
	class Holder {
		TextView text_subbranch_num;
		TextView text_name;
		TextView text_money;
		TextView text_weixin;
	}
}
