/*
 * Builds the account screen: the phone number, a level badge, a progress bar toward the next
 * level, menu rows that open other screens, and logout. onCreateView reads the stored login data
 * once, and initView draws everything that depends on it, including rows shown only to managers.
 * Each onResume posts message 1000 to the handler, which calls setData, so level progress is
 * fetched again every time the screen comes back. Three menu rows and logout send POST requests on
 * the app-wide queue. The web rows open MoreWebActivity with the returned address, and logout
 * closes the host activity however the request ends.
 */
package com.jalnorel.cungualliance.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.ActivateRefundActivity;
import com.jalnorel.cungualliance.activity.ActivateRefundOldActivity;
import com.jalnorel.cungualliance.activity.BillActivity;
import com.jalnorel.cungualliance.activity.Equipment.EquipmentTransfer;
import com.jalnorel.cungualliance.activity.MerchantActivity;
import com.jalnorel.cungualliance.activity.MoreWebActivity;
import com.jalnorel.cungualliance.activity.ProjectIntroductionActivity;
import com.jalnorel.cungualliance.activity.ShareMakeMoneyActivity;
import com.jalnorel.cungualliance.activity.TimeLimitActivity;
import com.jalnorel.cungualliance.activity.UnderlingActivity;
import com.jalnorel.cungualliance.activity.UpgradeActivity;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.info.ShareWebInfo;
import com.jalnorel.cungualliance.shop.activity.ShopMyOrder;
import com.jalnorel.cungualliance.shop.entity.ShopGetHeadUrl;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.lidroid.xutils.ViewUtils;

import java.util.Map;

public class UserFragment extends BaseFragment implements View.OnClickListener {

	private TextView now_level;
	private TextView next_level;
	private TextView consumption_tv;
	private TextView disparity_tv;
	private ImageView level_line;
	private RelativeLayout level_line_rl;
	/**
	 * Pixel width of the decoded bar background bitmap; setData sets the progress image to a
	 * fraction of this width.
	 */
	private int line_width;

