/*
 * Hosts the shop's four bottom tabs and an advert overlay that is shown once per period. onCreate
 * injects the views, selects the store tab and shows its fragment. onCheckedChanged maps each
 * radio button to an index for changeFragment, which hides every fragment created so far and then
 * adds or shows the chosen one in a single transaction. initInfo fetches data to decide whether to
 * show the advert, and onResume runs a version check. The back key opens an exit dialog, and
 * confirming it logs out and finishes the activity.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.fragment.WalletFragment;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.shop.entity.ShopHotGoods_Info;
import com.jalnorel.cungualliance.shop.fragment.ShopMyCenterFragment;
import com.jalnorel.cungualliance.shop.fragment.ShopStoreFragment;
import com.jalnorel.cungualliance.shop.fragment.ShoppingCartFragment;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.DialogUtil.OnCancleAndConfirmListener;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.Img_headUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

public class ShopMainActivity extends BaseActivity implements
OnCheckedChangeListener {

	/**
	 * Filled by ViewUtils.inject in onCreate. It is null before that call, so nothing may use it
	 * earlier.
	 */
	@ViewInject(R.id.shop_main_bottom_tabs)
	private RadioGroup group;
	@ViewInject(R.id.shop_main_store)
	private RadioButton main_home;

	private FragmentManager fragmentManager;
	private ShopStoreFragment store;
	private WalletFragment wallet;
	private ShoppingCartFragment shopping_cart;
	private ShopMyCenterFragment my_center;
	
	public static Activity activity;
	private SPConfig spConfig;

	public static final String FIRST_RUN = "first";
	/**
	 * Read from the preferences file named by img_time. True means the advert has not yet been
	 * shown in that period.
	 */
	private boolean first;

	private ImageButton shop_main_ad_img;
	/**
	 * Name of the SharedPreferences file that records whether the advert was shown. It is set in
	 * initInfo.
	 */
	public static String img_time="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_main);
		ViewUtils.inject(this);
		fragmentManager = getSupportFragmentManager();
		// The tab is checked before the listener is attached, so this call does not fire
		// onCheckedChanged. changeFragment(0) then shows the store explicitly.
		main_home.setChecked(true);
		group.setOnCheckedChangeListener(this);
		changeFragment(0);
		initInfo();
	}
	
	private void initInfo() {
		shop_main_ad_img = (ImageButton) findViewById(R.id.shop_main_ad);
		// Seconds since the epoch. Keeping the first five digits of a ten-digit value drops the
		// last five, for example "1234567890" becomes "12345", so the file name changes every
		// 100000 seconds.
		long time = System.currentTimeMillis()/1000;
		img_time = String.valueOf(time).substring(0, 5);
		Log.e("时间戳",img_time);
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<ShopHotGoods_Info> request = new GsonRequest<ShopHotGoods_Info>(
				Method.POST, WebSite.Get_Hot_Goods, ShopHotGoods_Info.class, new Response.Listener<ShopHotGoods_Info>() {

					@Override
					public void onResponse(ShopHotGoods_Info response) {
						// When the code is not 10000, nothing runs, and the advert keeps the
						// visibility it has in the layout.
						if (response.getResult().getCode() == 10000) {
							// The null check runs first, so a missing mallswitch goes to the else
							// branch and hides the advert instead of throwing.
							if (response.getData().getMallswitch()!=null
									&&response.getData().getMallswitch().equals("1")) {
								// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
								SharedPreferences ad_sp = getSharedPreferences(img_time, Context.MODE_PRIVATE);
								first = ad_sp.getBoolean(FIRST_RUN, true);
								// Only the first qualifying response within a period shows the
								// advert and stores false. Later launches with the same img_time
								// skip this block and leave the visibility unchanged.
								if (first) {
									// 存入数据
									SharedPreferences ad_sps = getSharedPreferences(img_time, Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = ad_sps.edit();
									if (first) {
										editor.putBoolean(FIRST_RUN, false);
									}
									// commit writes synchronously, so the flag is saved before the
									// image starts loading.
									editor.commit();
									shop_main_ad_img.setVisibility(View.VISIBLE);
									// The image path from the response is appended to the image
									// server host.
									Img_headUtil.load_img_head_ad(ShopMainActivity.this, AppConfig.SERVER_HOST_IMG+response.getData().getAd(),
											shop_main_ad_img);
								}
							}else{
								shop_main_ad_img.setVisibility(View.GONE);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}, map);
		queue.add(request);
		
		shop_main_ad_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the advert only hides it and does not navigate anywhere.
				shop_main_ad_img.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		switch (checkId) {
		case R.id.shop_main_store:
			changeFragment(0);
			break;
		case R.id.shop_main_wallet:
			changeFragment(1);
			break;
		case R.id.shop_main_shopping_cart:
			changeFragment(2);
			break;
		case R.id.shop_main_my:
			changeFragment(3);
			break;
		}
	}

	/**
	 * Indexes 0 to 2 create their fragment on first use and show it again on later calls. Index 3
	 * builds and adds a new ShopMyCenterFragment on every call. Any other index only hides the
	 * fragments created so far.
	 */
	public void changeFragment(int index) {
		FragmentTransaction trans = fragmentManager.beginTransaction();
		// Hiding every existing fragment first means only the chosen one is visible after commit.
		hideFragments(trans);

		switch (index) {
		case 0:
			if (store == null) {
				store = new ShopStoreFragment();
				trans.add(R.id.shop_main_content, store);
			} else {
				trans.show(store);
			}
			break;
		case 1:
			if (wallet == null) {
				wallet = new WalletFragment();
				trans.add(R.id.shop_main_content, wallet);
			} else {
				trans.show(wallet);
			}
			break;
		case 2:
			if (shopping_cart == null) {
				shopping_cart = new ShoppingCartFragment();
				trans.add(R.id.shop_main_content, shopping_cart);
			} else {
				trans.show(shopping_cart);
			}
			break;
		case 3:
			my_center = new ShopMyCenterFragment();
			trans.add(R.id.shop_main_content, my_center);
			break;
		}
		trans.commit();
	}

	/**
	 * The null checks skip tabs that have never been opened, since their fragments do not exist
	 * yet.
	 */
	private void hideFragments(FragmentTransaction trans) {
		if (store != null) {
			trans.hide(store);
		}
		if (wallet != null) {
			trans.hide(wallet);
		}
		if (shopping_cart != null) {
			trans.hide(shopping_cart);
		}
		if (my_center != null) {
			trans.hide(my_center);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the activity returns to the foreground, not only at start.
		checkVersion(this,false);
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly. The activity ends only through the dialog's confirm path,
		// which goes through LoginOut.
		dialog();
	}

	// 退出登录对话框
	private void dialog() {
		DialogUtil dialog = new DialogUtil(ShopMainActivity.this, "安全退出",
				2,
				new OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						LoginOut();
					}

					@Override
					public void cancle() {
					}
				});
		TextView tv = new TextView(this);
		tv.setText("确定要退出登录吗？");
		float tv_size = tv.getResources().getDimension(R.dimen.font_size_xlarge);
		tv.setTextColor(Color.parseColor("#000000"));
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		dialog.setContent(tv);
	}

	/**
	 * Sends the logout request and finishes the activity whether the request succeeds or fails, so
	 * leaving does not depend on the network.
	 */
	private void LoginOut() {
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
				Method.POST, WebSite.LoginOutUrl,
				RcodeInfo.class, new Response.Listener<RcodeInfo>() {

					@Override
					public void onResponse(RcodeInfo response) {
						finish();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						finish();
					}
				}, map);
		// Sets a 20 s timeout and one retry. With a backoff multiplier of 1, Volley doubles the
		// timeout to 40 s for the retry.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
		queue.add(request);
	}

}
