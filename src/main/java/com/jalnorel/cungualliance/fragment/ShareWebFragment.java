/*
 * Shows a mall web page under a header with a back button and a share button. Creating the view
 * starts a POST for the page and share addresses. Only a result code of 10000 stores both
 * addresses and calls setWebView, which configures the web view and loads the page. Links inside
 * the page open in the same view, except payment links, which are never loaded. The share button
 * reads share_url, so until that response arrives it shares an empty address.
 */
package com.jalnorel.cungualliance.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.ShareWebInfo;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ShareUtil;
import com.jalnorel.cungualliance.view.ProgressWebView;
import com.lidroid.xutils.ViewUtils;

import java.util.Map;

public class ShareWebFragment extends BaseFragment implements View.OnClickListener {
	private TextView text_title;
	private ProgressWebView webView;
	/**
	 * Page address, filled from a successful response just before setWebView loads it.
	 */
	private String url = "";
	private ProgressDialog pbDialog;
	private TextView share_btn;
	/**
	 * Stays "" until a successful response, and onClick passes it to the share sheet even before
	 * then.
	 */
	private String share_url = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.how_to_register, null);
		ViewUtils.inject(this, view);
		pbDialog = new ProgressDialog(getActivity());
		pbDialog.setMessage("请稍等...");
		pbDialog.setCancelable(false);
		// The request starts before webView is assigned below. Volley hands its response to the
		// main thread, which is busy running this method, so the response is only handled after
		// onCreateView returns and setWebView finds the view ready.
		initData();
		text_title = (TextView) view.findViewById(R.id.head_text_middle);
		text_title.setText("微信商城");
		share_btn = (TextView) view.findViewById(R.id.head_text_right);
		share_btn.setVisibility(View.VISIBLE);
		share_btn.setText("分享");
		share_btn.setOnClickListener(this);
		view.findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		view.findViewById(R.id.head_img_left).setOnClickListener(this);
		webView = (ProgressWebView) view
				.findViewById(R.id.how_to_register_webview);
		// Mixed content modes exist only from Lollipop on; this setting lets an https page load
		// http resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// 获取WebView设置对象
		WebSettings webSettings = webView.getSettings();
		// 是否启用JavaScript脚本，默认不启用
		webSettings.setJavaScriptEnabled(true);
		// 是否允许缩放，默认true
		webSettings.setSupportZoom(true);
		// 是否显示缩放按钮，默认false
		webSettings.setBuiltInZoomControls(true);
		// 设置DomStorage缓存，默认不开启
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		// Exposes this fragment to page scripts under the name WebViewJavascriptBridge; from API
		// 17 on, only methods marked @JavascriptInterface are reachable, and this class declares
		// none.
		webView.addJavascriptInterface(this, "WebViewJavascriptBridge"); // js本地交互
		webView.setOnTouchListener(new View.OnTouchListener() { // 重新获取焦点
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the touch to the web view's own handling after
						// focus is taken, so text fields in the page can still get input.
						webView.requestFocus();
						return false;
					}
				});
		webView.setWebViewClient(new JoneyWebViewClient());
		webView.setVisibility(View.VISIBLE);
		webView.clearView();
		webView.loadUrl(url);
	}

	private class JoneyWebViewClient extends WebViewClient {

		/**
		 * Always returns true, so the WebView never navigates by itself. Ordinary links are loaded
		 * here by hand. A link containing "uppay" is not loaded at all; it only shows the wait
		 * dialog when "paydata" appears after its first character.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				Log.e("v", url);
				if (url.contains("uppay")) {
					int index = url.indexOf("paydata");
					if (index > 0) {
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
			// Cancels the load of any page whose certificate check fails, so that page is not
			// shown.
			handler.cancel();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			getActivity().finish();
			break;
		case R.id.head_text_right:
			ShareUtil.showShare(getActivity(), null, share_url, "微信商城");
			break;
		default:
			break;
		}

	}

	private void initData() {
		// A new queue is built on each call, while UserFragment uses the app-wide queue.
		RequestQueue queue = Volley.newRequestQueue(getActivity());
		Map<String, String> params = GetMap.getMap(getActivity());
		GsonRequest<ShareWebInfo> request = new GsonRequest<ShareWebInfo>(
				Request.Method.POST, WebSite.SHARE_WEB, ShareWebInfo.class,
				new Response.Listener<ShareWebInfo>() {

					@Override
					public void onResponse(ShareWebInfo response) {
						// Any other code shows the server's message as a toast and leaves the web
						// view unloaded. Network failures reach the empty listener below, so
						// nothing is shown for them.
						if (response.getResult().getCode() == 10000) {
							url = response.getData().getUrl();
							share_url = response.getData().getShare_url();
							setWebView();
						} else {
							BaseFragment.ShowToast(getActivity(), response
									.getResult().getMsg());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}, params);
		queue.add(request);
	}
}
