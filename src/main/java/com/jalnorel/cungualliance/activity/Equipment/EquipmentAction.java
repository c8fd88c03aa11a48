/*
 * Loads the agent list with a POST to the children-list endpoint and shows it in a pull-to-refresh
 * list. It falls back to a no-data panel when the result code is not 10000 or the list is empty.
 * setData fetches the first page and builds a fresh adapter, while getMoreData appends the next
 * page into the same user_lists that adapter holds. page and finish are shared between them:
 * finish becomes true only after a non-empty page arrives, and the scroll listener clears it
 * before requesting more, so only one load-more request runs at a time.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.adapter.EquipmentActionAdapter;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentInfo;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class EquipmentAction extends BaseActivity implements View.OnClickListener {

	/**
	 * Next page number to request. It rises after each non-empty page, so after the first load it
	 * is 2 and the first load-more sends page=2.
	 */
	private int page = 1;
	/**
	 * Gate for infinite scroll: true means the last load returned data and another page may be
	 * requested. It stays false after an empty or failed load-more, so scrolling stops fetching
	 * until a first-page load succeeds again.
	 */
	private boolean finish = false;
	private LinearLayout llNoData;
	private TextView text_title;
	private ArrayList<EquipmentListInfo> user_lists;
	private EquipmentActionAdapter adapter;
	private ListView listview;
	private PullToRefreshListView pull_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_action);
		initView();
		setOnListener();
		setData();

	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("选择代理商");
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
		listview = pull_list.getList();
		llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
	}

	private void setData() {
		// The first-page request sends no page parameter, unlike getMoreData.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<EquipmentInfo> gsonRequest = new GsonRequest<EquipmentInfo>(
				Method.POST,
				WebSite.EQUIPMENT_ACTION_CHILDRENLIST,
				EquipmentInfo.class,
				// 请求成功的监听
				new Response.Listener<EquipmentInfo>() {
					@Override
					public void onResponse(EquipmentInfo info) {
						if (info.getResult().getCode() == 10000) {
							pull_list.setVisibility(View.VISIBLE);
							llNoData.setVisibility(View.GONE);
							user_lists = info.getData().getList();
							if (user_lists != null && user_lists.size() > 0) {
								// A new adapter replaces the old one on every successful
								// first-page load, so a pull-to-refresh drops appended pages
								// instead of merging them.
								adapter = new EquipmentActionAdapter(
										EquipmentAction.this, user_lists);
								listview.setAdapter(adapter);
								page++;
								pull_list.onRefreshComplete();
								finish = true;
							} else {
								pull_list.setVisibility(View.GONE);
								llNoData.setVisibility(View.VISIBLE);
							}
						} else {
							pull_list.setVisibility(View.GONE);
							llNoData.setVisibility(View.VISIBLE);
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						pull_list.onRefreshComplete();
						ShowToast(EquipmentAction.this, "网络连接错误!");
					}

				}, map);
		// Volley retry policy: 20-second initial timeout, one retry, backoff multiplier 1.
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
		requestQueue.add(gsonRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	private void setOnListener() {
		pull_list
				.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

					@Override
					public void onChangeState(PullToRefreshListView container,
							int state) {
						switch (state) {
						// Only state 3 is handled. It resets page to 1 before reloading, although
						// setData itself does not send the page value.
						case 3:
							// 下拉刷新,重新加载第一页
							page = 1;
							setData();
							break;
						}
					}
				});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row reaches the end of the list, e.g. first 5 +
				// visible 10 >= total 15, or when every row fits on screen. finish is cleared
				// first so later scroll callbacks don't queue duplicate requests.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount
						|| visibleItemCount >= totalItemCount) && finish) {
					finish = false;
					getMoreData();
				}
			}
		});
	}

	private void getMoreData() {
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("page", page + "");
		GsonRequest<EquipmentInfo> gsonRequest = new GsonRequest<EquipmentInfo>(
				Method.POST,
				WebSite.EQUIPMENT_ACTION_CHILDRENLIST,
				EquipmentInfo.class,
				// 请求成功的监听
				new Response.Listener<EquipmentInfo>() {
					@Override
					public void onResponse(EquipmentInfo info) {
						if (info.getResult().getCode() == 10000) {
							if (info.getData().getList() != null
									&& info.getData().getList().size() > 0) {
								// Appending to user_lists works because the adapter was built on
								// this same list object in setData, so notifyDataSetChanged shows
								// the new rows.
								user_lists.addAll(info.getData().getList());
								adapter.notifyDataSetChanged();
								page++;
								finish = true;
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}

				}, map);
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
		requestQueue.add(gsonRequest);
	}

}
