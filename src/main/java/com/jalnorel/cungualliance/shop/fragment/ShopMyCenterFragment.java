/*
 * Shows the shop user's personal center: a header bar, the avatar and nickname, the member level
 * with a progress bar toward the next level, the sales total, and count badges for three order
 * states. Each time the fragment resumes, a background thread posts a message to the main-thread
 * handler, and the handler calls setData. setData sends a POST request through Volley, and its
 * response fills the views. Clicks open other screens; the order rows pass a flag to ShopMyOrder.
 * Logging out asks for confirmation first, then sends a logout request and finishes the host
 * activity.
 */
package com.jalnorel.cungualliance.shop.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.ContactUsActivity;
import com.jalnorel.cungualliance.activity.MessageCenterActivity;
import com.jalnorel.cungualliance.activity.MySuperiorActivity;
import com.jalnorel.cungualliance.activity.ProjectIntroductionActivity;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.shop.activity.SettingActivity;
import com.jalnorel.cungualliance.shop.activity.ShopMyMaterial;
import com.jalnorel.cungualliance.shop.activity.ShopMyOrder;
import com.jalnorel.cungualliance.shop.activity.ShopPublicFund;
import com.jalnorel.cungualliance.shop.activity.ShopSubbranch;
import com.jalnorel.cungualliance.shop.entity.ShopGetHeadUrl;
import com.jalnorel.cungualliance.shop.utils.ShopImg_headUtil;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.lidroid.xutils.ViewUtils;

import java.util.Map;

