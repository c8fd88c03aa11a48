/*
 * Supplies one row per BillListInfo, reusing inflated rows through a Holder stored in the view's
 * tag. Type "1" rows show fromname, a "+" account amount and one of six account_type labels. Any
 * other type shows toname, a "-" order_money amount and one of five labels. An account_type
 * outside those cases sets neither the kind nor the money text, so a reused row keeps what it
 * showed before.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.info.BillListInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

public class BillAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<BillListInfo> list;
	
	public BillAdapter(Context context,ArrayList<BillListInfo> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView, which index list directly, are only
		// called when it is non-null.
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever the list's order or contents
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a new row inflates the layout and looks up its five TextViews; a recycled row gets
		// them back from its tag, which avoids repeated findViewById while scrolling.
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_item, null);
			holder.text_sn = (TextView) convertView.findViewById(R.id.bill_item_text_order_no);
			holder.text_name = (TextView) convertView.findViewById(R.id.bill_item_text_name);
			holder.text_time = (TextView) convertView.findViewById(R.id.bill_item_text_time);
			holder.text_kind = (TextView) convertView.findViewById(R.id.bill_item_kind);
			holder.text_money = (TextView) convertView.findViewById(R.id.bill_item_money);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		BillListInfo info = list.get(position);
		// A null or empty order number shows the placeholder "暂无" instead of blank text.
		if(info.getOrder_sn() != null && !info.getOrder_sn().equals("")){
			holder.text_sn.setText(info.getOrder_sn());
		}else{
			holder.text_sn.setText("暂无");
		}
		
		holder.text_time.setText(ConvertTime.converttime1(info.getAccount_time()));
		
		// getType() and getAccount_type() must be non-null, because equals is called on them. For
		// example, type "1" with account_type "2" and account "5.00" shows the label 激活现金补贴： and
		// the money "+5.00元".
		if(info.getType().equals("1")){
			holder.text_name.setText(info.getFromname());
			if(info.getAccount_type().equals("1")){
				holder.text_kind.setText("分润收益：");
                holder.text_money.setText("+"+info.getAccount()+"元");
			}else if(info.getAccount_type().equals("2")){
				holder.text_kind.setText("激活现金补贴：");
                holder.text_money.setText("+"+info.getAccount()+"元");
			}else if(info.getAccount_type().equals("3")){
				holder.text_kind.setText("营销补贴：");
                holder.text_money.setText("+"+info.getAccount()+"元");
			}else if(info.getAccount_type().equals("4")){
				holder.text_kind.setText("代理激活返现：");
                holder.text_money.setText("+"+info.getAccount()+"元");
			}else if(info.getAccount_type().equals("5")){
				holder.text_kind.setText("VIP会员费补贴：");
                holder.text_money.setText("+"+info.getAccount()+"元");
			}else if(info.getAccount_type().equals("6")){
				holder.text_kind.setText("抽奖红包：");
                holder.text_money.setText("+"+info.getAccount()+"元");
			}
		}else{
			// Outgoing rows have no "6" case. For example, type "2" with account_type "1" and
			// order_money "100" shows 分润收益提现： and "-100元".
			holder.text_name.setText(info.getToname());
			if(info.getAccount_type().equals("1")){
				holder.text_kind.setText("分润收益提现：");
                holder.text_money.setText("-"+info.getOrder_money()+"元");
			}else if(info.getAccount_type().equals("2")){
				holder.text_kind.setText("激活现金补贴提现：");
                holder.text_money.setText("-"+info.getOrder_money()+"元");
			}else if(info.getAccount_type().equals("3")){
				holder.text_kind.setText("营销补贴提现：");
                holder.text_money.setText("-"+info.getOrder_money()+"元");
			}else if(info.getAccount_type().equals("4")){
				holder.text_kind.setText("代理激活返现提现：");
                holder.text_money.setText("-"+info.getOrder_money()+"元");
			}else if(info.getAccount_type().equals("5")){
				holder.text_kind.setText("VIP会员费补贴提现：");
                holder.text_money.setText("-"+info.getOrder_money()+"元");
			}
		}

		return convertView;
	}
	
	class Holder {
		private TextView text_sn;
		private TextView text_name;
		private TextView text_time;
		private TextView text_kind;
        private TextView text_money;
	}
}
