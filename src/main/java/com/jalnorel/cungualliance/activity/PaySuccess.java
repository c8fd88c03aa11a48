/*
 * Shows the result of a payment or a deposit-free authorisation using values other screens left in
 * AppConfig's static fields. It also opens an advertisement dialog built from the image URL in the
 * saved user info. The back key is swallowed, so the only way out is the "完成" text at the top
 * right, which finishes the activity.
 */
package com.jalnorel.cungualliance.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.utils.MyAdvertisementView;

public class PaySuccess extends BaseActivity {

	private TextView pay_result, tvOrderName, tvMoney, tvOrderNo, pay_Name,
			text_title, text_title_right;
	private SPConfig spConfig;
	private String type;

	private String money, pay_name, order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success_results);
		spConfig = SPConfig.getInstance(this);
		// The starting intent must carry extras with a "type" string. getExtras() is used directly
		// and initView calls type.equals, so missing extras or a missing type throw.
		type = this.getIntent().getExtras().getString("type");
		initView();

		MyAdvertisementView myAdvertisementView = new MyAdvertisementView(PaySuccess.this, spConfig.getUserInfo().getTcImgurl());
		myAdvertisementView.showDialog(this);
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		pay_result = (TextView) findViewById(R.id.pay_result);
		pay_Name = (TextView) findViewById(R.id.pay_way_name_tv);
		text_title_right = (TextView) findViewById(R.id.head_text_right);
		text_title_right.setVisibility(View.VISIBLE);
		text_title_right.setText("完成");
		text_title_right.setTextColor(Color.parseColor("#000000"));
		text_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tvOrderNo = (TextView) findViewById(R.id.wx_pay_results_on);
		tvMoney = (TextView) findViewById(R.id.wx_pay_results_money);

		// "auth" shows a fixed zero amount and a fixed payment-way label. Any other type shows
		// AppConfig.wechat_pay_money, so "25" becomes ￥25元, and leaves pay_Name with whatever the
		// layout sets.
		if (type.equals("auth")) {
			text_title.setText("免押成功");
			pay_result.setText("免押成功");
			pay_Name.setText("芝麻信用");
			tvMoney.setText("￥0元");
			tvOrderNo.setText(AppConfig.wechat_pay_on);
		} else {
			text_title.setText("支付成功");
			pay_result.setText("支付成功");
			tvMoney.setText("￥" + AppConfig.wechat_pay_money + "元");
			tvOrderNo.setText(AppConfig.wechat_pay_on);

		}
	}

	/**
	 * Returning true for the back key's down event consumes it, so the default back handling never
	 * runs and the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
