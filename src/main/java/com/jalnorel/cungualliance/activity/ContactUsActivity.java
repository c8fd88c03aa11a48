/*
 * A contact page whose rows act on their own displayed text. The website row opens its text as a
 * URL, and the two phone rows pass their numbers to startIntentCallPhone. The merchant WeChat row
 * copies its text, while the customer-service WeChat row copies a fixed id. Every click goes
 * through the one switch in onClick, and only views registered in initView can reach it.
 */
package com.jalnorel.cungualliance.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.utils.BaseTools;

/**
 * @ClassName ContactUsActivity
 * @Desc 联系我们
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView text_title;
	private ImageView back_view;
	private TextView phone_tv;
	private TextView phone_tv1;
	private TextView website_tv;
	private TextView service_num_tv;
	private TextView museum_tv;
	private TextView qq_tv;
	private TextView wechat_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		initView();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("联系我们");

		back_view = (ImageView) findViewById(R.id.head_img_left);
		back_view.setVisibility(View.VISIBLE);
		back_view.setOnClickListener(this);
		//官网
		website_tv = (TextView) findViewById(R.id.contact_us_website_tv);
		website_tv.setOnClickListener(this);
		//联系电话
		phone_tv = (TextView) findViewById(R.id.contact_us_phone_tv);
		phone_tv1 = (TextView) findViewById(R.id.contact_us_phone_tv1);
		phone_tv.setOnClickListener(this);
		phone_tv1.setOnClickListener(this);
		//客服微信
		service_num_tv = (TextView) findViewById(R.id.contact_us_service_num_tv);
		service_num_tv.setOnClickListener(this);
		//长期商家微信
		museum_tv = (TextView) findViewById(R.id.contact_us_long_museum_tv);
		museum_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_img_left://返回
				onBackPressed();
				break;
			case R.id.contact_us_website_tv://官网
				// The address comes from the layout text. If no installed app can handle the
				// resulting Uri, startActivity throws ActivityNotFoundException.
				String webUrl = (String) website_tv.getText();
				Uri uri = Uri.parse(webUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				break;
			case R.id.contact_us_phone_tv://联系客服电话
				String mobileNum = (String) phone_tv.getText();
				startIntentCallPhone(this, mobileNum);
				break;
			case R.id.contact_us_phone_tv1://联系客服电话
				String mobileNum1 = (String) phone_tv1.getText();
				startIntentCallPhone(this, mobileNum1);
				break;
			case R.id.contact_us_service_num_tv://客服微信
				// This copies a fixed string, not the text of service_num_tv, so changing the
				// displayed id in the layout does not change what is copied.
				BaseTools.copy("demo_service01", ContactUsActivity.this);
				break;
			case R.id.contact_us_long_museum_tv://长期商家微信
				String museumNum = (String) museum_tv.getText();
				BaseTools.copy(museumNum, ContactUsActivity.this);
				break;
			default:
				break;
		}
	}
}
