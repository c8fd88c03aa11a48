/*
 * Shows one of three paged bill lists, chosen by the "current" intent extra (0, 1 or 2). Each page
 * is loaded by a POST through the app-wide Volley queue and appended to the list behind the
 * adapter. initInfo picks the list, the adapter and the loader, then a scroll listener asks for
 * the next page when the bottom is reached. The page counter and the isFinish flag are shared by
 * all three loaders. A non-empty successful page advances page and sets isFinish, and the listener
 * clears it before requesting again, so one follow-up request starts per loaded page.
 */
package com.jalnorel.cungualliance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.BillDetailGetMoneyAdapter;
import com.jalnorel.cungualliance.adapter.BillDetailProfitAdapter;
import com.jalnorel.cungualliance.adapter.BillDetailSettlementAdapter;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.BillDetailGatherItem;
import com.jalnorel.cungualliance.entity.BillDetailProfitItem;
import com.jalnorel.cungualliance.entity.BillDetailSettlementItem;
import com.jalnorel.cungualliance.fragment.ProfitFragment;
import com.jalnorel.cungualliance.fragment.SettlementFragment;
import com.jalnorel.cungualliance.info.BillDetailGatherInfo;
import com.jalnorel.cungualliance.info.BillDetailProfitInfo;
import com.jalnorel.cungualliance.info.BillDetailSettlementInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

public class SearchResultActivity extends Activity implements View.OnClickListener{

