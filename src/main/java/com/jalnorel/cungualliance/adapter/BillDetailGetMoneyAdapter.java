/*
 * Supplies one row per BillDetailGatherItem, reusing inflated rows through a Holder kept in the
 * view's tag. Each row shows a shortened order label, the converted time, the amount and the
 * balance with a ￥ prefix, and the payment-method line only when pt_name holds a name other than
 * "固码". It also shows a finished or failure image chosen by status.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.entity.BillDetailGatherItem;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

public class BillDetailGetMoneyAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<BillDetailGatherItem> billList;

	public BillDetailGetMoneyAdapter(Context context, ArrayList<BillDetailGatherItem> billList){
		this.context = context;
		this.billList = billList;
	}
	
	@Override
	public int getCount() {
		return billList == null?0: billList.size();
	}

	@Override
	public Object getItem(int position) {
		return billList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_getmoney_detail_bill, null);
			holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tv_getmoney = (TextView) convertView.findViewById(R.id.tv_getmoney);
			holder.tv_way = (TextView) convertView.findViewById(R.id.tv_way);
			holder.tv_ispay = (ImageView) convertView.findViewById(R.id.bill_finished_img_iv);
			holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
			holder.rl_way = (RelativeLayout) convertView.findViewById(R.id.bill_item_type_rl);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BillDetailGatherItem info = billList.get(position);
		//订单号
		String order_sn = "订单：" + info.getSn();
		// The 3-character prefix counts toward the 15-character limit. For example, a 12-character
		// sn makes 15 characters, which is kept whole and gets "***" appended, while an
		// 11-character sn gives 14 and is left as is. A null sn concatenates as the text "null".
		if(order_sn.length() >= 15){
			order_sn = order_sn.substring(0, 15) + "***";
		}
		holder.tv_order_no.setText(order_sn);
		//订单时间
		holder.tv_order_time.setText(ConvertTime.converttime1(info.getAddtime()));
		//收款金额
		holder.tv_getmoney.setText("￥" + info.getMoney());
		//方式
		//判断-此处前台需要判断是否为“固码”
		if(info.getPt_name().equals("")||info.getPt_name().equals("固码")){
			// Both branches set visibility because rows are recycled; GONE also removes the line's
			// space. pt_name must be non-null, since equals is called on it.
			holder.rl_way.setVisibility(View.GONE);
		}else{
			holder.rl_way.setVisibility(View.VISIBLE);
			holder.tv_way.setText(info.getPt_name());
		}
		//结余
		holder.tv_balance.setText("￥" + info.getTotal());
		//是否支付成功
		if(info.getStatus().equals("1")){
			// Only status "1" shows the finished image, and any other non-null value shows the
			// failure image. A null status throws, because equals is called on it.
			holder.tv_ispay.setImageResource(R.drawable.bill_finished);
		}else{
			holder.tv_ispay.setImageResource(R.drawable.bill_failure);
		}
		return convertView;
	}
	
	class Holder {
		//订单号
		private TextView tv_order_no;
		//订单时间
		private TextView tv_order_time;
		//收款金额
		private TextView tv_getmoney;
		//方式
		private TextView tv_way;
		//结余
		private TextView tv_balance;
		//是否支付成功的图片
		private ImageView tv_ispay;
		//方式布局
		private RelativeLayout rl_way;
	}
}