// 商城个人
public class ShopMyCenterFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Header bar views shared with other screens; initview recolors them and sets this screen's
	 * title.
	 */
	private RelativeLayout head_bg;
	private TextView text_title;
	private ImageView text_left;
	
	/**
	 * Must be set before initview runs, because initview reads the stored user name from it.
	 */
	private SPConfig spConfig;
	
	
	/**
	 * Filled by the setData response, except the nickname, which comes from local storage.
	 */
	private ImageView head_iv;
	private TextView nickname_tv;
	private TextView now_level;
	private TextView next_level;
	private TextView consumption_tv;
	private TextView disparity_tv;
	
	/**
	 * Progress bar whose width setData sets to a fraction of line_width, the pixel width of the
	 * bar's background drawable.
	 */
	private ImageView level_line;
	private int line_width;
	
	/**
	 * Order count badges: a digit drawable for "1" to "9", hidden for "0", and an ellipsis image
	 * for any other value.
	 */
	private ImageView paying_tv;//待付款
	private ImageView receipting_tv;//待收货
	private ImageView shipping_tv;//待发货

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_my_center,null);
		// Runs injection before initview, which then looks up every view by id itself.
		ViewUtils.inject(this,view);
		
		spConfig = SPConfig.getInstance(getActivity());
		
		initview(view);
		
		return view;
	}

	/**
	 * Finds and styles the views, measures the full bar length and registers this fragment as the
	 * click listener. A view it does not register never reaches onClick.
	 */
	private void initview(View view){
		head_bg = (RelativeLayout) view.findViewById(R.id.head_top_bg);
		head_bg.setBackgroundColor(Color.parseColor("#F5D156"));
		
		text_title = (TextView) view.findViewById(R.id.head_text_title);
		text_title.setTextColor(Color.parseColor("#000000"));
		text_title.setText("村菇梦用户");
		
		text_left = (ImageView) view.findViewById(R.id.head_img_left);
		text_left.setImageResource(R.drawable.head_back_arrow_black);
		text_left.setOnClickListener(this);
		
	    // The bitmap is decoded only to read its width. That width is the bar length for a ratio
	    // of 1.
	    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_my_level_line_bg);
	    line_width = bitmap.getWidth();
	    
	    level_line = (ImageView) view.findViewById(R.id.shop_my_level_line);
		
		head_iv = (ImageView) view.findViewById(R.id.shop_my_icon_tv);
		head_iv.setOnClickListener(this);
		
		now_level = (TextView) view.findViewById(R.id.shop_my_center_now_level);
		next_level = (TextView) view.findViewById(R.id.shop_my_center_next_level);
		
		consumption_tv = (TextView) view.findViewById(R.id.shop_my_center_consumption);
		
		disparity_tv = (TextView) view.findViewById(R.id.shop_my_center_disparity);
		
		nickname_tv = (TextView) view.findViewById(R.id.shop_my_nickname_tv);
		// The nickname comes from locally saved user info and is set once here, not refreshed on
		// resume.
		nickname_tv.setText(spConfig.getUserInfo().getName());
		
		
		paying_tv = (ImageView) view.findViewById(R.id.shop_my_center_paying_tv);
		
		
		receipting_tv = (ImageView) view.findViewById(R.id.shop_my_center_receipting_tv);
		
		
		shipping_tv = (ImageView) view.findViewById(R.id.shop_my_center_shipping_tv);
		
		
		//监听器
		view.findViewById(R.id.shop_my_order).setOnClickListener(this);
		// Some registered ids have no case in onClick: shop_bar_my_means_tv, shop_bar_my_shop_tv,
		// the instruction manual, the offline address, the chart position and the love ranking.
		// Clicks on them fall to the default branch and have no effect.
		view.findViewById(R.id.shop_my_daifukuan_rl).setOnClickListener(this);
		view.findViewById(R.id.shop_my_daifahuo_rl).setOnClickListener(this);
		view.findViewById(R.id.shop_my_daishouhuo_rl).setOnClickListener(this);
		view.findViewById(R.id.shop_my_yiwancheng_rl).setOnClickListener(this);
		view.findViewById(R.id.center_message_tv).setOnClickListener(this);
		view.findViewById(R.id.login_out_tv).setOnClickListener(this);
		view.findViewById(R.id.shop_bar_my_means_tv).setOnClickListener(this);
		view.findViewById(R.id.shop_bar_my_msg_tv).setOnClickListener(this);
		view.findViewById(R.id.shop_bar_my_shop_tv).setOnClickListener(this);
		view.findViewById(R.id.shop_bar_my_subbranch_tv).setOnClickListener(this);
		view.findViewById(R.id.shop_bar_my_administrator_tv).setOnClickListener(this);
		view.findViewById(R.id.shop_center_instruction_manual_ll).setOnClickListener(this);
		view.findViewById(R.id.shop_my_branch_cmmission_ll).setOnClickListener(this);
		view.findViewById(R.id.shop_offline_address_ll).setOnClickListener(this);
		view.findViewById(R.id.shop_about_us_ll).setOnClickListener(this);
		view.findViewById(R.id.shop_projects_list_ll).setOnClickListener(this);
		view.findViewById(R.id.shop_my_chartposition_ll).setOnClickListener(this);
		view.findViewById(R.id.shop_my_love_ranking_list_ll).setOnClickListener(this);
		view.findViewById(R.id.shop_setting_ll).setOnClickListener(this);
		
		
	}
	//设置数据
	private void setData(){
		
		// Fetches the profile data for this screen. It runs on the main thread, called from the
		// handler, so the callbacks can update views directly.
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(getActivity());
		GsonRequest<ShopGetHeadUrl> request = new GsonRequest<ShopGetHeadUrl>(Request.Method.POST,
				WebSite.Shop_Get_Head_Portrait, ShopGetHeadUrl.class,
				new Response.Listener<ShopGetHeadUrl>() {
					@Override
					public void onResponse(ShopGetHeadUrl info) {
						// Only result code 10000 fills the screen. Any other code only resets the
						// avatar, so texts from an earlier successful load stay visible.
						if(info.getResult().getCode() == 10000){
							// A null or empty path falls back to the bundled icon. Otherwise the
							// relative path is appended to the image host.
							if(info.getData().getHead_portrait_url() != null && !info.getData().getHead_portrait_url().equals("")){
								ShopImg_headUtil.load_img_head(getActivity(), AppConfig.SERVER_HOST_IMG+info.getData().getHead_portrait_url(), head_iv);
							}else{
								head_iv.setBackgroundResource(R.drawable.shop_my_icon);
							}
							
							// A null or empty level leaves both level texts as they were. "5" is
							// treated as the top and shows MAX. Any other level shows the next
							// one, so "3" becomes "V4".
							if(info.getData().getLevel() != null && !info.getData().getLevel().equals("")){
								now_level.setText("当前V"+info.getData().getLevel());
								if(info.getData().getLevel().equals("5")){
									next_level.setText("MAX");
								}else{
									next_level.setText("V"+(Integer.parseInt(info.getData().getLevel())+1));
								}
								
							}
							
							consumption_tv.setText("您已销售"+info.getData().getConsumption()+"元");
							
							disparity_tv.setText("距离升级还需"+info.getData().getDisparity()+"元");
							
							// Ratio = sold / (sold + still needed). With consumption "300" and
							// disparity "700", the ratio is 300 / 1000 = 0.3. If both are "0", the
							// float division gives NaN, and casting NaN to int gives 0, so the bar
							// has no width.
							float bili = Float.parseFloat(info.getData().getConsumption()) / (Float.parseFloat(info.getData().getDisparity()) + Float.parseFloat(info.getData().getConsumption()));
							
							ViewGroup.LayoutParams para;
							
							// The view's existing params are changed in place and then passed back
							// through setLayoutParams, which asks for a new layout so the new
							// width takes effect.
							para = level_line.getLayoutParams();

							// With line_width 400 and a ratio of 0.3, the bar is (int) 120.0 = 120
							// px wide.
							para.width = (int) (line_width * bili);
							
							level_line.setLayoutParams(para);
							
							// Made visible first because the "0" branch hides it. Without this, a
							// badge hidden on an earlier refresh would stay hidden after its count
							// rose.
							paying_tv.setVisibility(View.VISIBLE);
							if(info.getData().getPaying().equals("1")){//待付款
								paying_tv.setBackgroundResource(R.drawable.one);
							}else if(info.getData().getPaying().equals("2")){
								paying_tv.setBackgroundResource(R.drawable.two);
							}else if(info.getData().getPaying().equals("3")){
								paying_tv.setBackgroundResource(R.drawable.three);
							}else if(info.getData().getPaying().equals("4")){
								paying_tv.setBackgroundResource(R.drawable.four);
							}else if(info.getData().getPaying().equals("5")){
								paying_tv.setBackgroundResource(R.drawable.five);
							}else if(info.getData().getPaying().equals("6")){
								paying_tv.setBackgroundResource(R.drawable.six);
							}else if(info.getData().getPaying().equals("7")){
								paying_tv.setBackgroundResource(R.drawable.seven);
							}else if(info.getData().getPaying().equals("8")){
								paying_tv.setBackgroundResource(R.drawable.eight);
							}else if(info.getData().getPaying().equals("9")){
								paying_tv.setBackgroundResource(R.drawable.nine);
							}else if(info.getData().getPaying().equals("0")){
								paying_tv.setVisibility(View.GONE);
							}else{
								// Strings such as "10" or "12" match none of the digits, so they
								// show the ellipsis image.
								paying_tv.setBackgroundResource(R.drawable.ellipsis);
							}
							
							// Same mapping as the paying badge, here for the count of orders
							// awaiting receipt.
							receipting_tv.setVisibility(View.VISIBLE);
							if(info.getData().getReceipting().equals("1")){//待收货
								receipting_tv.setBackgroundResource(R.drawable.one);
							}else if(info.getData().getReceipting().equals("2")){
								receipting_tv.setBackgroundResource(R.drawable.two);
							}else if(info.getData().getReceipting().equals("3")){
								receipting_tv.setBackgroundResource(R.drawable.three);
							}else if(info.getData().getReceipting().equals("4")){
								receipting_tv.setBackgroundResource(R.drawable.four);
							}else if(info.getData().getReceipting().equals("5")){
								receipting_tv.setBackgroundResource(R.drawable.five);
							}else if(info.getData().getReceipting().equals("6")){
								receipting_tv.setBackgroundResource(R.drawable.six);
							}else if(info.getData().getReceipting().equals("7")){
								receipting_tv.setBackgroundResource(R.drawable.seven);
							}else if(info.getData().getReceipting().equals("8")){
								receipting_tv.setBackgroundResource(R.drawable.eight);
							}else if(info.getData().getReceipting().equals("9")){
								receipting_tv.setBackgroundResource(R.drawable.nine);
							}else if(info.getData().getReceipting().equals("0")){
								receipting_tv.setVisibility(View.GONE);
							}else{
								receipting_tv.setBackgroundResource(R.drawable.ellipsis);
							}
							
							// Same mapping again, for the count of orders awaiting shipment.
							shipping_tv.setVisibility(View.VISIBLE);
							if(info.getData().getShipping().equals("1")){//待发货
								shipping_tv.setBackgroundResource(R.drawable.one);
							}else if(info.getData().getShipping().equals("2")){
								shipping_tv.setBackgroundResource(R.drawable.two);
							}else if(info.getData().getShipping().equals("3")){
								shipping_tv.setBackgroundResource(R.drawable.three);
							}else if(info.getData().getShipping().equals("4")){
								shipping_tv.setBackgroundResource(R.drawable.four);
							}else if(info.getData().getShipping().equals("5")){
								shipping_tv.setBackgroundResource(R.drawable.five);
							}else if(info.getData().getShipping().equals("6")){
								shipping_tv.setBackgroundResource(R.drawable.six);
							}else if(info.getData().getShipping().equals("7")){
								shipping_tv.setBackgroundResource(R.drawable.seven);
							}else if(info.getData().getShipping().equals("8")){
								shipping_tv.setBackgroundResource(R.drawable.eight);
							}else if(info.getData().getShipping().equals("9")){
								shipping_tv.setBackgroundResource(R.drawable.nine);
							}else if(info.getData().getShipping().equals("0")){
								shipping_tv.setVisibility(View.GONE);
							}else{
								shipping_tv.setBackgroundResource(R.drawable.ellipsis);
							}
							
							
						}else{
							// On a non-success code, the avatar falls back to the default icon and
							// every other view keeps its current content.
							head_iv.setBackgroundResource(R.drawable.shop_my_icon);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network or parse error, only the avatar is reset.
						head_iv.setBackgroundResource(R.drawable.shop_my_icon);
					}
				}, map);
		// 10-second timeout per attempt, using Volley's default retry count and backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}
	/**
	 * Created with the fragment on the main thread, so handleMessage runs there. What 1000
	 * triggers is a profile refresh; any other value is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				
				setData();
				
				break;

			default:
				break;
			}

		};
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The worker thread only posts message 1000, so setData itself runs on the main thread.
		// Because this happens in onResume, the data reloads every time the fragment returns to
		// the foreground.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1000);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		// Routes each click to a screen, or to the logout dialog, by view id.
		switch (v.getId()) {
		case R.id.head_img_left:
			// The back arrow closes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		case R.id.shop_my_icon_tv://头像
			startIntent(getActivity(),ShopMyMaterial.class);
			break;
		case R.id.center_message_tv://我的消息
			startIntent(getActivity(),MessageCenterActivity.class);
			break;
		case R.id.shop_my_order://我的订单
			// "flag" tells ShopMyOrder which entry opened it: 0 for the all-orders row, and 1 to 4
			// for the status rows in the order of the cases below.
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 0);
			startIntentPost(getActivity(),ShopMyOrder.class, bundle);
			break;
		case R.id.shop_my_daifukuan_rl:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("flag", 1);
			startIntentPost(getActivity(),ShopMyOrder.class, bundle1);
			break;
		case R.id.shop_my_daifahuo_rl:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("flag", 2);
			startIntentPost(getActivity(),ShopMyOrder.class, bundle2);
			break;
		case R.id.shop_my_daishouhuo_rl:
			Bundle bundle3 = new Bundle();
			bundle3.putInt("flag", 3);
			startIntentPost(getActivity(),ShopMyOrder.class, bundle3);
			break;
		case R.id.shop_my_yiwancheng_rl:
			Bundle bundle4 = new Bundle();
			bundle4.putInt("flag", 4);
			startIntentPost(getActivity(),ShopMyOrder.class, bundle4);
			break;
		case R.id.shop_bar_my_msg_tv://消息
			// Opens the same activity as center_message_tv.
			startIntent(getActivity(),MessageCenterActivity.class);
			break;
		case R.id.shop_bar_my_subbranch_tv://分店
			startIntent(getActivity(),ShopSubbranch.class);
			break;
		case R.id.shop_bar_my_administrator_tv://管理者
			startIntent(getActivity(),MySuperiorActivity.class);
			break;
		case R.id.shop_my_branch_cmmission_ll://分支佣金
			startIntent(getActivity(),ShopPublicFund.class);
			break;
		case R.id.shop_about_us_ll:
			startIntent(getActivity(), ContactUsActivity.class);
			break;
		case R.id.shop_projects_list_ll:
			startIntent(getActivity(), ProjectIntroductionActivity.class);
			break;
		case R.id.shop_setting_ll:
			startIntent(getActivity(),SettingActivity.class);
			break;
		case R.id.login_out_tv://安全退出
			dialog();
			break;
		default:
			break;
		}
	}
	
/**
 * Builds a confirmation dialog with DialogUtil. Confirming calls LoginOut; cancelling does
 * nothing, so the user stays logged in.
 */
private void dialog(){
		
		DialogUtil dialogUtil = new DialogUtil(getActivity(), "安全退出", 2, new DialogUtil.OnCancleAndConfirmListener() {
			
			@Override
			public void confirm() {
				LoginOut();
			}
			
			@Override
			public void cancle() {
				
			}
		});
		
		// The body text is a plain TextView built here and handed to the dialog through setContent
		// after the dialog object is created.
		TextView content = new TextView(getActivity());
		content.setText("确定要退出登录吗？");
		content.getResources().getDimension(R.dimen.font_size_xlarge);
		content.setTextColor(Color.parseColor("#000000"));
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		
		dialogUtil.setContent(content);
	}
	
	//退出登录
	private void LoginOut() {
		// Sends the logout request with the same GetMap parameters that the profile request uses.
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(getActivity());
		GsonRequest<RcodeInfo> loginRequest = new GsonRequest<RcodeInfo>(Request.Method.POST,
				WebSite.LoginOutUrl, RcodeInfo.class,
				new Response.Listener<RcodeInfo>() {
					@Override
					public void onResponse(RcodeInfo info) {
						// The activity closes whatever the server answers, and the error listener
						// does the same, so the screen closes whether or not the call succeeds.
						// The response body is not read. An activity that is already gone is left
						// alone.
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
				}, map);
		// 20-second timeout per attempt, twice the profile request's, with Volley's default
		// retries and backoff multiplier.
		loginRequest.setRetryPolicy(new DefaultRetryPolicy(
				20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(loginRequest);

	}
	
	
}
