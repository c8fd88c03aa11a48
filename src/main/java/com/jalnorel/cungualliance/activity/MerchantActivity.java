/*
 * Shows the user's merchant levels with their totals and lets them filter those figures by a start
 * and end date. onCreate builds the date dialog, binds the views and listeners, then loads once
 * with no range. Every load posts to the same child-levels endpoint; a successful reply fills the
 * four summary texts and the list, and failures switch to the empty-data view. A tap on either
 * date text opens one shared dialog, and its confirm button fills the bound chosen by isStart,
 * sending a new request once both bounds exist. Tapping a row opens the level's detail screen,
 * carrying the range when both bounds are set.
 */
package com.jalnorel.cungualliance.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.MerchantAdapter;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.ChildLevelsList;
import com.jalnorel.cungualliance.info.ChildLevelsInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.MyDatePicker;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * @类功能：我的商户
 */
public class MerchantActivity extends BaseActivity implements View.OnClickListener {
	private ListView list;
	/**
	 * Rows from the most recent successful load; item clicks index into it by position. It stays
	 * null until the first success, and the list has no adapter before then.
	 */
	private ArrayList<ChildLevelsList> alist;

	private ImageView head_img_left;
	private TextView text_title;// 标题文字
	private LinearLayout linear_load;
	private RelativeLayout rela_no_network, rela_no_data;
	private MerchantAdapter adapter;
	private TextView text_total, money_count, yesterday_user,
			yesterday_money_count;// 我的商户，交易总额，昨日新增会员，昨日总额

	private PullToRefreshListView pull_list;

	private TextView tvStartTime, tvEndTime;
	private String startTimestamp, endTimestamp;
	/**
	 * Set by whichever date text was tapped, so the shared dialog's confirm button knows which
	 * bound to fill.
	 */
	private boolean isStart;// boolean值控制哪个点击

	private Dialog selectDateDialog;
	private MyDatePicker timerPicker;

