/*
 * Shows a web page whose address and title arrive as the "banner_url" and "banner_title" extras,
 * in a ProgressWebView with JavaScript, zoom and DOM storage on and caching off. Link handling
 * happens in JoneyWebViewClient: links containing "uppay" are never loaded and can only raise the
 * waiting dialog, while other links load in the same view. Page scripts see this activity under
 * the name WebViewJavascriptBridge.
 */
package com.jalnorel.cungualliance.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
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

public class BannerContentActivity extends BaseActivity {
	private ProgressWebView webView;
	private TextView text_title;
	private String title;
	private String url;
	private ProgressDialog pbDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_register);
		// Both extras default to an empty string when absent, but getExtras itself must return a
		// bundle.
		url = getIntent().getExtras().getString("banner_url", "");
		title = getIntent().getExtras().getString("banner_title", "");
		// 等待框
		pbDialog = new ProgressDialog(BannerContentActivity.this);
		pbDialog.setMessage("请稍等...");
		pbDialog.setCancelable(false);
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
		webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is requested on each touch, and returning false leaves the event to the
				// WebView's own handling.
				webView.requestFocus();
				return false;
			}

		});
		webView.setWebViewClient(new JoneyWebViewClient());
		webView.setVisibility(View.VISIBLE);
		webView.clearView();
		webView.loadUrl(url);
	}

	@Override
	protected void onPause() {
		// The current page is reloaded each time the activity pauses, before the superclass
		// handles the pause.
		webView.reload();
		super.onPause();
	}

	private class JoneyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				Log.e("v", url);
				if (url.contains("uppay")) {
					// indexOf greater than 0 needs "paydata" after the first character; a "uppay"
					// link without it does nothing at all.
					if (url.indexOf("paydata") > 0) {
						// 弹出等待对话框
						pbDialog.show();
					}
				} else {
					view.loadUrl(url);
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Every SSL error ends in cancel, so a page with a certificate error is not loaded.
			handler.cancel();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}
}
