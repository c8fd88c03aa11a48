/*
 * Shows the payment options, each with a name, an icon picked by its icon code and a selection
 * mark, and keeps the selected row index in STATE. Tapping a row stores its position in STATE and
 * redraws every row through notifyDataSetChanged, so only that row keeps the selected mark. It
 * then passes the chosen option's url and sn to the registered OnShoppingPayTypeListener.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.entity.ShopSubmitOrder_PayType;
import com.jalnorel.cungualliance.shop.listener.OnShoppingPayTypeListener;

import java.util.ArrayList;

public class Shop_Pay_Type_Adapter extends BaseAdapter {
	private ArrayList<ShopSubmitOrder_PayType> list;
	private Context context;
	/**
	 * Index of the selected row. Because it is static, every instance shares it, and each
	 * constructor call overwrites it; a value outside 0..count-1 leaves no row marked.
	 */
	private static int STATE;
	private OnShoppingPayTypeListener mChangeListener;
	public Shop_Pay_Type_Adapter(Context context,
			ArrayList<ShopSubmitOrder_PayType> list, int state) {
		this.context = context;
		this.list = list;
		STATE = state;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Not null-checked; a null item only skips the binding below.
		ShopSubmitOrder_PayType info = list.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_pey_type_item, null);
			holder.text_num = (TextView) convertView
					.findViewById(R.id.shop_pay_type_item_name);
			holder.img_iv = (ImageView) convertView
					.findViewById(R.id.shop_pay_type_item_ic);
			holder.select_iv = (ImageView) convertView
					.findViewById(R.id.shop_pay_type_item_select);
			holder.item_rl = (RelativeLayout) convertView
					.findViewById(R.id.shop_pay_type_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (info != null) {
			holder.text_num.setText(list.get(position).getName());
			// Only icon codes "1" and "2" set a drawable; any other code leaves whatever icon the
			// recycled view already had.
			if(list.get(position).getIcon().equals("1")){//支付宝
				holder.img_iv.setBackgroundResource(R.drawable.zhifubao_dialog_icon);
			}
			else if(list.get(position).getIcon().equals("2")){//微信
				holder.img_iv.setBackgroundResource(R.drawable.wechat_dialog_icon);
			}
			// For example, with STATE 0 only the first row gets the selected mark, and all other
			// rows get the unselected background.
			if (STATE == position) {
				holder.select_iv.setBackgroundResource(R.drawable.shop_cart_selected);
			} else {
				holder.select_iv.setBackgroundResource(R.drawable.shop_cart_select_bg);
			}
			final Holder finalHolder = holder;
			holder.item_rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The tapped row is marked at once; the redraw that follows then clears the
					// mark on the row that was selected before.
					finalHolder.select_iv.setBackgroundResource(R.drawable.shop_cart_selected);
					STATE = position;
					// The chosen item's url and sn go to the listener.
					setSettleInfo(list.get(STATE).getUrl(), list.get(STATE)
							.getSn());
				}
			});
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**
	 * Optional; with no listener, a tap only updates the selection.
	 */
	public void setOnShoppingPayTypeListener(OnShoppingPayTypeListener changeListener){
		mChangeListener = changeListener;
	}
	 /**
	  * Rows are redrawn before the listener runs, so the listener sees the new selection already
	  * on screen.
	  */
	 private void setSettleInfo(String url, String sn) {
	        notifyDataSetChanged();
	        if (mChangeListener != null) {
	        	mChangeListener.onDataChange(url, sn);
	        }

	    }
	class Holder {
		TextView text_num;
		ImageView img_iv,select_iv;
		RelativeLayout item_rl;
	}
}
