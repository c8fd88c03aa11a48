/*
 * Hosts a shop web page whose address and share text come from the server. onCreate sets up the
 * header and calls initData, which posts to SELECT_MAIN_WEB. Only on a 10000 result does initData
 * store the URL and share fields and call setWebView, so the WebView loads nothing until that
 * response arrives. The nested client keeps http and https links inside the WebView, hands other
 * schemes to the system, and cancels pages with SSL errors. Camera, gallery and camera-permission
 * results are passed on to ProgressWebView.
 */
package com.jalnorel.cungualliance.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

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

public class SelectMainWebActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressWebView webView;
	private String url = "";
	private ProgressDialog pbDialog;
	private TextView share_btn, text_title;
	/**
	 * Only share_url has an initializer; share_title and share_content stay null until a
	 * successful response fills them, and that null is what the share button passes if tapped
	 * earlier.
	 */
	private String share_title, share_content, share_url = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored; request code 1 is the camera and 2 the gallery, and both
		// hand the outcome to ProgressWebView.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				//拍一张照片
				webView.onActivityCallBack(true, null);
			} else if (requestCode == 2) {
				//从相册获取照片
				if(data != null){
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						webView.onActivityCallBack(false, selectedImage);
					} else {
						Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 3){//启动相机权限回调
			webView.toCamera();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_register);
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("请稍等...");
		pbDialog.setCancelable(false);
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("商城");
		share_btn = (TextView) findViewById(R.id.head_text_right);
		share_btn.setVisibility(View.VISIBLE);
		share_btn.setText("分享");
		share_btn.setOnClickListener(this);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		webView = (ProgressWebView) findViewById(R.id.how_to_register_webview);
		initData();
	}

	private void setWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 取消WebView缓存
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 设置排序方式，一般为正常模式
		// Wide viewport with overview mode lays the page out at its declared viewport width, then
		// zooms out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new JoneyWebViewClient());
		// url is the value just stored by initData's response handler; this is the only place the
		// page is loaded.
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			onBackPressed();
			break;
		case R.id.head_text_right:
			//分享
			ShareUtil.showShare(this, share_title, share_url, share_content);
		default:
			break;
		}
	}

	// WebViewClient主要帮助WebView处理各种通知、请求事件的
	private class JoneyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A "tel:" or other non-web link becomes an ACTION_VIEW intent for whichever app
			// handles it; if starting it throws, the WebView tries the URL itself. Returning true
			// stops the WebView's own load, while false lets it load http and https normally.
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					view.loadUrl(url);
					return true;
				}
				return true;
			}
			return false;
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
			// Cancelling refuses any page with a certificate error, so that page stays unloaded.
			handler.cancel();
		};

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}

	private void initData() {
		// Builds its own Volley queue instead of the app-wide one from CunguApp.
		RequestQueue mQueue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<ShareWebInfo> request = new GsonRequest<ShareWebInfo>(
				Request.Method.POST, WebSite.SELECT_MAIN_WEB, ShareWebInfo.class,
				new Response.Listener<ShareWebInfo>() {
					@Override
					public void onResponse(ShareWebInfo info) {
						if (info.getResult().getCode() == 10000) {
							url = info.getData().getUrl();
							share_url = info.getData().getShare_url();
							// A null title or content falls back to a fixed text, while share_url
							// is used exactly as returned.
							if (info.getData().getShare_title() != null) {
								share_title = info.getData().getShare_title();
							} else {
								share_title = "手刷商城";
							}
							if (info.getData().getShare_content() != null) {
								share_content = info.getData()
										.getShare_content();
							} else {
								share_content = "手刷商城";
							}
							setWebView();
						} else {
							// Other codes show the server's message and leave the WebView blank; a
							// network error below shows nothing at all.
							SelectMainWebActivity.ShowToast(
									SelectMainWebActivity.this, info.getResult()
											.getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}, map);
		mQueue.add(request);
	}

}
