/*
 * Binds one withdrawal record per list row: a masked order number, time, amount, method, balance,
 * net transfer, fee rate, fixed fee and a status stamp image. Child views are cached in a Holder
 * kept in the row's tag, so recycled rows skip the lookups.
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
import com.jalnorel.cungualliance.entity.BillDetailSettlementItem;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BillDetailSettlementAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BillDetailSettlementItem> settleList;

	public BillDetailSettlementAdapter(Context context,
			ArrayList<BillDetailSettlementItem> settleList) {
		this.context = context;
		this.settleList = settleList;
	}

	@Override
	public int getCount() {
		return settleList == null ? 0 : settleList.size();
	}

	@Override
	public Object getItem(int position) {
		return settleList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_settlement_detail_bill, null);
			holder.tv_order_no = (TextView) convertView
					.findViewById(R.id.tv_order_no);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.tv_getmoney = (TextView) convertView
					.findViewById(R.id.tv_getmoney);
			holder.tv_way = (TextView) convertView.findViewById(R.id.tv_way);
			holder.tv_ispay = (ImageView) convertView
					.findViewById(R.id.bill_finished_img_iv);
			holder.tv_balance = (TextView) convertView
					.findViewById(R.id.tv_balance);
			holder.tv_poundage_rate = (TextView) convertView
					.findViewById(R.id.tv_poundage_rate);
			holder.tv_poundage = (TextView) convertView
					.findViewById(R.id.tv_poundage);
			holder.tv_rela_money = (TextView) convertView
					.findViewById(R.id.tv_real_money);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BillDetailSettlementItem info = settleList.get(position);
		// The label starts with a 3-character prefix. The next line keeps the first 15 characters,
		// the prefix plus 12 characters of the serial, and appends "***". The label must be at
		// least 15 characters long, or substring throws.
		String order_sn = "订单：" + info.getSn();
		order_sn = order_sn.substring(0, 15) + "***";
		holder.tv_order_no.setText(order_sn);//订单号
		holder.tv_order_time.setText(ConvertTime.converttime1(info.getAddtime()));//时间
		holder.tv_getmoney.setText("￥" + info.getMoney());//提现
		holder.tv_way.setText(info.getCt_name());//方式
		holder.tv_balance.setText("￥" + info.getTotal());//余额
		holder.tv_rela_money.setText("￥" + info.getReal_money());//实数转账

		// The pattern gives at least one integer digit and exactly two decimals, so a fee_rate of
		// "0.006" becomes 0.6 and shows as "0.60%". fee_rate must parse as a number, or
		// Double.valueOf throws.
		DecimalFormat df = new DecimalFormat("######0.00");
		String rate = df.format(Double.valueOf(info.getFee_rate()) * 100) + "%";
		holder.tv_poundage_rate.setText("手续费" + rate);//手续费
		holder.tv_poundage.setText("提现费" + info.getFee_static() + "元");//提现费
		// Status "1", "0" and "-1" each pick a stamp image. Any other value sets no image, so the
		// stamp from a recycled row stays in place. Status must be non-null.
		if (info.getStatus().equals("1")) {
			holder.tv_ispay.setImageResource(R.drawable.bill_finished);
		} else if (info.getStatus().equals("0")) {
			holder.tv_ispay.setImageResource(R.drawable.dealing_with_the_bill);
		} else if (info.getStatus().equals("-1")) {
			holder.tv_ispay.setImageResource(R.drawable.bill_failure);
		}
		return convertView;
	}

	/**
	 * Cached child views of one row; tv_ispay is the ImageView found by bill_finished_img_iv.
	 */
	class Holder {
		private TextView tv_order_no, tv_order_time, tv_getmoney, tv_way,
				tv_balance, tv_poundage_rate, tv_poundage, tv_rela_money;
		private ImageView tv_ispay;
		private RelativeLayout rela;
	}
}
