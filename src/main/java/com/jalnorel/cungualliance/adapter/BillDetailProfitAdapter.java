/*
 * Binds one profit record per list row and picks one of two layouts for it by reading the static
 * ProfitFragment.type, a value shared with the fragment. Type "3" shows the contributor's masked
 * name, WeChat handle and a level badge and label chosen from lfid. Type "6" hides the name and
 * shows the upgrade memo and amount, the mobile number, and a badge chosen from text inside the
 * memo. Each branch sets visibility as well as text, so a row recycled from the other mode is
 * reset; any other type updates only the order time.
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
import com.jalnorel.cungualliance.entity.BillDetailProfitItem;
import com.jalnorel.cungualliance.fragment.ProfitFragment;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

public class BillDetailProfitAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BillDetailProfitItem> profitList;
	/**
	 * Values of ProfitFragment.type this adapter handles: index 0 selects the profit layout and
	 * index 1 the commission layout.
	 */
	String[] typeList = { "3", "6" };

	public BillDetailProfitAdapter(Context context,
			ArrayList<BillDetailProfitItem> profitList) {
		this.context = context;
		this.profitList = profitList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView index the list directly and rely on
		// ListView asking only for positions below this count.
		return profitList == null ? 0 : profitList.size();
	}

	@Override
	public Object getItem(int position) {
		return profitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and cached in a Holder stored as the
		// view's tag, so a recycled convertView skips findViewById.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_profit_detail_bill, null);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.tv_profit_money = (TextView) convertView
					.findViewById(R.id.tv_profit_money);

			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.tv_phone_upgrade = (TextView) convertView
					.findViewById(R.id.tv_phone_upgrade);

			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.iv_user_icon = (ImageView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.profit_tv = (TextView) convertView
					.findViewById(R.id.profit_tv);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BillDetailProfitItem info = profitList.get(position);
		holder.tv_order_time.setText(ConvertTime
				.converttime1(info.getAddtime()));
		// The type is read again on every call, so rows follow whatever value the fragment set
		// last; a value other than "3" or "6" leaves every field except the time as the recycled
		// row had it.
		if (ProfitFragment.type.equals(typeList[0])) {
			holder.tv_username.setVisibility(View.VISIBLE);
			holder.tv_profit_money.setText("￥" + info.getMoney());
			holder.profit_tv.setText("贡献分润");
			// tv_phone gets the handle but stays hidden; the visible copy goes to tv_phone_upgrade
			// with a "wx:" prefix, or 暂无 when the handle is null.
			holder.tv_phone.setVisibility(View.GONE);
			if (info.getWeixin_num() != null) {
				holder.tv_phone.setText(info.getWeixin_num());
			} else {
				holder.tv_phone.setText("暂无");
			}

			holder.tv_phone_upgrade.setVisibility(View.VISIBLE);
			if (info.getWeixin_num() != null) {
				holder.tv_phone_upgrade.setText("wx:" + info.getWeixin_num());
			} else {
				holder.tv_phone_upgrade.setText("暂无");
			}
			// A name longer than one character is cut to its first character plus "**", so "Abc"
			// becomes "A**"; a one-character or empty name is shown unchanged. us_name must be
			// non-null here.
			if (info.getUs_name().length() > 1) {
				holder.tv_username.setText(info.getUs_name().substring(0, 1)
						+ "**");
			} else {
				holder.tv_username.setText(info.getUs_name());
			}

			// lfid is compared as a string to pick the badge and label; values 1 to 6 and 8 to 12
			// each have their own pair, and any other value, such as "7", falls back to the V
			// badge.
			if (info.getLfid().toString().equals("1")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v_ic);
				holder.tv_job.setText("V");
			} else if (info.getLfid().toString().equals("2")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v0_ic);
				holder.tv_job.setText("V0");
			} else if (info.getLfid().toString().equals("3")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v1_ic);
				holder.tv_job.setText("V1");
			} else if (info.getLfid().toString().equals("4")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v2_ic);
				holder.tv_job.setText("V2");
			} else if (info.getLfid().toString().equals("5")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v3_ic);
				holder.tv_job.setText("V3");
			} else if (info.getLfid().toString().equals("6")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_smallcao_ic);
				holder.tv_job.setText("小草");
			} else if (info.getLfid().toString().equals("8")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_bigv_ic);
				holder.tv_job.setText("大V");
			} else if (info.getLfid().toString().equals("9")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_bigbigv_ic);
				holder.tv_job.setText("大大V");
			} else if (info.getLfid().toString().equals("10")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_zishen_ic);
				holder.tv_job.setText("资深");
			} else if (info.getLfid().toString().equals("11")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_zuanshi_ic);
				holder.tv_job.setText("钻石");
			} else if (info.getLfid().toString().equals("12")) {
				holder.iv_user_icon
						.setImageResource(R.drawable.level_huangguan_ic);
				holder.tv_job.setText("皇冠");
			} else {
				holder.iv_user_icon.setImageResource(R.drawable.level_v_ic);
				holder.tv_job.setText("V");
			}
		} else if (ProfitFragment.type.equals(typeList[1])) {
			// Commission mode hides the name and reuses tv_job for the memo and amount, so memo
			// "V1升V2" with upgrade money "100" reads "V1升V2￥100".
			holder.tv_username.setVisibility(View.GONE);
			holder.tv_job.setText(info.getUpgrade_memo()+"￥"+info.getUpgrade_money());
			holder.tv_profit_money.setText("￥" + info.getMoney());
			holder.profit_tv.setText("贡献佣金");
			holder.tv_phone.setVisibility(View.GONE);
			holder.tv_phone.setText(info.getUs_mobile());
			holder.tv_phone_upgrade.setVisibility(View.VISIBLE);
			holder.tv_phone_upgrade.setText(info.getUs_mobile());
			
			// The badge comes from the first matching "…升" text in the memo. A memo such as
			// "V0升V1" does not contain "V升", because a digit sits between V and 升, so the order of
			// the tests does not decide between levels; a memo matching none of them shows the V
			// badge.
			if (info.getUpgrade_memo().toString().contains("V升")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v_ic);
			} else if (info.getUpgrade_memo().toString()
					.contains("V0升")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v0_ic);
			} else if (info.getUpgrade_memo().toString()
					.contains("V1升")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v1_ic);
			} else if (info.getUpgrade_memo().toString()
					.contains("V2升")) {
				holder.iv_user_icon.setImageResource(R.drawable.level_v2_ic);
			}else if (info.getUpgrade_memo().toString()
					.contains("V3升")) {
				holder.iv_user_icon
						.setImageResource(R.drawable.level_v3_ic);
			}else {
				holder.iv_user_icon.setImageResource(R.drawable.level_v_ic);
				
			}

		}
		return convertView;
	}

	/**
	 * Cached child views of one row, created once per inflated layout and reused while the row is
	 * recycled.
	 */
	class Holder {

		private TextView tv_order_time, tv_username, tv_job, tv_phone_upgrade,
				tv_phone, tv_profit_money, profit_tv;
		private ImageView iv_user_icon;
	}
}
