/*
 * Loads settlement rows page by page with POST requests, filtered by tab code and by a start and
 * end date received through a broadcast. onCreateView builds the view once, registers the receiver
 * and fetches page 1. Tab clicks, pull-to-refresh and the receiver reset page to 1, and scrolling
 * to the end asks for the next page. Each accepted reply writes the total, clears the list on page
 * 1, appends rows and re-arms isFinish, which the scroll listener requires before fetching again.
 * Requests carry the fragment as their tag, so a newer one cancels any still pending.
 */
package com.jalnorel.cungualliance.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.BillDetailSettlementAdapter;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.BillDetailSettlementItem;
import com.jalnorel.cungualliance.info.BillDetailSettlementInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 流水 - 结算明细
 * 
 * Shows the settlement list for two tabs, along with the total amount the server returns for
 * the selected tab.
 */
public class SettlementFragment extends Fragment implements View.OnClickListener {
	private PullToRefreshListView pull_list;
	private ListView listSettlement;
	private BillDetailSettlementAdapter adapter;
	private LinearLayout llGetMoney;
	private LinearLayout llFenrun;
	private View getmoney_line;
	private View fenrun_line;
	private View layout;
	private TextView tvTotalMoney;
	/**
	 * Next page to request; it rises only when a reply brings at least one row.
	 */
	private int page = 1;
	/**
	 * Empty until the broadcast supplies dates, so earlier loads send empty starttime and endtime.
	 */
	private String startDate = "";
	private String endDate = "";
	private SettlementReceiver receiver;
	/**
	 * Set after a non-empty reply and cleared when the next load starts, so only one load-more
	 * runs at a time and none follows an empty page.
	 */
	private boolean isFinish = false;
	/**
	 * Tab codes: index 0 for the getmoney tab, index 1 for the fenrun tab.
	 */
	private String[] typeList = { "1", "2" };
	/**
	 * Static, so every instance shares the selected tab code; it is set in initView before the
	 * first request.
	 */
	public static String type;
	private DialogUtil loadDialogUtil;
	/**
	 * Rows shown by the adapter, changed in place and never replaced.
	 */
	private ArrayList<BillDetailSettlementItem> settleList = new ArrayList<BillDetailSettlementItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built only once. When the view is recreated, the kept layout must leave its old parent,
		// because Android throws if a view with a parent is added again.
		if (layout == null) {
			initView();
			registReceiver();
			postSettlementInfo();
		} else {
			ViewGroup p = (ViewGroup) layout.getParent();
			if (p != null) {
				p.removeView(layout);
			}
		}
		return layout;
	}

	private void initView() {
		layout = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_settlement, null);
		llGetMoney = (LinearLayout) layout.findViewById(R.id.getmoney_ll);
		llGetMoney.setOnClickListener(this);
		layout.findViewById(R.id.tv_getmoney).setOnClickListener(this);
		llFenrun = (LinearLayout) layout.findViewById(R.id.fenrun_ll);
		llFenrun.setOnClickListener(this);
		layout.findViewById(R.id.tv_fenrun).setOnClickListener(this);
		llGetMoney.setSelected(true);
		llFenrun.setSelected(false);
		getmoney_line = layout.findViewById(R.id.getmoney_line_v);
		fenrun_line = layout.findViewById(R.id.fenrun_line_v);
		tvTotalMoney = (TextView) layout.findViewById(R.id.tv_total_money);
		// The first tab starts selected, in line with isGetMoney starting true.
		type = typeList[0];
		pull_list = (PullToRefreshListView) layout
				.findViewById(R.id.pull_container);
		listSettlement = pull_list.getList();
		adapter = new BillDetailSettlementAdapter(getActivity(), settleList);
		listSettlement.setAdapter(adapter);
		pull_list
				.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

					@Override
					public void onChangeState(PullToRefreshListView container,
							int state) {
						switch (state) {
						// refresh state
						case 3:
							// Restarting at page 1 makes the reply clear the list before adding
							// rows.
							page = 1;
							postSettlementInfo();
							break;
						default:
							break;
						}
					}
				});
		listSettlement.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// End-of-list check. For example, first 10, visible 4 and total 14 gives 14 >= 14.
				// visibleItemCount >= totalItemCount covers a list that does not fill the screen.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)
						&& isFinish) {
					// Cleared first so that scroll events during this load cannot start a second
					// one.
					isFinish = false;
					postSettlementInfo();
				}
			}
		});
	}

	private void postSettlementInfo() {
		// The dialog appears only for first-page loads, not for load-more.
		if (page == 1) {
			isShowDialog(true);
		}
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		// Only the newest request answers: an earlier one (another tab, an older refresh) is
		// cancelled, so its reply cannot clear or fill this list.
		queue.cancelAll(this);
		Map<String, String> map = GetMap.getMap(getActivity());
		map.put("p", "" + page);
		map.put("type", "" + type);
		// Dates from the last broadcast, or empty strings before one arrives.
		map.put("starttime", "" + startDate);
		map.put("endtime", "" + endDate);
		GsonRequest<BillDetailSettlementInfo> request = new GsonRequest<BillDetailSettlementInfo>(
				Method.POST, WebSite.BILL_DETAIL_SETTLEMENT,
				BillDetailSettlementInfo.class,
				new Response.Listener<BillDetailSettlementInfo>() {

					@Override
					public void onResponse(BillDetailSettlementInfo info) {
						isShowDialog(false);
						// On a first-page reply, the pull header closes and the previous rows are
						// dropped.
						if (page == 1) {
							pull_list.onRefreshComplete();
							settleList.clear();
						}
						// Only result code 10000 updates the total and adds rows. The total is
						// overwritten by each such page, not summed.
						if (info.getResult().getCode() == 10000) {
							tvTotalMoney.setText("￥"
									+ info.getData().getTotal_money());
							ArrayList<BillDetailSettlementItem> list = info
									.getData().getList();
							if (list != null && list.size() > 0) {
								// Example: page 2 returns 10 rows, page becomes 3 and isFinish
								// turns true. An empty list leaves both unchanged, which ends
								// paging.
								page++;
								settleList.addAll(list);
								isFinish = true;
							}
						}
						// Also after a refused first page, whose rows were cleared above.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						isShowDialog(false);
						// Rows, page and isFinish are left as they were.
						pull_list.onRefreshComplete();
					}
				}, map);
		// 10-second initial timeout with Volley's default retry count and backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Tag used by cancelAll(this) at the start of the next load.
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * The dialog is created lazily on first show; dismissing is skipped if it was never created or
	 * is not showing.
	 */
	private void isShowDialog(boolean isShow) {
		if (isShow) {
			if (loadDialogUtil == null) {
				loadDialogUtil = new DialogUtil(getActivity());
			}
			loadDialogUtil.show();
		} else {
			if (loadDialogUtil != null && loadDialogUtil.isShow()) {
				loadDialogUtil.dismiss();
			}
		}
	}

	/**
	 * One flag for both tabs: true while the first tab is selected. The branches below reload only
	 * when the tab actually changes.
	 */
	private boolean isGetMoney = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getmoney_ll:
			if (!isGetMoney) {
				// The total is zeroed before the request so the previous tab's sum does not show
				// while the new one loads.
				tvTotalMoney.setText("￥0");
				page = 1;
				type = typeList[0];
				llGetMoney.setSelected(true);
				llFenrun.setSelected(false);
				getmoney_line.setVisibility(View.VISIBLE);
				fenrun_line.setVisibility(View.GONE);
				postSettlementInfo();
			}
			isGetMoney = true;
			break;
		case R.id.tv_getmoney:
			if (!isGetMoney) {
				tvTotalMoney.setText("￥0");
				page = 1;
				type = typeList[0];
				llGetMoney.setSelected(true);
				llFenrun.setSelected(false);
				getmoney_line.setVisibility(View.VISIBLE);
				fenrun_line.setVisibility(View.GONE);
				postSettlementInfo();
			}
			isGetMoney = true;
			break;
		case R.id.fenrun_ll:
			if (isGetMoney) {
				tvTotalMoney.setText("￥0");
				page = 1;
				type = typeList[1];
				llFenrun.setSelected(true);
				llGetMoney.setSelected(false);
				getmoney_line.setVisibility(View.GONE);
				fenrun_line.setVisibility(View.VISIBLE);
				postSettlementInfo();
			}
			isGetMoney = false;
			break;
		case R.id.tv_fenrun:
			if (isGetMoney) {
				tvTotalMoney.setText("￥0");
				page = 1;
				type = typeList[1];
				llFenrun.setSelected(true);
				llGetMoney.setSelected(false);
				getmoney_line.setVisibility(View.GONE);
				fenrun_line.setVisibility(View.VISIBLE);
				postSettlementInfo();
			}
			isGetMoney = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the single registration made on the first view build.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	private void registReceiver() {
		if (receiver == null) {
			receiver = new SettlementReceiver();
		}
		IntentFilter filter = new IntentFilter();
		// This action is shared with the profit list; the current extra picks the target.
		filter.addAction("search_key");
		getActivity().registerReceiver(receiver, filter);
	}

	public class SettlementReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int current = intent.getIntExtra("current", -1);
			// Only 1 is handled here. A missing extra gives -1, and 2 belongs to the profit list.
			if (current == 1) {
				startDate = intent.getStringExtra("start_date");
				endDate = intent.getStringExtra("end_date");
				page = 1;
				postSettlementInfo();
			}
		}
	}
}
