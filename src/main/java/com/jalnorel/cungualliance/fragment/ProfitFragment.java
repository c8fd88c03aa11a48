/*
 * Loads profit-sharing rows page by page with POST requests, filtered by tab code and by a phone
 * search received through a broadcast. onCreateView builds the view once, registers the receiver
 * and fetches page 1. Tab clicks, pull-to-refresh and the receiver reset page to 1 before
 * fetching, and scrolling to the end asks for the next page. Each reply clears the shared list on
 * page 1, appends new rows, advances page and re-arms isFinish, which the scroll listener needs
 * before it fetches again. The tab code sent as type lives in a static field.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.BillDetailProfitAdapter;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.BillDetailProfitItem;
import com.jalnorel.cungualliance.info.BillDetailProfitInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分润明细
 *
 */
public class ProfitFragment extends Fragment implements View.OnClickListener {
	private BillDetailProfitAdapter adapter;
	private PullToRefreshListView pull_list;
	/**
	 * Tab codes sent as the type parameter: index 0 for the ordinary tab, index 1 for the upgrade
	 * tab.
	 */
	private String[] typeList = { "3", "6" };
	/**
	 * Static, so every instance of this fragment shares one value; initView and onClick set it
	 * before any request reads it.
	 */
	public static String type = "";
	/**
	 * Next page to request. It starts at 1 and rises only after a non-empty page arrives.
	 */
	private int page = 1;
	private View layout;
	/**
	 * True only between a non-empty reply and the next request. This lets the scroll listener fire
	 * one load-more at a time, and it stops after an empty page.
	 */
	private boolean isFinish = false;
	/**
	 * Track which tab is selected so that tapping the current tab does not reload; initView leaves
	 * the ordinary tab selected.
	 */
	private boolean isClickOrdinary = true;
	private boolean isClickUpgrade = true;
	private boolean isClickRebateUpgrade = true;
	private LinearLayout ll_ordinary;
	private LinearLayout ll_upgrade;
	private View ordinary_fenrun_line;
	private View upgrade_fenrun_line;
	private DialogUtil loadDialogUtil;
	/**
	 * Rows shown by the adapter; cleared and refilled in place, never replaced.
	 */
	private ArrayList<BillDetailProfitItem> profitList = new ArrayList<BillDetailProfitItem>();
	private ProfitReceiver receiver;
	/**
	 * Search text taken from the broadcast and sent as the search parameter; empty until one
	 * arrives.
	 */
	private String phone = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused. When the fragment's view is recreated, the kept
		// layout is detached from its old parent, because Android throws if a view that already
		// has a parent is added again. The receiver and the first request likewise happen only on
		// the first build.
		if (layout == null) {
			initView();
			registReceiver();
			postProfitInfo();
		} else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	private void initView() {
		layout = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_profit, null);
		ll_ordinary = (LinearLayout) layout.findViewById(R.id.ordinary_fenrun_ll);
		ll_upgrade = (LinearLayout) layout.findViewById(R.id.upgrade_fenrun_ll);
		ll_ordinary.setOnClickListener(this);
		ll_upgrade.setOnClickListener(this);
		layout.findViewById(R.id.tv_ordinary).setOnClickListener(this);
		layout.findViewById(R.id.tv_upgrade).setOnClickListener(this);
		ll_ordinary.setSelected(true);
		ll_upgrade.setSelected(false);
		// The ordinary tab starts selected, matching typeList[0] and the flag values set below.
		type = typeList[0];
		ordinary_fenrun_line = layout.findViewById(R.id.ordinary_fenrun_line_v);
		upgrade_fenrun_line = layout.findViewById(R.id.upgrade_fenrun_line_v);
		isClickOrdinary = true;
		isClickUpgrade = false;
		pull_list = (PullToRefreshListView) layout
				.findViewById(R.id.pull_container);
		ListView listProfit = pull_list.getList();
		adapter = new BillDetailProfitAdapter(getActivity(), profitList);
		listProfit.setAdapter(adapter);
		pull_list
				.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

