/*
 * Shows a product's picture-and-text page in a web view. onCreate reads the product id from the
 * intent extras, sets up the header and finds the web view, then setWeb loads a URL built from
 * WebSite.Get_Goods_Web_info with the stored login token, user id and product id appended. The
 * back arrow is the only click handled.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.view.ProgressWebView;

/**
 * 商城-- 图文详情
 *
 */
public class ShopImgDetails extends BaseActivity implements View.OnClickListener {

	// 头部
	private RelativeLayout head_bg;

	private ImageView head_arrow;

	private TextView text_title;

	private ProgressWebView webView;

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_img_details);

		// getExtras() is used without a null check; a missing "id" key falls back to "0", which is
		// sent unchanged in the URL.
		id = getIntent().getExtras().getString("id", "0");
		initView();
		setWeb();
	}

	private void initView() {
		// 头部信息
		head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setTextColor(Color.parseColor("#000000"));
		text_title.setText("商品详情");
		head_arrow = (ImageView) findViewById(R.id.head_img_left);
		head_arrow.setOnClickListener(this);
		head_arrow.setVisibility(View.VISIBLE);
		head_arrow.setImageResource(R.drawable.head_back_arrow_black);
		webView = (ProgressWebView) findViewById(R.id.shop_goods_details_web_view);
	}

	private void setWeb() {
		SPConfig spConfig = SPConfig.getInstance(this);
		LoginData loginData = spConfig.getUserInfo();
		// Parameters are appended with '&', e.g. id 12 adds "&token=…&usid=…&id=12"; the load
		// starts before JavaScript and the other settings below are applied.
		webView.loadUrl(WebSite.Get_Goods_Web_info + "&token=" + loginData.getToken() + "&usid=" + loginData.getId() + "&id=" + id);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置是否可以打开密码保存提示框
		webSettings.setSavePassword(true);
		// 设置是否可以缩放
		webSettings.setSupportZoom(true);
		// 提供内置的缩放机制:supportsZoom()
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			onBackPressed();
			break;
		}
	}
}
