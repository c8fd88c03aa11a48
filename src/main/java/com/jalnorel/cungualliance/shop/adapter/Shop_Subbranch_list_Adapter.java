/*
 * Lists sub-branches in recycled rows, each showing a round avatar, a masked name, an amount, a
 * level label mapped from lf_name and a WeChat number. The avatar URL is AppConfig.SERVER_HOST
 * plus the head-portrait path and is loaded through ImgAsync_List. A bitmap already in the
 * loader's cache comes back at once, and otherwise it arrives later in a callback. In both cases
 * TailorToCircle rounds the bitmap before it is set. Tapping a row opens ShopSubbranchItem with
 * the branch's from_usid and its unmasked name.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.shop.activity.ShopSubbranchItem;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchFundInfo;
import com.jalnorel.cungualliance.shop.utils.TailorToCircle;
import com.jalnorel.cungualliance.utils.ImgAsync_List;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class Shop_Subbranch_list_Adapter extends BaseAdapter {
	private ArrayList<ShopSubbranchFundInfo> list;
	private Context context;
	/**
	 * One rounding helper is shared by every row and by every image callback.
	 */
	private TailorToCircle ttc = new TailorToCircle();

	public Shop_Subbranch_list_Adapter(Context context,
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShopSubbranchFundInfo info = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_subbranch_listview_item, null);
			holder.text_icon = (ImageView) convertView
					.findViewById(R.id.shop_subbranch_item_icon);
			holder.text_subbranch_num = (TextView) convertView
					.findViewById(R.id.shop_subbranch_item_subbranch_num);
			holder.text_subbranch_level = (TextView) convertView
					.findViewById(R.id.shop_subbranch_level);
			holder.text_subbranch_weixin = (TextView) convertView
					.findViewById(R.id.shop_subbranch_weixin);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.shop_subbranch_item_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.shop_subbranch_item_money);
			holder.subbranch_item_rl = (RelativeLayout) convertView
					.findViewById(R.id.shop_subbranch_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The tag is written on every bind, so a recycled row carries its current item's URL.
		holder.text_icon.setTag(AppConfig.SERVER_HOST+info.getHead_portrait());
		// The tag comparison holds right after the assignment above, so whether the avatar loads
		// depends only on getHead_portrait being non-null; when it is null, the recycled image is
		// left as it was.
		if(holder.text_icon.getTag()!=null&&holder.text_icon.getTag().equals(AppConfig.SERVER_HOST+info.getHead_portrait())
				&& info.getHead_portrait()!=null){
			// A new loader object is created on every bind that has a portrait.
			ImgAsync_List mImgAsync_List = new ImgAsync_List();
			final Holder finalHolder = holder;
			// A picture already in the memory cache is returned here, without the callback.
			Bitmap cached = mImgAsync_List.loadDrawable(context,
					AppConfig.SERVER_HOST+info.getHead_portrait(),
					new ImgAsync_List.ImageCallback_LW() {

						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							// Rounds the bitmap delivered later by the loader before setting it on
							// this row's image view.
							if (imageDrawable != null) {
								Bitmap photo = ttc
										.toRoundBitmap(imageDrawable);
								if (imageDrawable != null)
									finalHolder.text_icon.setImageBitmap(photo);
							}
						}
					}, null);
			// The cached bitmap is rounded here the same way as in the callback.
			if (cached != null) {
				holder.text_icon.setImageBitmap(ttc.toRoundBitmap(cached));
			}
		}
		holder.text_subbranch_num.setText("分店" + (position + 1));
		if (info.getName() != null && !info.getName().equals("")) {
			// Only the first character is kept, then "**" is added, e.g. "Wang" shows "W**".
			holder.text_name.setText(info.getName().substring(0, 1) + "**");
		} else {
			// A null or empty name shows the anonymous placeholder "佚名".
			holder.text_name.setText("佚名");
		}
		holder.text_money.setText("￥" + info.getMoney());
		// "合伙人" maps to "主管", "超级合伙人" maps to "经理", and any other value gets "店主" appended, e.g.
		// "金牌" becomes "金牌店主". A null lf_name throws here.
		if(info.getLf_name().equals("合伙人")){//主管
			holder.text_subbranch_level.setText("主管");
		}else if(info.getLf_name().equals("超级合伙人")){//经理
			holder.text_subbranch_level.setText("经理");
		}else{
			holder.text_subbranch_level.setText(info.getLf_name()+"店主");
		}
		holder.text_subbranch_weixin.setText(info.getWeixin_num());
		//分店简介
		holder.subbranch_item_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// The detail screen gets the full, unmasked name, with the same anonymous fallback
				// when the name is null or empty.
				bundle.putString("from_usid", info.getFrom_usid());
				if(info.getName()!=null &&!info.getName().equals("")){
					bundle.putString("name", info.getName());
				}else{
					bundle.putString("name", "佚名");
				}
				intent.putExtras(bundle);
				intent.setClass(context, ShopSubbranchItem.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Cached row views kept in the convertView tag; text_icon's own tag holds the avatar URL of
	 * the current bind.
	 */
	class Holder {
		ImageView text_icon;
		TextView text_subbranch_num;
		TextView text_name;
		TextView text_money;
		TextView text_subbranch_weixin;
		TextView text_subbranch_level;
		RelativeLayout subbranch_item_rl;
	}
}