					@Override
					public void onChangeState(PullToRefreshListView container,
							int state) {
						switch (state) {
						// refresh state
						case 3:
							// Back to page 1 so the reply clears the old rows before adding fresh
							// ones.
							page = 1;
							postProfitInfo();
							break;
						default:
							break;
						}
					}
				});
		listProfit.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Near-end test. For example, first 8, visible 5 and total 13 gives 13 >= 13. The
				// second clause covers a list short enough to fit on one screen.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)
						&& isFinish) {
					// Cleared before the request so that more scroll callbacks during the load do
					// not send another one.
					isFinish = false;
					postProfitInfo();
				}
			}
		});
	}

	private void postProfitInfo() {
		// Only a first-page load shows the blocking dialog; load-more requests run without it.
		if (page == 1) {
			isShowDialog(true);
		}
		RequestQueue queue = CunguApp.getInstance().getRequestQueue();
		// Only the newest request answers: an earlier one (another tab, an older refresh or
		// search) is cancelled, so its reply cannot clear or fill this list.
		queue.cancelAll(this);
		// Base parameters from GetMap, extended with the page, the tab code and the search text.
		Map<String, String> map = GetMap.getMap(getActivity());
		map.put("p", "" + page);
		map.put("type", "" + type);
		map.put("search", "" + phone);
		GsonRequest<BillDetailProfitInfo> request = new GsonRequest<BillDetailProfitInfo>(
				Method.POST, WebSite.BILL_DETAIL_PROFIT,
				BillDetailProfitInfo.class,
				new Response.Listener<BillDetailProfitInfo>() {

					@Override
					public void onResponse(BillDetailProfitInfo info) {
						isShowDialog(false);
						// page == 1 marks a fresh load, so the old rows are dropped and the pull
						// header closes.
						if (page == 1) {
							pull_list.onRefreshComplete();
							profitList.clear();
						}
						// Only result code 10000 adds rows.
						if (info.getResult().getCode() == 10000) {
							ArrayList<BillDetailProfitItem> list = info
									.getData().getList();
							if (list != null && list.size() > 0) {
								// Example: page 1 brings 10 rows, page becomes 2, and the next
								// scroll asks for p=2. An empty page leaves page and isFinish
								// unchanged.
								page++;
								profitList.addAll(list);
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
						// page, rows and isFinish keep their values, so after a failed load-more,
						// scrolling does not fetch again until a refresh, tab switch or search.
						pull_list.onRefreshComplete();
					}
				}, map);
		// 20-second initial timeout with Volley's default retry count and backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The tag is what lets cancelAll(this) find this fragment's pending requests.
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * Creates the dialog on first show only. Hiding does nothing if the dialog was never created
	 * or is not showing.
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

	@Override
	public void onClick(View v) {
		// Each tab has two click targets, the row and its text, with identical branches. The guard
		// skips a reload when the tab is already selected.
		switch (v.getId()) {
		case R.id.ordinary_fenrun_ll:
			if (!isClickOrdinary) {
				page = 1;
				type = typeList[0];
				ll_ordinary.setSelected(true);
				ll_upgrade.setSelected(false);
				ordinary_fenrun_line.setVisibility(View.VISIBLE);
				upgrade_fenrun_line.setVisibility(View.GONE);
				postProfitInfo();
			}
			isClickOrdinary = true;
			isClickUpgrade = false;
			break;
		case R.id.tv_ordinary:
			if (!isClickOrdinary) {
				page = 1;
				type = typeList[0];
				ll_ordinary.setSelected(true);
				ll_upgrade.setSelected(false);
				ordinary_fenrun_line.setVisibility(View.VISIBLE);
				upgrade_fenrun_line.setVisibility(View.GONE);
				postProfitInfo();
			}
			isClickOrdinary = true;
			isClickUpgrade = false;
			break;
		case R.id.upgrade_fenrun_ll:
			if (!isClickUpgrade) {
				page = 1;
				type = typeList[1];
				ll_ordinary.setSelected(false);
				ll_upgrade.setSelected(true);
				ordinary_fenrun_line.setVisibility(View.GONE);
				upgrade_fenrun_line.setVisibility(View.VISIBLE);
				postProfitInfo();
			}
			isClickOrdinary = false;
			isClickUpgrade = true;
			break;
		case R.id.tv_upgrade:
			if (!isClickUpgrade) {
				page = 1;
				type = typeList[1];
				ll_ordinary.setSelected(false);
				ll_upgrade.setSelected(true);
				ordinary_fenrun_line.setVisibility(View.GONE);
				upgrade_fenrun_line.setVisibility(View.VISIBLE);
				postProfitInfo();
			}
			isClickOrdinary = false;
			isClickUpgrade = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered only on the first view build, so it is unregistered once,
		// here, when the fragment is destroyed.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	private void registReceiver() {
		if (receiver == null) {
			receiver = new ProfitReceiver();
		}
		IntentFilter filter = new IntentFilter();
		// Both list fragments listen for this same action; the current extra decides which one
		// reacts.
		filter.addAction("search_key");
		getActivity().registerReceiver(receiver, filter);
	}

	public class ProfitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A value of 2 selects this fragment; a missing extra gives -1 and is ignored.
			int current = intent.getIntExtra("current", -1);
			if (current == 2) {
				phone = intent.getStringExtra("phone");
				page = 1;
				postProfitInfo();
			}
		}
	}
}
