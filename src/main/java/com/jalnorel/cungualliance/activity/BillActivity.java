/*
 * Shows a paged bill list with total expense and income, a no-data view and a no-network view.
 * Pull-to-refresh state 3 resets page to 1 and calls getData, which replaces the list and builds a
 * new adapter; scrolling to the end calls getMoreData, which appends the next page to the same
 * list. The page counter and finish flag are shared between both loaders: each successful
 * non-empty page advances page and sets finish, and onScroll clears finish before requesting, so
 * it issues at most one load-more request until a page arrives. Tapping a row opens
 * BillDetailsActivity with that row's id.
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.BillAdapter;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.BillInfo;
import com.jalnorel.cungualliance.info.BillListInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class BillActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_left;
	private TextView text_title;
	private PullToRefreshListView pull_list;
	private ListView list;
	private BillAdapter adapter;
	private ArrayList<BillListInfo> bill_lists;
	private TextView money_out, money_in, text_right;
	/**
	 * Next page number to request; starts at 1 and advances only after a page returns items.
	 */
	private int page = 1;
	/**
	 * Also stays false after a failed or empty load-more, so further scrolling requests nothing
	 * until a refresh returns items.
	 */
	private boolean finish = false;// 防止首次触发listview的onscroll事件

	private RelativeLayout rela_no_network, rela_no_bill_data, rela_no_data;
	private LinearLayout linear_load;

	private DialogUtil dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_listview_new);
		dialogUtil = new DialogUtil(this);
		dialogUtil.show();
		initView();
		setOnListener();
		getData();
	}

	void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("账单");

		img_left = (ImageView) findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);

		pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
		list = pull_list.getList();
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		money_out = (TextView) findViewById(R.id.bill_total_money_out);
		money_in = (TextView) findViewById(R.id.bill_total_money_in);
		rela_no_bill_data = (RelativeLayout) findViewById(R.id.no_bill_data);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		rela_no_data.setOnClickListener(this);
	}

	private void setOnListener() {
		pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

			@Override
			public void onChangeState(PullToRefreshListView container, int state) {
				switch (state) {
				// Only state 3 triggers a reload; other states are ignored here.
				case 3:
					// 下拉刷新：重新获取第一页数据
					page = 1;
					getData();
					break;
				}
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible or the whole list fits on screen, for example
				// first 8 plus visible 5 gives 13, which is at least a total of 13; finish must
				// also be true.
				if (((firstVisibleItem + visibleItemCount) >= totalItemCount || visibleItemCount >= totalItemCount) && finish) {
					finish = false;
					getMoreData();
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The tapped position indexes bill_lists, the same list object the adapter
				// displays and getMoreData appends to.
				bundle.putString("bill_id", bill_lists.get(position).getId());
				startIntentPost(BillActivity.this, BillDetailsActivity.class, bundle);
			}
		});
	}

	private void getData() {
		// 创建一个请求队列
		RequestQueue queue = Volley.newRequestQueue(this);
		// 用于发送的数据
		Map<String, String> map = GetMap.getMap(this);
		// The page number is sent as a string; after a refresh this is "1".
		map.put("page", page + "");
		
		GsonRequest<BillInfo> request = new GsonRequest<BillInfo>(Request.Method.POST, WebSite.Bill_URL, BillInfo.class,
				new Response.Listener<BillInfo>() {

					@Override
					public void onResponse(BillInfo info) {
						pull_list.onRefreshComplete();
						if (info.getResult().getCode() == 10000) {
							// The list is replaced rather than appended, so a refresh drops pages
							// loaded earlier.
							bill_lists = info.getData().getList();
							// A missing or empty total is shown as 0.
							if (info.getData().getPaytotal() != null && !info.getData().getPaytotal().equals(""))
								money_out.setText("支出 ￥" + info.getData().getPaytotal());
							else
								money_out.setText("支出 ￥" + 0);
							if (info.getData().getComeintotal() != null && !info.getData().getComeintotal().equals(""))
								money_in.setText("收入 ￥" + info.getData().getComeintotal());
							else
								money_in.setText("收入 ￥" + 0);
							// Only a non-empty page sets a new adapter, advances page and enables
							// load-more; an empty page changes none of these.
							if (bill_lists != null && bill_lists.size() > 0) {
								adapter = new BillAdapter(BillActivity.this, bill_lists);
								list.setAdapter(adapter);
								page++;
								finish = true;
							}
							dialogUtil.dismiss(); 
						} else {
							if (text_right != null) {
								text_right.setVisibility(View.GONE);
							}
							rela_no_bill_data.setVisibility(View.VISIBLE);
							// For a code other than 10000 the empty-bill view is shown, and the
							// loading dialog is dismissed after a 500 ms pause on a separate
							// thread.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(500);
										dialogUtil.dismiss();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							}).start();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						pull_list.onRefreshComplete();
						rela_no_data.setVisibility(View.VISIBLE);
						dialogUtil.dismiss(); 
					}
				}, map);
		// 设置连接超时重试
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		// 将请求加入队列中
		queue.add(request);

	}

	private void getMoreData() {
		// 创建一个请求队列
		RequestQueue queue = Volley.newRequestQueue(this);
		// 用于发送的数据
		Map<String, String> map = GetMap.getMap(this);
		map.put("page", page + "");
		GsonRequest<BillInfo> request = new GsonRequest<BillInfo>(Request.Method.POST, WebSite.Bill_URL, BillInfo.class,
				new Response.Listener<BillInfo>() {

					@Override
					public void onResponse(BillInfo info) {
						if (info.getResult().getCode() == 10000) {
							if (info.getData().getList() != null && info.getData().getList().size() > 0) {
								// Appending to the list the adapter already holds lets
								// notifyDataSetChanged show the new rows; this needs getData to
								// have set the adapter first.
								bill_lists.addAll(info.getData().getList());
								adapter.notifyDataSetChanged();
								page++;
								finish = true;
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// 这里不做提示
					}
				}, map);
		// 设置连接超时重试
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

		// 将请求加入队列中
		queue.add(request);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			onBackPressed();
			break;
		case R.id.right_tv:
			startIntent(this, BillDetailTabActivity.class);
			break;
		}
	}
}
