/*
 * Shows a web page whose address and share link come from a POST request sent when the screen is
 * created, with a back button and a share button in the header. initData queues the request. On a
 * 10000 result code, mySharewebListener stores both links and calls setWebView, which configures
 * the view and loads the page. On any other code it shows the server message instead.
 * JoneyWebViewClient keeps navigation inside the view, stops links containing "uppay" from
 * loading, and cancels loads on certificate errors.
 */
package com.jalnorel.cungualliance.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.ShareWebInfo;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ShareUtil;
import com.jalnorel.cungualliance.view.ProgressWebView;

import java.util.Map;

public class ShareWebActivity extends BaseActivity implements View.OnClickListener {

	private TextView text_title, share_btn;
	private ProgressWebView webView;
	private ProgressDialog pbDialog;
	/**
	 * Both start empty and are filled only by a successful response, so until then the page is
	 * never loaded and sharing sends an empty link.
	 */
	private String url = "", share_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_register);
		// The non-cancelable wait dialog is built here but shown only by the web client, when a
		// payment link is intercepted.
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("请稍等...");
		pbDialog.setCancelable(false);
		// The request is sent before webView is looked up below. This works because Volley
		// delivers the response on the main thread, which can only happen after onCreate has
		// returned and webView is assigned.
		initData();
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("微信商城");
		share_btn = (TextView) findViewById(R.id.head_text_right);
		share_btn.setVisibility(View.VISIBLE);
		share_btn.setText("分享");
		share_btn.setOnClickListener(this);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		webView = (ProgressWebView) findViewById(R.id.how_to_register_webview);
		// From Lollipop on, HTTP subresources inside an HTTPS page are blocked instead of loaded.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	/**
	 * Called only from the success listener, so url already holds the server-supplied address when
	 * loadUrl runs.
	 */
	private void setWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置是否支持JavaScript.

		webSettings.setSupportZoom(true);// 设置是否支持缩放.
		webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件
		webSettings.setDomStorageEnabled(true);// 设置是否允许开启DOM
												// storage接口,默认是false，关闭DOM
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts under the name WebViewJavascriptBridge, only
			// on API 17 and above.
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Takes focus on each touch so form fields in the page can receive keyboard input.
				// Returning false still lets the web view handle the touch itself.
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new JoneyWebViewClient());
		webView.setVisibility(View.VISIBLE);
		// Clears content from any earlier load before the new address is shown.
		webView.clearView();
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			onBackPressed();
			break;
		case R.id.head_text_right:
			// Shares whatever share_url holds at tap time, under the fixed mall title.
			ShareUtil.showShare(ShareWebActivity.this, null,
					share_url, "微信商城");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Reloading here restarts the page each time the activity leaves the foreground.
		webView.reload();
		super.onPause();
	}

	private void initData() {
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<ShareWebInfo> myReq = new GsonRequest<ShareWebInfo>(
				Request.Method.POST, WebSite.SHARE_WEB, ShareWebInfo.class,
				mySharewebListener, myErrorListener, map);
		requestQueue.add(myReq);
	}

	private Response.Listener<ShareWebInfo> mySharewebListener = new Response.Listener<ShareWebInfo>() {
		@Override
		public void onResponse(ShareWebInfo response) {
			// 10000 is the success code. Any other code leaves url empty and toasts the server's
			// message.
			if (response.getResult().getCode() == 10000) {
				url = response.getData().getUrl();
				share_url = response.getData().getShare_url();
				setWebView();
			} else {
				BaseActivity.ShowToast(ShareWebActivity.this, response.getResult().getMsg());
			}
		}
	};

	private Response.ErrorListener myErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};

	private class JoneyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL means the WebView never navigates by itself. Ordinary
			// links are loaded into this same view by loadUrl. A URL containing "uppay" is not
			// loaded at all; it only shows the wait dialog when "paydata" occurs after its first
			// character. A null URL is ignored.
			if (url != null) {
				Log.e("v", url);
				if (url.contains("uppay")) {
					if (url.indexOf("paydata") > 0) {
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
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel(); // 证书无效时不继续加载

		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}
}
