/*
 * Shows one shop product and starts a purchase of it. onCreate reads the product id from the
 * intent extras, builds the views, then posts a details request whose response fills the title,
 * price and image carousel, builds two description URLs and loads one into the embedded web view.
 * The quantity lives in the static NUM: it is reset to 1 in initView, changed by the minus and add
 * buttons, and sent with the product id in a buy-now request. A successful buy-now response is
 * copied into a Bundle and handed to ShopConfirmAnOrder. Both requests count result code 10000 as
 * success.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.shop.adapter.ShopGoodDetailsViewPager;
import com.jalnorel.cungualliance.shop.entity.ShopBuyGoodsNow_Info;
import com.jalnorel.cungualliance.shop.entity.ShopGoodsDatailsList;
import com.jalnorel.cungualliance.shop.entity.ShopGoodsDetails_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ViewFactory;
import com.jalnorel.cungualliance.view.ProgressWebView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商城 -- 商品详情
 *
 */
public class ShopGoodsDetails extends BaseActivity implements View.OnClickListener {
	// 头部
	private RelativeLayout head_bg;
	private ImageView head_arrow;
	private TextView text_title;
	
	// 中部
	private List<ImageView> views = new ArrayList<ImageView>(); 
	private ShopGoodDetailsViewPager cycleViewPager;
	
	// 商品详细说明
	private TextView text_content, text_money, desc_content, desc_subcontent;
	private ImageView content_img;
	
	// 购买数量
	private TextView num_text;
	/**
	 * Static, so the value is shared by every instance of this activity; the minus handler keeps
	 * it at 1 or above.
	 */
	private static int NUM;
	
	// 立即购买
	private TextView tv, buy_it_now;
	/**
	 * p_id comes from the "id" extra and is sent as proid in both requests; money holds post_price
	 * from the details response and is shown after the yuan sign.
	 */
	private String p_id, money;
	/**
	 * Set only by a successful details response; until then both are null and a tab tap passes
	 * null to setWeb.
	 */
	private String content_url, subcontent_url;
	
