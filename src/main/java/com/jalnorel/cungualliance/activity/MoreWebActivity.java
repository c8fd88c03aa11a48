/*
 * Shows a web page in a ProgressWebView under a header whose title comes from the intent. onCreate
 * reads the "url" and "title" extras, wires the back image to finish and then calls setWebView.
 * setWebView configures the settings and the client before loading the url, so the first load
 * already uses them.
 */
package com.jalnorel.cungualliance.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.view.ProgressWebView;

/**
 * 外链网页：标题取 extra "title"，网页地址取 extra "url"
 */
public class MoreWebActivity extends BaseActivity {
	private ProgressWebView webView;
	private TextView text_title;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_register);
		url = getIntent().getExtras().getString("url", "");
		title = getIntent().getExtras().getString("title", "");
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText(title);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (ProgressWebView) findViewById(R.id.how_to_register_webview);
		setWebView();
	}

	private void setWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 允许webview使用缩放的功能
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// 开启 DOM storage 功能
		settings.setDomStorageEnabled(true);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives the web view focus on each touch so that input fields in the page can
				// receive the keyboard. Returning false leaves the event to normal WebView
				// handling.
				webView.requestFocus();
				return false;
			}

		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在本页内打开
				view.loadUrl(url);
				// Returning true tells WebView that this load was handled here, by the loadUrl
				// call above.
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// cancel() stops the load when a certificate error is reported, so that page is
				// not shown.
				handler.cancel();
			}
		});
		webView.loadUrl(url);
	}

}