	private ImageView me_img_head;
	private TextView text_tel;
	private String name;
	private SPConfig spConfig;
	private LoginData loginData;
	/**
	 * Manager flag from the stored login data, where "1" means manager; it is read once in
	 * onCreateView.
	 */
	private String is_manager;
	private ProgressDialog pbDialog;
	private TextView text_title;
	private TextView business_qr_code;
	/**
	 * Posting through this handler runs setData in a later pass of the main loop, not inside
	 * onResume itself.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				setData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_user, null);
		ViewUtils.inject(this, view);
		spConfig = SPConfig.getInstance(getActivity());
		name = spConfig.getUserInfo().getMobile();
		// Reads the stored user info again; initView takes is_manager and the RBAW flag from this
		// copy.
		loginData = SPConfig.getInstance(getActivity()).getUserInfo();
		is_manager = loginData.getIs_manager();
		pbDialog = new ProgressDialog(getActivity());
		pbDialog.setMessage("正在检查更新,请稍候...");
		pbDialog.setCancelable(false);
		Log.d("main", "onCreateView: ");
		// initView needs name, spConfig, loginData and is_manager, so it must run after all of
		// them are set above.
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on the first display and again on every return to this screen, so progress made
		// elsewhere shows up.
		handler.sendEmptyMessage(1000);
	}

	private void setData() {
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> params = GetMap.getMap(getActivity());
		// Asks about the level above the stored one, so a stored level "2" sends "3". A stored
		// level that is not an integer makes parseInt throw here, before any request is sent.
		params.put("level", (Integer.parseInt(spConfig.getUserInfo().getLevel()) + 1) + "");
		GsonRequest<ShopGetHeadUrl> request = new GsonRequest<ShopGetHeadUrl>(
				Request.Method.POST, WebSite.GET_LEVEL_INFO, ShopGetHeadUrl.class,
				new Response.Listener<ShopGetHeadUrl>() {

					@Override
					public void onResponse(ShopGetHeadUrl response) {
						if (response.getResult().getCode() == 10000) {
							// Any response manager flag other than "0" goes to the else branch,
							// which hides the whole progress row.
							if(response.getData().getIs_manager().equals("0")){
								// A null or empty next-level name leaves the bar and both texts as
								// initView left them.
								if(response.getData().getName() != null && !response.getData().getName().equals("")){
									// The response flag is "0" here, so this branch runs when the
									// stored user's flag is not "0". The next level then reads
									// MAX, the remaining count is hidden and the bar fills the
									// full line_width.
									if(!spConfig.getUserInfo().getIs_manager().equals(response.getData().getIs_manager())){
										next_level.setText("MAX");
										disparity_tv.setVisibility(View.GONE);
										float bili = 1;
										ViewGroup.LayoutParams para = level_line.getLayoutParams();
										para.width = (int) (line_width * bili);
										level_line.setLayoutParams(para);
									}else {
										next_level.setText(response.getData().getName());
										// Type "1" shows fixed texts, 0 ordered and 1 still
										// needed, with an empty bar.
										if(response.getData().getType().equals("1")){
											consumption_tv.setText("已下单" + 0 + "台");
											disparity_tv.setText("距离升级还需下单" +1 + "台");
											float bili = 0;
											ViewGroup.LayoutParams para = level_line.getLayoutParams();
											para.width = (int) (line_width * bili);
											level_line.setLayoutParams(para);
										}
										else{
											consumption_tv.setText("已推广" + response.getData().getAlready_num() + "台");
											// The remaining count is packagenum minus already_num
											// as floats, then trimmed. For example, packagenum
											// "10" and already_num "4" give 6.0, which is shown as
											// "6".
											disparity_tv.setText("距升级还需推广" + trimZero(String.valueOf((Float.parseFloat(response.getData().getPackagenum()) - Float.parseFloat(response.getData().getAlready_num())))) + "台");
											// Fraction of the bar to fill. 4 of 10 gives 0.4, so a
											// line_width of 300 px gives a 120 px bar; the int
											// cast drops any fraction of a pixel.
											float bili = Float.parseFloat(response.getData().getAlready_num()) / Float.parseFloat(response.getData().getPackagenum());
											ViewGroup.LayoutParams para = level_line.getLayoutParams();
											para.width = (int) (line_width * bili);
											level_line.setLayoutParams(para);
										}
									}
								}
							}else {
								level_line_rl.setVisibility(View.GONE);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}, params);
		// 20 second timeout with one retry; the multiplier 1.0 keeps the retry at the same
		// timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(
				20 * 1000, 1, 1.0f));
		queue.add(request);
	}

	/**
	 * Strips trailing zeros and then a bare trailing point, but only when a point appears after
	 * the first character. For example, "6.50" becomes "6.5" and "6.0" becomes "6." and then "6".
	 * "100" has no point, so it is left alone and its integer zeros survive.
	 */
	private String trimZero(String str) {
		if (str.indexOf(".") > 0) {
			str = str.replaceAll("0+?$", "");//去掉多余的0
			str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return str;
	}

	void initView(View v) {
		text_tel = (TextView) v.findViewById(R.id.me_text_tel);
		text_tel.setText(name);
		me_img_head = (ImageView) v.findViewById(R.id.me_img_head);
		// Maps stored lfid values "1" to "12" to badge images; any other value falls back to the
		// same badge as "1".
		String nameLv = spConfig.getUserInfo().getLfid();
		if (nameLv.toString().equals("1")) {
			me_img_head.setImageResource(R.drawable.level_v_ic);
		} else if (nameLv.toString().equals("2")) {
			me_img_head.setImageResource(R.drawable.level_v0_ic);
		} else if (nameLv.toString().equals("3")) {
			me_img_head.setImageResource(R.drawable.level_v1_ic);
		} else if (nameLv.toString().equals("4")) {
			me_img_head.setImageResource(R.drawable.level_v2_ic);
		} else if (nameLv.toString().equals("5")) {
			me_img_head.setImageResource(R.drawable.level_v3_ic);
		} else if (nameLv.toString().equals("6")) {
			me_img_head.setImageResource(R.drawable.level_smallcao_ic);
		} else if (nameLv.toString().equals("7")) {
			me_img_head.setImageResource(R.drawable.level_bigcao_ic);
		} else if (nameLv.toString().equals("8")) {
			me_img_head.setImageResource(R.drawable.level_bigv_ic);
		} else if (nameLv.toString().equals("9")) {
			me_img_head.setImageResource(R.drawable.level_bigbigv_ic);
		} else if (nameLv.toString().equals("10")) {
			me_img_head.setImageResource(R.drawable.level_zishen_ic);
		} else if (nameLv.toString().equals("11")) {
			me_img_head.setImageResource(R.drawable.level_zuanshi_ic);
		} else if (nameLv.toString().equals("12")) {
			me_img_head.setImageResource(R.drawable.level_huangguan_ic);
		} else {
			me_img_head.setImageResource(R.drawable.level_v_ic);
		}

		text_title = (TextView) v.findViewById(R.id.head_text_title);
		text_title.setText("我的");

		now_level = (TextView) v.findViewById(R.id.shop_my_center_now_level);
		now_level.setText("当前" + spConfig.getUserInfo().getLevelname());
		next_level = (TextView) v
				.findViewById(R.id.shop_my_center_next_level);
		consumption_tv = (TextView) v
				.findViewById(R.id.shop_my_center_consumption);
		disparity_tv = (TextView) v.findViewById(R.id.shop_my_center_disparity);
		// Decoding the drawable gives its width in pixels at this device's density, and that width
		// counts as the full length of the bar.
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.shop_my_level_line_bg);
		line_width = bm.getWidth();
		level_line = (ImageView) v.findViewById(R.id.shop_my_level_line);
		level_line_rl = (RelativeLayout) v.findViewById(R.id.user_level_line_rl);
		v.findViewById(R.id.my_commercial_rl).setOnClickListener(this);
		v.findViewById(R.id.my_up_rl).setOnClickListener(this);
		v.findViewById(R.id.my_bill_rl).setOnClickListener(this);
		v.findViewById(R.id.user_logistics_ll).setOnClickListener(this);
		LinearLayout user_equipment_ll = (LinearLayout) v.findViewById(R.id.user_equipment_ll);	//设备
		user_equipment_ll.setOnClickListener(this);
		v.findViewById(R.id.activity_my_old_user_list).setOnClickListener(this);//直属会员
		v.findViewById(R.id.user_share_make_money_ll).setOnClickListener(this);
		v.findViewById(R.id.activity_projects_list).setOnClickListener(this);
		v.findViewById(R.id.activity_my_agency_list).setOnClickListener(this);
		v.findViewById(R.id.user_study_ll).setOnClickListener(this);
		v.findViewById(R.id.user_company_introduction_ll).setOnClickListener(this);
		v.findViewById(R.id.my_about_rl).setOnClickListener(this);
		v.findViewById(R.id.my_text_logout).setOnClickListener(this);
		LinearLayout ll_activation_other = (LinearLayout) v.findViewById(R.id.ll_activation_other);
		ll_activation_other.setOnClickListener(this);

		View view1 = v.findViewById(R.id.view1);
		LinearLayout ll_time_limit = (LinearLayout) v.findViewById(R.id.ll_time_limit);
		ll_time_limit.setOnClickListener(this);

		// The time-limited row is shown only for managers with RBAW "1". It is never hidden here,
		// so for everyone else it keeps the visibility set in the layout.
		if (is_manager.equals("1") && loginData.getRBAW().equals("1")) {
			ll_time_limit.setVisibility(View.VISIBLE);
		}
		// Managers see the activation row, its divider and the equipment row; for everyone else
		// all three are removed.
		if (is_manager.equals("1")) {
			ll_activation_other.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			user_equipment_ll.setVisibility(View.VISIBLE);
		} else {
			ll_activation_other.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			user_equipment_ll.setVisibility(View.GONE);
		}
		// Managers also lose the direct-member row and its line. This check reads the flag from
		// spConfig instead of is_manager, but both come from getUserInfo.
		if(spConfig.getUserInfo().getIs_manager().equals("1")){
			v.findViewById(R.id.activity_my_old_user_list).setVisibility(View.GONE);
			v.findViewById(R.id.activity_my_old_user_line).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_commercial_rl:
			startIntent(getActivity(), MerchantActivity.class);
			break;
		case R.id.my_up_rl:
			startIntent(getActivity(), UpgradeActivity.class);
			break;
		// This case and two web rows below follow one pattern: POST to an address from WebSite,
		// and on code 10000 open MoreWebActivity with a title and the returned url. Any other
		// code, or a network failure, does nothing visible.
		case R.id.my_about_rl:
			RequestQueue queue8 = CunguApp.getInstance().getRequestQueue();
			Map<String, String> params8 = GetMap.getMap(getActivity());
			GsonRequest<ShareWebInfo> request8 = new GsonRequest<ShareWebInfo>(
					Request.Method.POST, WebSite.WEB_CON_ME, ShareWebInfo.class,
					new Response.Listener<ShareWebInfo>() {

						@Override
						public void onResponse(ShareWebInfo response) {
							if (response.getResult().getCode() == 10000) {
								Bundle bundle = new Bundle();
								bundle.putString("title", "联系我们");
								bundle.putString("url", response.getData()
										.getUrl());
								startIntentPost(getActivity(),
										MoreWebActivity.class, bundle);

							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}, params8);
			request8.setRetryPolicy(new DefaultRetryPolicy(
					20 * 1000, 1, 1.0f));
			queue8.add(request8);
			break;
		// Logout first asks for confirmation; only confirm sends the request.
		case R.id.my_text_logout:
			dialog();
			break;
		case R.id.my_bill_rl:
			startIntent(getActivity(), BillActivity.class);
			break;
		case R.id.ll_time_limit:
			startActivity(new Intent(getActivity(), TimeLimitActivity.class));
			break;
		case R.id.user_logistics_ll:
			startIntent(getActivity(), ShopMyOrder.class);
			break;
		case R.id.ll_activation_other:
			Intent intent = new Intent(getActivity(), ActivateRefundActivity.class);
			// Tells ActivateRefundActivity that it was opened from this screen.
			intent.putExtra("from" , "userFragment");
			startActivity(intent);
			break;
		case R.id.user_equipment_ll:
			startIntent(getActivity(), EquipmentTransfer.class);
			break;
		case R.id.activity_projects_list://产品说明
			// Same pattern as the contact row, but for the product description page and its own
			// endpoint.
			RequestQueue queue = CunguApp.getInstance().getRequestQueue();
			Map<String, String> params = GetMap.getMap(getActivity());
			GsonRequest<ShareWebInfo> request = new GsonRequest<ShareWebInfo>(
					Request.Method.POST, WebSite.WEB_PRO_INTRO,
					ShareWebInfo.class, new Response.Listener<ShareWebInfo>() {

						@Override
						public void onResponse(ShareWebInfo response) {
							if (response.getResult().getCode() == 10000) {
								Bundle bundle = new Bundle();
								bundle.putString("title", "产品说明");
								bundle.putString("url", response.getData()
										.getUrl());
								startIntentPost(getActivity(),
										MoreWebActivity.class, bundle);

							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}, params);
			request.setRetryPolicy(new DefaultRetryPolicy(
					20 * 1000, 1, 1.0f));
			queue.add(request);
			break;
		case R.id.activity_my_agency_list://我的直联代理
			startIntent(getActivity(), UnderlingActivity.class);
			break;
		case R.id.activity_my_old_user_list://直属会员
			startIntent(getActivity(), ActivateRefundOldActivity.class);
			break;
		case R.id.user_share_make_money_ll://分享赚钱
			startIntent(getActivity(), ShareMakeMoneyActivity.class);
			break;
		case R.id.user_study_ll://项目介绍
			startIntent(getActivity(), ProjectIntroductionActivity.class);
			break;
		case R.id.user_company_introduction_ll://公司介绍
			// Same pattern again, for the company introduction page.
			RequestQueue queue3 = CunguApp.getInstance().getRequestQueue();
			Map<String, String> params3 = GetMap.getMap(getActivity());
			GsonRequest<ShareWebInfo> request3 = new GsonRequest<ShareWebInfo>(
					Request.Method.POST, WebSite.WEB_COM_INTRO,
					ShareWebInfo.class, new Response.Listener<ShareWebInfo>() {

						@Override
						public void onResponse(ShareWebInfo response) {
							if (response.getResult().getCode() == 10000) {
								Bundle bundle = new Bundle();
								bundle.putString("title", "公司介绍");
								bundle.putString("url", response.getData()
										.getUrl());
								startIntentPost(getActivity(),
										MoreWebActivity.class, bundle);

							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}, params3);
			request3.setRetryPolicy(new DefaultRetryPolicy(
					20 * 1000, 1, 1.0f));
			queue3.add(request3);
			break;
		}
	}

	/**
	 * Builds the confirmation dialog with DialogUtil and sets a centred black message view as its
	 * content. Confirm calls LoginOut; cancel does nothing.
	 */
	private void dialog() {
		DialogUtil alertDialog = new DialogUtil(getActivity(), "安全退出",
				2, new DialogUtil.OnCancleAndConfirmListener() {
			@Override
			public void confirm() {
				LoginOut();
			}
			@Override
			public void cancle() {
			}
		});
		TextView view = new TextView(getActivity());
		view.getResources().getDimension(R.dimen.font_size_xlarge);
		view.setText("确定要退出登录吗？");
		view.setTextColor(Color.parseColor("#000000"));
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		alertDialog.setContent(view);
	}

	/**
	 * 退出
	 */

	private void LoginOut() {
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> params = GetMap.getMap(getActivity());
		// The response body is never read. Success and failure both close the host activity, so
		// the user leaves the screen even when the server call fails.
		GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
				Request.Method.POST, WebSite.LoginOutUrl, RcodeInfo.class,
				new Response.Listener<RcodeInfo>() {

					@Override
					public void onResponse(RcodeInfo response) {
						// null once the screen is gone: nothing is left to close
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				}, params);
		request.setRetryPolicy(new DefaultRetryPolicy(
				20 * 1000, 1, 1.0f));
		queue.add(request);
	}
}