	private ProgressWebView webView;
	private SPConfig spConfig;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_goods_details);
		
		// getExtras() is used without a null check, so the activity must be started with extras; a
		// missing "id" key falls back to "0".
		p_id = getIntent().getExtras().getString("id", "0");
		Log.d("ShopGoodsDetails", "ShopGoodsDetails p_id : " + p_id);
		spConfig = SPConfig.getInstance(this);
		// initView must run before initData because the response handler writes into the text
		// views that initView looks up.
		initView();
		initData();
	}
	
	/**
	 * setWeb installs a new instance on every load; it keeps link navigation inside this web view.
	 */
	private class JoneyWebViewClient extends WebViewClient { 
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the system from handling any URL itself; URLs without "uppay"
			// are reloaded here so they open inside this web view.
			if (url != null) {
				Log.e("v", url);
				// 银联支付
				if (url.contains("uppay")) {
					if (url.indexOf("paydata") > 0) {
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
	        // 证书无效时不加载页面
	        handler.cancel();
	    }
	    
	    @Override
	    public void onLoadResource(WebView view, String url) {
	    	super.onLoadResource(view, url);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		head_bg = (RelativeLayout)findViewById(R.id.head_top_bg);
		head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		text_title = (TextView)findViewById(R.id.head_text_title);
		text_title.setTextColor(Color.parseColor("#000000"));
		text_title.setText("商品详情");
		head_arrow = (ImageView)findViewById(R.id.head_img_left);
		head_arrow.setOnClickListener(this);
		head_arrow.setVisibility(View.VISIBLE);
		head_arrow.setImageResource(R.drawable.head_back_arrow_black);
		
		text_content = (TextView)findViewById(R.id.shop_goods_details_content);
		text_money = (TextView)findViewById(R.id.shop_goods_details_money);
		num_text = (TextView)findViewById(R.id.shop_goods_details_num);
		tv = (TextView)findViewById(R.id.shop_goods_details_tv);
		// Sets up the global ImageLoader singleton here, before any product data arrives.
		configImageLoader();
		
		// Reset on every screen build because, being static, NUM would otherwise carry over the
		// count from the previously shown product.
		NUM = 1;
		findViewById(R.id.shop_goods_details_minus).setOnClickListener(this);
		findViewById(R.id.shop_goods_details_add).setOnClickListener(this);
		buy_it_now = (TextView)findViewById(R.id.shop_goods_details_buy_it_now);
		buy_it_now.setOnClickListener(this);
		
		// web
		webView = (ProgressWebView) findViewById(R.id.shop_goods_details_web_view);
		// setMixedContentMode exists only from API 21 (LOLLIPOP), hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		desc_content = (TextView) findViewById(R.id.shop_goods_details_desc_content);
		desc_subcontent = (TextView) findViewById(R.id.shop_goods_details_desc_subcontent);
		desc_content.setOnClickListener(this);
		desc_subcontent.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			onBackPressed();
			break;
		// 立即购买
		case R.id.shop_goods_details_buy_it_now:
			// Stays unclickable until the request ends in either a response or an error, so
			// repeated taps cannot queue duplicate orders.
			buy_it_now.setClickable(false);
			RequestQueue queue = CunguApp.getInstance().getRequestQueue();
			// The map from GetMap is extended with proid and num, num as the decimal text of NUM,
			// e.g. 3 becomes "3".
			Map<String, String> map = GetMap.getMap(this);
			map.put("proid", p_id);
			map.put("num", NUM + "");
			GsonRequest<ShopBuyGoodsNow_Info> request = new GsonRequest<ShopBuyGoodsNow_Info>(
					Method.POST, WebSite.Shop_Buy_Goods_Now, ShopBuyGoodsNow_Info.class,
					new Response.Listener<ShopBuyGoodsNow_Info>() {
						@Override
						public void onResponse(ShopBuyGoodsNow_Info info) {
							buy_it_now.setClickable(true);
							if (info.getResult().getCode() == 10000) {
								Bundle b = new Bundle();
								// addinfo goes into the Bundle only when it is non-null and
								// non-empty, so the key may be absent for the next screen.
								if (info.getData().getAddinfo() != null && !info.getData().getAddinfo().equals("")) {
									b.putSerializable("addinfo", info.getData().getAddinfo());
								}
								// The other fields are copied as strings from proinfo, while proid
								// is the local p_id rather than a value from the response.
								b.putString("total_num", info.getData().getProinfo().getNum());
								b.putString("total_price", info.getData().getProinfo().getPrice());
								b.putString("freight", info.getData().getProinfo().getFreight());
								b.putString("proid", p_id);
								b.putString("post_title", info.getData().getProinfo().getPost_title());
								b.putString("post_price", info.getData().getProinfo().getPost_price());
								b.putString("img", info.getData().getProinfo().getImg());
								b.putString("sn", info.getData().getSn());
								startIntentPost(ShopGoodsDetails.this, ShopConfirmAnOrder.class, b);
							} else {
								// Any code other than 10000 shows the server's message as a toast
								// and does not leave this screen.
								ShowToast(ShopGoodsDetails.this, info.getResult().getMsg());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							buy_it_now.setClickable(true);
						}
					}, map);
			// 20000 ms initial timeout and one retry; with multiplier 1.0 Volley doubles the
			// timeout for the retry to 40000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			queue.add(request);
			break;
		// 减
		case R.id.shop_goods_details_minus:
			// The count never drops below 1; a minus tap at 1 only rewrites the same text.
			if (NUM > 1) {
				NUM -= 1;
			}
			num_text.setText("" + NUM);
			break;
		// 加
		case R.id.shop_goods_details_add:
			// This code sets no upper limit on the count.
			NUM += 1;
			num_text.setText("" + NUM);
			break;
		// Each description tab colours its own label with the accent colour, resets the other to
		// black and reloads the web view with a description URL.
		case R.id.shop_goods_details_desc_content:
			desc_content.setTextColor(Color.parseColor("#19c5bf"));
			desc_subcontent.setTextColor(Color.parseColor("#000000"));
			setWeb(subcontent_url);
			Log.e("详情内容地址", "" + subcontent_url);
			break;
		case R.id.shop_goods_details_desc_subcontent:
			desc_content.setTextColor(Color.parseColor("#000000"));
			desc_subcontent.setTextColor(Color.parseColor("#19c5bf"));
			setWeb(content_url);
			Log.e("详情内容地址", "" + content_url);
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("proid", p_id);
		GsonRequest<ShopGoodsDetails_Info> request = new GsonRequest<ShopGoodsDetails_Info>(
				Method.POST, WebSite.Get_Goods_info, ShopGoodsDetails_Info.class,
				new Response.Listener<ShopGoodsDetails_Info>() {
					@Override
					public void onResponse(ShopGoodsDetails_Info info) {
						// A code other than 10000, or a network error, leaves the page without
						// data and both description URLs null.
						if (info.getResult().getCode() == 10000) {
							initialize(info.getData().getImglist());
							money = info.getData().getPost_price();
							text_content.setText(info.getData().getPost_title());
							text_money.setText("￥" + money);
							
							LoginData loginData = SPConfig.getInstance(ShopGoodsDetails.this).getUserInfo();
							// The token and product id are appended with '&', e.g. a returned path
							// "/d?x=1" with proid 12 gives SERVER_HOST +
							// "/d?x=1&token=…&proid=12".
							content_url = AppConfig.SERVER_HOST + info.getData().getDesc_content_url() + "&token="
									+ loginData.getToken() + "&proid=" + p_id;
							subcontent_url = AppConfig.SERVER_HOST + info.getData().getDesc_subcontent_url() + "&token="
									+ loginData.getToken() + "&proid=" + p_id;
							// The subcontent page is loaded as the first description shown.
							setWeb(subcontent_url);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}, map);
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		queue.add(request);
	}
	
	/**
	 * Reapplies the settings, the JavaScript bridge, the touch listener and a new client on every
	 * call, then loads the given URL; called after the details response and on each tab tap.
	 */
	private void setWeb(String img_url) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		webView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Requesting focus on touch lets page inputs receive key events; returning false
				// leaves the touch to the web view's own handling.
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new JoneyWebViewClient());
		webView.setVisibility(View.VISIBLE);
		// Clears the previous page first so its content is not shown while the new URL loads.
		webView.clearView();
		webView.loadUrl(img_url);
	}
	
	@SuppressLint("NewApi")
	private void initialize(ArrayList<ShopGoodsDatailsList> list) {
		// The carousel is a fragment looked up in the layout by id; an empty image list returns
		// before any data is given to it.
		cycleViewPager = (ShopGoodDetailsViewPager)getFragmentManager().findFragmentById(R.id.shop_goods_details_page);
		if (list.isEmpty()) {
			return;
		}
		// Wraps the list for looping: last image, then every image, then the first, so n images
		// give n+2 views, e.g. [A,B,C] becomes [C,A,B,C,A].
		views.add(ViewFactory.getImageView(this, list.get(list.size() - 1).getUrl()));
		for (int i = 0; i < list.size(); i++) {
			views.add(ViewFactory.getImageView(this, list.get(i).getUrl()));
		}
		views.add(ViewFactory.getImageView(this, list.get(0).getUrl()));
		// Enables cycling and automatic paging every 3000 ms, with the indicator centred.
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, list, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(3000);
		cycleViewPager.setIndicatorCenter();
	}
	
	/**
	 * Image taps in the carousel are received and ignored.
	 */
	private ShopGoodDetailsViewPager.ImageCycleViewListener mAdCycleViewListener = new ShopGoodDetailsViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ShopGoodsDatailsList info, int position, View imageView) {
		}
	};
	
	/**
	 * 初始化图片管理工具
	 */
	private void configImageLoader() {
		// The loading, empty-URI and failure states all show icon_stub; images are cached in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_stub)
				.showImageOnFail(R.drawable.icon_stub).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Loader threads run below normal priority, memory keeps one size per image, disk files
		// get MD5 names, and LIFO order loads the newest requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
