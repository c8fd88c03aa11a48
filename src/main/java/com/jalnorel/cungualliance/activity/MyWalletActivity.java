/*
 * Shows five wallet balances and an ad carousel, and opens a withdrawal screen for the wallet the
 * user taps. onCreate binds the views, sets up the global ImageLoader and posts message 1000,
 * whose handler makes the one ad request; setData runs on every onResume, so balances are fetched
 * again each time the screen returns to the front. The wallet response fills shared string fields,
 * and onClick later reads them. Before the first successful response those fields are null, which
 * the gate checks in onClick rely on. Ad entries go into infos, and initialize turns them into
 * looping carousel pages.
 */
package com.jalnorel.cungualliance.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.cycleviewpaper.ShopCycleViewPager;
import com.jalnorel.cungualliance.entity.Feelist;
import com.jalnorel.cungualliance.info.ADInfo;
import com.jalnorel.cungualliance.info.AD_DataInfo;
import com.jalnorel.cungualliance.info.Account_Info;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ViewFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyWalletActivity";

	private TextView text_title;
	private ImageView head_arrow;

	/**
	 * Labels come in pairs per wallet number n: text_money n shows the total and text_getmoney n
	 * shows the usable amount, each prefixed with "￥".
	 */
	private TextView text_money1, text_money2, text_money3, text_money4, text_money5, text_getmoney1, text_getmoney2, text_getmoney3, text_getmoney4, text_getmoney5;
	private SPConfig spConfig;

	private TextView cutoff_time;
	/**
	 * Per wallet n these hold the total, usable amount, fee rate and fixed fee from the last
	 * successful wallet response. The two switches gate wallets 1 and 2 in onClick.
	 */
	private String total_money1, total_money2, total_money3, total_money4, total_money5, usable_money1, usable_money2, usable_money3, usable_money4, usable_money5, fee_rate1, fee_rate2, fee_rate3, fee_rate4, fee_rate5, fee_static1, fee_static2,
			fee_static3, fee_static4, fee_static5, deposit_switch, vip_back_money_switch;

	/**
	 * The first 10 characters of the converted closing date. The cutoff label shows the same text,
	 * and onClick compares it with today to allow or refuse wallet 1.
	 */
	private String cutoffTimeText;

	/**
	 * The carousel fragment declared in the layout. It is only looked up in initialize, so it
	 * stays null when no ads arrive.
	 */
	private ShopCycleViewPager cycleViewPager;// 广告条
	private ArrayList<AD_DataInfo> adlist;
	/**
	 * views gets infos.size() + 2 pages because initialize pads both ends; infos has one entry per
	 * ad and is indexed by page position - 1 on click.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_wallet);

		// The preferences store supplies the user's Alipay number for every withdraw tap and
		// caches the ad list in initData.
		spConfig = SPConfig.getInstance(this);

		initView();
		// The singleton ImageLoader must be initialised before the carousel's image views ask it
		// to load pictures, so this runs before the ad request is queued.
		configImageLoader();
		// The message is handled on the main looper after onCreate returns; handler case 1000 then
		// starts the one ad request.
		handler.sendEmptyMessage(1000);
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("钱包");

		head_arrow = (ImageView) findViewById(R.id.head_img_left);
		head_arrow.setOnClickListener(this);
		head_arrow.setVisibility(View.VISIBLE);
		head_arrow.setImageResource(R.drawable.head_back_arrow_black);

		text_money1 = (TextView) findViewById(R.id.wallet_total_money1);
		text_money2 = (TextView) findViewById(R.id.wallet_total_money2);
		text_money3 = (TextView) findViewById(R.id.wallet_total_money3);
		text_money4 = (TextView) findViewById(R.id.wallet_total_money4);
		text_money5 = (TextView) findViewById(R.id.wallet_total_money5);

		text_getmoney1 = (TextView) findViewById(R.id.wallet_getmoney1);
		text_getmoney2 = (TextView) findViewById(R.id.wallet_getmoney2);
		text_getmoney3 = (TextView) findViewById(R.id.wallet_getmoney3);
		text_getmoney4 = (TextView) findViewById(R.id.wallet_getmoney4);
		text_getmoney5 = (TextView) findViewById(R.id.wallet_getmoney5);

		findViewById(R.id.wallet_img_select_ll1).setOnClickListener(this);
		findViewById(R.id.wallet_img_select_ll2).setOnClickListener(this);
		findViewById(R.id.wallet_img_select_ll3).setOnClickListener(this);
		findViewById(R.id.wallet_img_select_ll4).setOnClickListener(this);
		findViewById(R.id.wallet_img_select_ll5).setOnClickListener(this);
		// The apply button opens UpgradeCunZhang with status "1" and does not depend on any wallet
		// data.
		findViewById(R.id.wallet_xiaocao_apply).setOnClickListener(this);
		cutoff_time = (TextView) findViewById(R.id.wallet_getmoney_cutoff_time);
	}

	/**
	 * Fetches the five wallet balances through the app's one RequestQueue. Only code 10000
	 * updates the fields and labels. Other codes and network errors leave the previous values,
	 * which are null before the first success.
	 */
	private void setData() {
		Log.d(TAG, "-------------setData: ");
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<Account_Info> gsonRequest = new GsonRequest<Account_Info>(Request.Method.POST, WebSite.MyWallet, Account_Info.class, new Response.Listener<Account_Info>() {
			@Override
			public void onResponse(Account_Info arg0) {
				if (arg0.getResult().getCode() == 10000) {
					total_money1 = arg0.getData().getDeposit_total();
					usable_money1 = arg0.getData().getDeposit_usable();
					// Each wallet reads the feelist entry at index (withdraw type - 1): wallet 1
					// uses entry 1 and type "2", wallet 2 entry 4 and type "5", wallet 3 entry 3
					// and type "4", wallet 4 entry 2 and type "3", wallet 5 entry 0 and type "1".
					// The list therefore needs at least five entries.
					fee_rate1 = arg0.getData().getFeelist().get(1).getFee_rate();
					fee_static1 = arg0.getData().getFeelist().get(1).getFee_static();

					total_money2 = arg0.getData().getVip_back_money_total();
					usable_money2 = arg0.getData().getVip_back_money_usable();
					fee_rate2 = arg0.getData().getFeelist().get(4).getFee_rate();
					fee_static2 = arg0.getData().getFeelist().get(4).getFee_static();

					total_money3 = arg0.getData().getBack_money_total();
					usable_money3 = arg0.getData().getBack_money_usable();
					fee_rate3 = arg0.getData().getFeelist().get(3).getFee_rate();
					fee_static3 = arg0.getData().getFeelist().get(3).getFee_static();

					total_money4 = arg0.getData().getCommission_total();
					usable_money4 = arg0.getData().getCommission_usable();
					fee_rate4 = arg0.getData().getFeelist().get(2).getFee_rate();
					fee_static4 = arg0.getData().getFeelist().get(2).getFee_static();

					total_money5 = arg0.getData().getSplit_total();
					usable_money5 = arg0.getData().getSplit_usable();
					fee_rate5 = arg0.getData().getFeelist().get(0).getFee_rate();
					fee_static5 = arg0.getData().getFeelist().get(0).getFee_static();

					text_money1.setText("￥" + total_money1);
					text_getmoney1.setText("￥" + usable_money1);

					text_money2.setText("￥" + total_money2);
					text_getmoney2.setText("￥" + usable_money2);

					text_money3.setText("￥" + total_money3);
					text_getmoney3.setText("￥" + usable_money3);

					text_money4.setText("￥" + total_money4);
					text_getmoney4.setText("￥" + usable_money4);

					text_money5.setText("￥" + total_money5);
					text_getmoney5.setText("￥" + usable_money5);

					deposit_switch = arg0.getData().getDeposit_switch();
					vip_back_money_switch = arg0.getData().getVip_back_money_switch();

					// Only the first 10 characters of the converted closing date are shown, and
					// the same substring is kept in cutoffTimeText for the wallet 1 expiry check.
					cutoff_time.setText(
							"截止至:" + ConvertTime.converttime1(arg0.getData().getClosing_date()).substring(0, 10) + "失效，请尽快激活立刷领钱");
					cutoffTimeText = ConvertTime.converttime1(arg0.getData().getClosing_date()).substring(0, 10);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(MyWalletActivity.this, arg0.toString(), Toast.LENGTH_SHORT).show();
			}
		}, map);
		queue.add(gsonRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "-------------onResume: ");
		// Because the request is made here and not in onCreate, balances are fetched again each
		// time the activity resumes, including the first start.
		setData();
	}

	/**
	 * Each withdraw tap passes a type from "1" to "5", the usable amount, the Alipay number, the
	 * rate and the fixed fee to ToTheAccountActivity. Wallets 1 and 2 also read switches that only
	 * a successful wallet response sets; until then a tap on them does nothing.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.wallet_img_select_ll1:
			// This pattern gives a 10-character date, the same width as cutoffTimeText, so the
			// string comparison below lines up field by field.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
			String dateNow = df.format(new Date());
			// "0" keeps wallet 1 locked. Before the first successful response there is no switch
			// yet, and the tap does nothing.
			if (deposit_switch == null) {
				break;
			}
			if (deposit_switch.equals("0")) {
				new AlertDialog.Builder(MyWalletActivity.this).setMessage("请先激活机器,然后点“激活领钱”,登记绑定机身编码，即可提现且秒到。").setPositiveButton("确定", null).show();
			} else {
				// compareTo on two yyyy-MM-dd strings orders them as dates. A result of 0 means
				// the cutoff is today, which still counts as valid; only a cutoff earlier than
				// today shows the expired dialog.
				if (cutoffTimeText.compareTo(dateNow) >= 0) {
					Intent intent = new Intent();
					// Wallet 1 sends type "2". The type string tells ToTheAccountActivity which
					// wallet the money comes from and follows the feelist index rule noted in
					// setData.
					intent.putExtra("type", "2");
					intent.putExtra("money", usable_money1);
					intent.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no());
					intent.putExtra("rate", fee_rate1);
					intent.putExtra("fee", fee_static1);
					intent.setClass(MyWalletActivity.this, ToTheAccountActivity.class);
					startActivity(intent);
				} else {
					new AlertDialog.Builder(MyWalletActivity.this).setMessage("对不起，红包已过期！").setPositiveButton("确定", null).show();
				}
			}

			break;

		case R.id.wallet_img_select_ll2:
			// Wallet 2 opens for any switch value other than "0"; before the first successful
			// response there is no switch yet, and the tap does nothing.
			if (vip_back_money_switch == null) {
				break;
			}
			if (!vip_back_money_switch.equals("0")) {
				Intent intent = new Intent();
				intent.putExtra("type", "5");
				intent.putExtra("money", usable_money2);
				intent.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no());
				intent.putExtra("rate", fee_rate2);
				intent.putExtra("fee", fee_static2);
				intent.setClass(MyWalletActivity.this, ToTheAccountActivity.class);
				startActivity(intent);
			} else {
				new AlertDialog.Builder(MyWalletActivity.this).setMessage(Html
						.fromHtml("请前往立刷APP内购买" + "299元超级会员," +
								"<font color=\"#ff0000\"><b>一个工作日后</b></font>," +
								"方可提现(仅限" + "299元会员,才可享受补贴)")).
						setPositiveButton("确定", null).
						show();
			}
			break;

		// Wallets 3 to 5 have no switch or date check. Before the first successful response, their
		// money, rate and fee extras are null.
		case R.id.wallet_img_select_ll3:
			Intent intent3 = new Intent();
			intent3.putExtra("type", "4");
			intent3.putExtra("money", usable_money3);
			intent3.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no());
			intent3.putExtra("rate", fee_rate3);
			intent3.putExtra("fee", fee_static3);
			intent3.setClass(MyWalletActivity.this, ToTheAccountActivity.class);
			startActivity(intent3);
			break;
		case R.id.wallet_img_select_ll4:
			Intent intent4 = new Intent();
			intent4.putExtra("type", "3");
			intent4.putExtra("money", usable_money4);
			intent4.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no());
			intent4.putExtra("rate", fee_rate4);
			intent4.putExtra("fee", fee_static4);
			intent4.setClass(MyWalletActivity.this, ToTheAccountActivity.class);
			startActivity(intent4);
			break;
		case R.id.wallet_img_select_ll5:
			Intent intent5 = new Intent();
			intent5.putExtra("type", "1");
			intent5.putExtra("money", usable_money5);
			intent5.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no());
			intent5.putExtra("rate", fee_rate5);
			intent5.putExtra("fee", fee_static5);
			intent5.setClass(MyWalletActivity.this, ToTheAccountActivity.class);
			startActivity(intent5);
			break;
		case R.id.wallet_xiaocao_apply:
			Bundle bundle = new Bundle();
			bundle.putString("status", "1");
			startIntentPost(this, UpgradeCunZhang.class, bundle);
			break;
		}
	}

	/**
	 * Builds the carousel pages with a copy of the last ad in front and a copy of the first ad at
	 * the end, so n ads give n+2 views. For 3 ads the order is 2,0,1,2,0. infos must not be empty,
	 * since get(size - 1) on an empty list throws; initData calls it only when ads arrived.
	 */
	@SuppressLint("NewApi")
	private void initialize() {

		// The fragment is looked up only here, so carousel setup happens only after at least one
		// ad has arrived.
		cycleViewPager = (ShopCycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);

		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getImage()));//将最后一个ImageView添加进来
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getImage()));
		}
		views.add(ViewFactory.getImageView(this, infos.get(0).getImage()));//将第一个ImageView添加进来
		cycleViewPager.setCycle(true);//设置循环，在调用setData方法前调用
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);//设置轮播
		// The carousel advances to the next page every 3000 ms while wheel mode is on.
		cycleViewPager.setTime(3000);//设置轮播时间
		cycleViewPager.setIndicatorCenter();

	}

	private void configImageLoader() {
		Log.d(TAG, "---------------configImageLoader: ");
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		// Loader threads run at NORM_PRIORITY - 2 (priority 3), so image work yields to the UI
		// thread. LIFO order loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).threadPriority(// 一个有优先级的线程
				Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()// 拒绝每个uri缓存多个图片
				.discCacheFileNameGenerator(new Md5FileNameGenerator())// 使用给定的generator来命名缓存文件
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// init sets up the application-wide ImageLoader instance, so the configuration also
		// applies to other screens that use the same loader.
		ImageLoader.getInstance().init(config);
	}

	//广告条
	private ShopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new ShopCycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Page 0 is the padded copy of the last ad, so page position p maps to infos[p - 1];
			// page 1 gives infos[0]. Ads with an empty URL do nothing when tapped.
			int pos = position - 1;
			if (!infos.get(pos).getUrl().equals("")) {//点击某条广告，跳转对应URL
				// initialize always turns cycling on, so any page built there passes this check.
				if (cycleViewPager.isCycle()) {

					Bundle bundle = new Bundle();
					bundle.putString("banner_url", infos.get(pos).getUrl());
					bundle.putString("banner_title", infos.get(pos).getTitle());
					startIntentPost(MyWalletActivity.this, BannerContentActivity.class, bundle);
				}
			}
		}
	};

	/**
	 * Only message 1000 is handled. It is sent once from onCreate, so infos is filled once and is
	 * not duplicated by later resumes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				Log.d(TAG, "-----handleMessage case 1000 ");
				initData();//进入广告条
				break;
			}
		}
	};

	//广告条
	private void initData() {
		Log.d(TAG, "-------------initData: ");
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<ADInfo> gsonRequest = new GsonRequest<ADInfo>(Request.Method.POST, WebSite.AD_Img, ADInfo.class, new Response.Listener<ADInfo>() {
			@Override
			public void onResponse(ADInfo arg0) {
				if (arg0.getResult().getCode() == 10000) {
					// The ad data is cached in preferences first and then read back, so the
					// carousel is built from the stored copy.
					spConfig.saveAD_List(arg0.getData());

					adlist = spConfig.getAD_List().getList();
					// A null or empty list skips the carousel.
					if (adlist != null && adlist.size() > 0) {
						for (int i = 0; i < adlist.size(); i++) {
							ADInfo info = new ADInfo();
							info.setUrl(adlist.get(i).getUrl());
							// The server sends relative image paths, so each one is prefixed with
							// AppConfig.SERVER_HOST_IMG to make a full URL for ImageLoader. The ad
							// description becomes the title passed to BannerContentActivity.
							info.setImage(AppConfig.SERVER_HOST_IMG + adlist.get(i).getImage());
							info.setTitle(adlist.get(i).getDesc());
							infos.add(info);
						}
						initialize();
					}

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(MyWalletActivity.this, "网络连接错误!", Toast.LENGTH_SHORT).show();
			}
		}, map);
		queue.add(gsonRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the queue stops a pending message 1000 from starting the ad request after the
		// activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