	private BillDetailGetMoneyAdapter adapterGetMoney;
	private BillDetailProfitAdapter adapterProfit;
	private BillDetailSettlementAdapter adapterSettle;
	private DialogUtil loadDialogUtil;
	private RelativeLayout no_serch_data_rl;
	/**
	 * Next page number to request; starts at 1 and grows by one only after a successful response
	 * with at least one item.
	 */
	private int page = 1;
	/**
	 * Compared with the "current" extra to choose gathering, settlement or profit mode.
	 */
	int GATHERING = 0;
	int SETTLEMENT = 1;
	int PROFIT = 2;
	private ArrayList<BillDetailGatherItem> billList = new ArrayList<BillDetailGatherItem>();
	private ArrayList<BillDetailSettlementItem> settleList = new ArrayList<BillDetailSettlementItem>();
	private ArrayList<BillDetailProfitItem> profitList = new ArrayList<BillDetailProfitItem>();
	private TextView tvTotalMoney;
	private String total_money = "";
	private String startDate="";
	private String endDate="";
	private String phone = "";
	/**
	 * Gate for loading more: set only after a non-empty page arrives and cleared before the next
	 * request, so an empty page or a failed request ends further paging.
	 */
	private boolean isFinish = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initInfo();
	}
	private void initInfo() {
		tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
		findViewById(R.id.img_left).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.head_text_middle);
		title.setVisibility(View.VISIBLE);
		title.setText("搜索结果");
		no_serch_data_rl = (RelativeLayout) findViewById(R.id.no_serch_data);
		Intent intent = getIntent();
		// -1 when the extra is missing, which matches no mode: no adapter is attached, no request
		// is sent and isFinish never turns true.
		final int current = intent.getIntExtra("current",-1);
		ListView list_result = (ListView) findViewById(R.id.list_result);
		page = 1;
		if(current == GATHERING){
			//收款
			startDate = intent.getStringExtra("start_date");
			endDate = intent.getStringExtra("end_date");
			adapterGetMoney = new BillDetailGetMoneyAdapter(this, billList);
			list_result.setAdapter(adapterGetMoney);
			postGetGatherInfo();
			
		}else if(current == SETTLEMENT){
			//结算
			startDate = intent.getStringExtra("start_date");
			endDate = intent.getStringExtra("end_date");
			adapterSettle = new BillDetailSettlementAdapter(this, settleList);
			list_result.setAdapter(adapterSettle);
			postSettlementInfo();
		}else if(current == PROFIT){
			//分润
			findViewById(R.id.ll_buttom).setVisibility(View.GONE);
			phone = intent.getStringExtra("phone");
			adapterProfit = new BillDetailProfitAdapter(this, profitList);
			list_result.setAdapter(adapterProfit);
			postProfitInfo();
		}
		list_result.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// ListView also reports onScroll after layout, so a first page that fits the
				// screen triggers page 2 at once, e.g. firstVisibleItem 0 plus visibleItemCount 8
				// reaches totalItemCount 8.
				if(firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount){
					//滚动到了底部
					if(isFinish){
						// Cleared before the request so the repeated onScroll calls during loading
						// do not start duplicate requests for the same page.
						isFinish = false;
						if(current == GATHERING){
							postGetGatherInfo();
						}else if(current == SETTLEMENT){
							postSettlementInfo();
						}else if(current == PROFIT){
							postProfitInfo();
						}
					}
				}
			}
		});
	}
	private void postGetGatherInfo() {
		// The blocking dialog appears only for the first page; later pages load quietly under the
		// list.
		if(page == 1){
			isShowDialog(true);
		}
		RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", page + "");
		map.put("starttime", startDate+"");
		map.put("endtime", endDate+"");
		GsonRequest<BillDetailGatherInfo> request = new GsonRequest<BillDetailGatherInfo>(Request.Method.POST, WebSite.BILL_DETAIL_GATHERING,
				BillDetailGatherInfo.class, new Response.Listener<BillDetailGatherInfo>() {
			@Override
			public void onResponse(BillDetailGatherInfo info) {
				// Every response hides the dialog, including later pages where it was never shown;
				// isShowDialog ignores a hide when nothing is visible.
				isShowDialog(false);
				// Page 1 clears old rows only once the response arrives, so existing rows stay on
				// screen until then.
				if(page == 1){
					billList.clear();
				}
				// Only result code 10000 is taken as data; any other code leaves page and isFinish
				// unchanged and, in this mode only, reveals the no-data layout.
				if (info.getResult().getCode() == 10000) {
					tvTotalMoney.setText("￥"+info.getData().getTotal_money());
					ArrayList<BillDetailGatherItem> list = info.getData().getList();
					if(list != null && list.size()>0){
						// page advances only when items came back, so an empty list ends paging
						// with page still pointing at that empty page.
						page += 1;
						billList.addAll(list);
						isFinish = true;
					}
					if(adapterGetMoney != null){
						adapterGetMoney.notifyDataSetChanged();
					}
				} else {
					no_serch_data_rl.setVisibility(View.VISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// isFinish stays false after a network error, so scrolling requests no more pages.
				isShowDialog(false);
			}
		}, map);
		mQueue.add(request);
	}
	
	private void postSettlementInfo() {
		if(page == 1){
			isShowDialog(true);
		}
		RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", page + "");
		// The settlement type is read from SettlementFragment's static field each time a page is
		// requested.
		map.put("type", SettlementFragment.type + "");
		map.put("starttime", startDate+"");
		map.put("endtime", endDate+"");
		GsonRequest<BillDetailSettlementInfo> request = new GsonRequest<BillDetailSettlementInfo>(Request.Method.POST, WebSite.BILL_DETAIL_SETTLEMENT,
				BillDetailSettlementInfo.class, new Response.Listener<BillDetailSettlementInfo>() {
			@Override
			public void onResponse(BillDetailSettlementInfo info) {
				isShowDialog(false);
				if(page == 1){
					settleList.clear();
				}
				if (info.getResult().getCode() == 10000) {
					tvTotalMoney.setText("￥"+info.getData().getTotal_money());
					ArrayList<BillDetailSettlementItem> list = info.getData().getList();
					if(list != null && list.size()>0){
						page += 1;
						settleList.addAll(list);
						isFinish = true;
					}
					if(adapterSettle != null){
						adapterSettle.notifyDataSetChanged();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				isShowDialog(false);
			}
		}, map);
		mQueue.add(request);
	}
	private void postProfitInfo() {
		if(page == 1){
			isShowDialog(true);
		}
		RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", page + "");
		// The profit type likewise comes from ProfitFragment's static field, and phone is sent as
		// the search term.
		map.put("type", ProfitFragment.type + "");
		map.put("search", phone + "");
		GsonRequest<BillDetailProfitInfo> request = new GsonRequest<BillDetailProfitInfo>(Request.Method.POST, WebSite.BILL_DETAIL_PROFIT,
				BillDetailProfitInfo.class, new Response.Listener<BillDetailProfitInfo>() {
			@Override
			public void onResponse(BillDetailProfitInfo info) {
				isShowDialog(false);
				if(page == 1){
					profitList.clear();
				}
				if (info.getResult().getCode() == 10000) {
					ArrayList<BillDetailProfitItem> list = info.getData().getList();
					if(list != null && list.size()>0){
						page += 1;
						profitList.addAll(list);
						isFinish = true;
					}
					if(adapterProfit != null){
						adapterProfit.notifyDataSetChanged();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				isShowDialog(false);
			}
		}, map);
		mQueue.add(request);
	}
	
	/**
	 * Creates the loading dialog on first show and reuses it afterwards; hiding does nothing if it
	 * was never created or is not showing.
	 */
	private void isShowDialog(boolean isShow){
		if(isShow){
			if(loadDialogUtil == null){
				loadDialogUtil = new DialogUtil(this);
			}
			loadDialogUtil.show();
		}else{
			if(loadDialogUtil != null && loadDialogUtil.isShow()){
				loadDialogUtil.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			SearchResultActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