	/**
	 * Converted range bounds sent to the server; each stays null until its date is confirmed, and
	 * both must be non-null before a request or the detail screen gets a range.
	 */
	private String start_time_num, end_time_num;
	private SPConfig spConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant);
		spConfig = SPConfig.getInstance(this);
		// Builds the dialog first so it exists before any date text can be tapped; its buttons
		// route back into onClick.
		selectDate();
		initView();
		// Must follow initView, because it attaches listeners to pull_list, list and
		// rela_no_network, which initView assigns.
		SetMyListener();
		// The first load has no date range yet.
		getData();
	}

	void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("我的商户");

		money_count = (TextView) findViewById(R.id.a_merchant_text_money_count);
		text_total = (TextView) findViewById(R.id.a_merchant_text_count);
		yesterday_money_count = (TextView) findViewById(R.id.a_merchant_yesterday_money_count);
		yesterday_user = (TextView) findViewById(R.id.a_merchant_yesterday_count);

		pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
		// The adapter and item listener go on the ListView inside the pull-to-refresh container.
		list = pull_list.getList();
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		// A tap on the empty-data view reaches onClick, which reloads.
		rela_no_data.setOnClickListener(this);
		tvStartTime = (TextView) findViewById(R.id.tv_starttime);
		tvEndTime = (TextView) findViewById(R.id.tv_endtime);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
	}

	void SetMyListener() {
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);

		pull_list
				.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

					@Override
					public void onChangeState(PullToRefreshListView container,
							int state) {
						switch (state) {
						// Only state 3 reloads; every other state is ignored. The reload keeps
						// the picked range.
						case 3:
							getData();
							break;

						default:
							break;
						}
					}
				});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The count is compared as the string "0"; a level with no lower shops shows a
				// toast instead of opening the detail screen.
				if (!alist.get(position).getCount().equals("0")) {
					Bundle bundle = new Bundle();
					bundle.putString("lfid", alist.get(position).getLfid());
					bundle.putString("title", alist.get(position).getLf_name());
					// The detail screen gets the range only when both bounds are set, matching
					// what getData sends.
					if (start_time_num != null && end_time_num != null) {
						bundle.putString("start_time_num", start_time_num);
						bundle.putString("end_time_num", end_time_num);
					}
					startIntentPost(MerchantActivity.this,
							MyMerchant_MainActivity.class, bundle);
				} else {
					BaseActivity.ShowToast(MerchantActivity.this, "此等级无下级微店");
				}
			}
		});

		rela_no_network.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries here and on the empty-data view keep any chosen date range.
				getData();
			}
		});
	}

	private void getData() {
		// Shows the loading view and hides the empty view before sending; every callback hides the
		// loading view again.
		linear_load.setVisibility(View.VISIBLE);
		rela_no_data.setVisibility(View.GONE);
		// Each load goes through the app's one RequestQueue.
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		// With only one bound picked, neither is sent, so the load covers the whole unfiltered
		// period.
		if (start_time_num != null && end_time_num != null) {
			map.put("start_time", start_time_num);
			map.put("end_time", end_time_num);
		}
		GsonRequest<ChildLevelsInfo> request = new GsonRequest<ChildLevelsInfo>(
				Request.Method.POST, WebSite.ChildLevelsCount_URL,
				ChildLevelsInfo.class,
				new Response.Listener<ChildLevelsInfo>() {

					@Override
					public void onResponse(ChildLevelsInfo response) {
						// Only code 10000 updates the totals and the list; any other code ends the
						// loading and shows the server's message as a toast.
						if (response.getResult().getCode() == 10000) {
							// alist is replaced even when the new list is empty.
							alist = response.getData().getList();
							text_total.setText(response.getData().getTotal());
							money_count.setText(response.getData().getTotal_trade());
							yesterday_money_count.setText(response.getData().getYesTotalTrade());
							yesterday_user.setText(response.getData()
									.getYesAddUser());

							// A fresh adapter is built for each non-empty reply; an empty reply
							// shows the no-data view instead.
							if (response.getData().getList().size() > 0) {
								adapter = new MerchantAdapter(
										MerchantActivity.this, alist);
								list.setAdapter(adapter);
								linear_load.setVisibility(View.GONE);
								rela_no_data.setVisibility(View.GONE);
								rela_no_network.setVisibility(View.GONE);
							} else {
								linear_load.setVisibility(View.GONE);
								rela_no_data.setVisibility(View.VISIBLE);
								rela_no_network.setVisibility(View.GONE);
							}
							// Ends the pull-to-refresh gesture, so the header resets after a
							// pull-triggered reload.
							pull_list.onRefreshComplete();
						} else {
							pull_list.onRefreshComplete();
							linear_load.setVisibility(View.GONE);
							Toast.makeText(MerchantActivity.this,
									response.getResult().getMsg().toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure shows the empty-data view, not the no-network view;
						// tapping it runs getData again.
						pull_list.onRefreshComplete();
						linear_load.setVisibility(View.GONE);
						rela_no_data.setVisibility(View.VISIBLE);
						rela_no_network.setVisibility(View.GONE);
					}
				}, map);
		// Allows 20 000 ms per attempt, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_starttime:// 开始时间
			isStart = true;
			selectDateDialog.show();
			break;
		case R.id.tv_endtime:// 结束时间
			isStart = false;
			selectDateDialog.show();
			break;
		case R.id.head_img_left:
			onBackPressed();
			break;
		case R.id.rela_no_data:
			getData();
			break;
		case R.id.cancel_dia_btn:
			selectDateDialog.dismiss();
			break;
		case R.id.sure_dia_btn:// 确定
			selectDateDialog.dismiss();
			// Reads the date from the picker only after confirm; cancel leaves both bounds
			// unchanged.
			String date = timerPicker.getDate();
			if (isStart) {
				tvStartTime.setText(date);
				startTimestamp = tvStartTime.getText().toString().trim();
				// The start gets a 00-00-00 time suffix and the end gets 23-59-59, so picking the
				// same date for both spans that day from its first second to its last.
				start_time_num = ConvertTime.dataOne(startTimestamp + "-00-00-00");
				
				// Sends only when the other bound already exists. Picking the start first shows a
				// toast asking for the end; confirming an end later sends both.
				if (end_time_num != null) {
					RequestQueue queue = CunguApp.getInstance().getRequestQueue();
					Map<String, String> map = GetMap.getMap(this);
					map.put("start_time", start_time_num);
					map.put("end_time", end_time_num);
					// Same endpoint, parameters and reply handling as getData, but the loading
					// view is not shown first.
					GsonRequest<ChildLevelsInfo> request = new GsonRequest<ChildLevelsInfo>(
							Request.Method.POST, WebSite.ChildLevelsCount_URL,
							ChildLevelsInfo.class,
							new Response.Listener<ChildLevelsInfo>() {

								@Override
								public void onResponse(ChildLevelsInfo response) {
									if (response.getResult().getCode() == 10000) {
										alist = response.getData().getList();
										text_total
												.setText(response.getData().getTotal());
										money_count
												.setText(response.getData().getTotal_trade());
										yesterday_money_count.setText(response.getData()
												.getYesTotalTrade());
										yesterday_user.setText(response.getData()
												.getYesAddUser());

										if (response.getData().getList().size() > 0) {
											adapter = new MerchantAdapter(
													MerchantActivity.this,
													alist);
											list.setAdapter(adapter);
											linear_load.setVisibility(View.GONE);
											rela_no_data
													.setVisibility(View.GONE);
											rela_no_network
													.setVisibility(View.GONE);
										} else {
											linear_load
													.setVisibility(View.GONE);
											rela_no_data
													.setVisibility(View.VISIBLE);
											rela_no_network
													.setVisibility(View.GONE);
										}
										pull_list.onRefreshComplete();
									} else {
										Toast.makeText(
												MerchantActivity.this,
												response.getResult().getMsg()
														.toString(),
												Toast.LENGTH_SHORT).show();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									pull_list.onRefreshComplete();
									linear_load.setVisibility(View.GONE);
									rela_no_data.setVisibility(View.VISIBLE);
									rela_no_network.setVisibility(View.GONE);
								}
							}, map);
					request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					queue.add(request);
				} else {
					ShowToast(this, "请选择结束时间");
				}
			} else {
				tvEndTime.setText(date);
				endTimestamp = tvEndTime.getText().toString().trim();
				end_time_num = ConvertTime.dataOne(endTimestamp + "-23-59-59");
				// Mirror of the start branch: the request goes out only if a start bound was
				// already confirmed.
				if (start_time_num != null) {
					RequestQueue queue = CunguApp.getInstance().getRequestQueue();
					Map<String, String> map = GetMap.getMap(this);
					map.put("start_time", start_time_num);
					map.put("end_time", end_time_num);
					GsonRequest<ChildLevelsInfo> request = new GsonRequest<ChildLevelsInfo>(
							Request.Method.POST, WebSite.ChildLevelsCount_URL,
							ChildLevelsInfo.class,
							new Response.Listener<ChildLevelsInfo>() {

								@Override
								public void onResponse(ChildLevelsInfo response) {
									if (response.getResult().getCode() == 10000) {
										alist = response.getData().getList();
										text_total
												.setText(response.getData().getTotal());
										money_count
												.setText(response.getData().getTotal_trade());
										yesterday_money_count.setText(response.getData()
												.getYesTotalTrade());
										yesterday_user.setText(response.getData()
												.getYesAddUser());

										if (response.getData().getList().size() > 0) {
											adapter = new MerchantAdapter(
													MerchantActivity.this,
													alist);
											list.setAdapter(adapter);
											linear_load.setVisibility(View.GONE);
											rela_no_data
													.setVisibility(View.GONE);
											rela_no_network
													.setVisibility(View.GONE);
										} else {
											linear_load
													.setVisibility(View.GONE);
											rela_no_data
													.setVisibility(View.VISIBLE);
											rela_no_network
													.setVisibility(View.GONE);
										}
										pull_list.onRefreshComplete();
									} else {
										Toast.makeText(
												MerchantActivity.this,
												response.getResult().getMsg()
														.toString(),
												Toast.LENGTH_SHORT).show();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									pull_list.onRefreshComplete();
									linear_load.setVisibility(View.GONE);
									rela_no_data.setVisibility(View.VISIBLE);
									rela_no_network.setVisibility(View.GONE);
								}
							}, map);
					request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					queue.add(request);
				} else {
					ShowToast(this, "请选择起始时间");
				}
			}
			break;
		default:
			break;
		}
	}

	/** 时间从选择框 */
	private void selectDate() {
		// One dialog is built once and reused for both bounds; isStart decides which bound it
		// fills.
		selectDateDialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = selectDateDialog.getWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_date_dialog, null);
		timerPicker = (MyDatePicker) view.findViewById(R.id.myTimerPicker);
		// Both buttons use the activity as their listener, so their clicks land in onClick's
		// cancel and confirm cases.
		view.findViewById(R.id.cancel_dia_btn).setOnClickListener(this);
		view.findViewById(R.id.sure_dia_btn).setOnClickListener(this);
		window.setContentView(view);
		// Spans the full screen width and sits at the bottom, sized to its content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}
}
