/*
 * Lists the same child records as the perfect-merchant list, page by page, but keeps only rows
 * marked with "0": by buystatus when the intent title is "V", otherwise by status. onCreateView
 * reads lfid, title and optional start and end times, builds the views and listeners, and getData
 * loads the first page into Part_list and sets a new adapter. The scroll listener then drives
 * GetMoreData, which appends filtered rows from page p to that same list and notifies the adapter.
 * The p counter and the isLoadingMore flag keep at most one paging request out at a time.
 */
package com.jalnorel.cungualliance.fragment.merchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.MerchantLevelAdapter;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.ChildInfo;
import com.jalnorel.cungualliance.info.User_Chhild_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.Map;

public class Merchant_WeakFragment extends BaseFragment{
	
	private ListView listview;//商户等级ListView
	private LinearLayout linear_load;//获取数据时显示LoadData
	private RelativeLayout rela_no_network;//没有网络
	private RelativeLayout rela_no_data;//无数据
	private LinearLayout linear_foot;//listViewFoot中的Load
	
	private String lfid,titleName,start_time_num,end_time_num;
	private TextView text_title;
	private ArrayList<User_Chhild_Info> list,add_list;
	/**
	 * Part_list backs the adapter and only grows; Add_Part_list is replaced on each GetMoreData
	 * response, so its starting value is never read.
	 */
	private ArrayList<User_Chhild_Info> Part_list=new ArrayList<User_Chhild_Info>()
	,Add_Part_list=new ArrayList<User_Chhild_Info>();
	private MerchantLevelAdapter adapter;
	
	/**
	 * Page number sent as "page", starting at 1; each page with rows moves it on by one.
	 */
	private int p=1;
	/**
	 * Starts true so scrolling cannot ask for a page before getData has built the adapter.
	 */
	private boolean isLoadingMore=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_merchant_level, null);
		ViewUtils.inject(this, view);
		lfid = getActivity().getIntent().getStringExtra("lfid");
		titleName = getActivity().getIntent().getExtras().getString("title");
		start_time_num = getActivity().getIntent().getExtras().getString("start_time_num");
		end_time_num = getActivity().getIntent().getExtras().getString("end_time_num");
		initView(view);
		SetOnMyListener();
		getData();
		return view;
	}
	
	void initView(View view){
		/**listViewFoot和加载*/
		listview=(ListView)view.findViewById(R.id.merchant_item_list);
		linear_load=(LinearLayout)view.findViewById(R.id.load_linear_data);
		rela_no_network=(RelativeLayout)view.findViewById(R.id.no_network);
		rela_no_data=(RelativeLayout)view.findViewById(R.id.rela_no_data);
		//获取Foot中的控件
		View moreView=LayoutInflater.from(getActivity()).inflate(R.layout.load_foot, null);
		linear_foot=(LinearLayout)moreView.findViewById(R.id.load_foot);
		listview.addFooterView(moreView);
	}
	
	void SetOnMyListener(){
		/**
		 * 设置单击事件
		 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		// The no-data panel is also shown after a failed request, so this tap is the retry path
		// for both cases and reuses the current p.
		rela_no_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		
		rela_no_network.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The footer is counted in totalItemCount, so with 5 rows plus footer on screen, 0
				// + 6 >= 6 triggers loading; setting the flag first stops further callbacks from
				// sending a second request.
				if(!isLoadingMore&&(firstVisibleItem+visibleItemCount>=totalItemCount||visibleItemCount>=totalItemCount)){
					isLoadingMore=true;
					GetMoreData();
				}
			}
		});
	}
	
	void getData(){
		RequestQueue queue=CunguApp.getInstance().getRequestQueue();
		Map<String, String> map=GetMap.getMap(getActivity());
		map.put("lfid",lfid);
		if(start_time_num != null && end_time_num != null){
			map.put("start_time",start_time_num);
			map.put("end_time",end_time_num);
		}
		map.put("page",p+"");
		GsonRequest<ChildInfo> request=new GsonRequest<ChildInfo>(Method.POST, WebSite.CHILDINFOLIST_URL, ChildInfo.class, new Response.Listener<ChildInfo>() {

			@Override
			public void onResponse(ChildInfo arg0) {
				// Any result code other than 10000 changes nothing, leaving paging as it was.
				if(arg0.getResult().getCode()==10000){
					list = arg0.getData().getList();
					if(list!=null && list.size()>0){
						for (int i = 0; i < list.size(); i++) {
							if(titleName.equals("V")){
								// For title "V" a row passes when buystatus contains "0" anywhere,
								// so "0" and "10" pass but "1" does not; other titles test status
								// the same way.
								if(list.get(i).getBuystatus().indexOf("0")!=-1){
									Part_list.add(list.get(i));
								}
							}else{
								if(list.get(i).getStatus().indexOf("0")!=-1){
									Part_list.add(list.get(i));
								}
							}
						}
						// The adapter is created over the shared Part_list, so GetMoreData only
						// has to add to that list and notify it.
						adapter = new MerchantLevelAdapter(getActivity(), Part_list,titleName);
						p++;
						isLoadingMore=false;
						listview.setAdapter(adapter);
						linear_load.setVisibility(View.GONE);
						rela_no_data.setVisibility(View.GONE);
						rela_no_network.setVisibility(View.GONE);
					}else{
						linear_load.setVisibility(View.GONE);
						rela_no_data.setVisibility(View.VISIBLE);
						rela_no_network.setVisibility(View.GONE);
						isLoadingMore=true;
					}
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
				rela_no_network.setVisibility(View.GONE);
				isLoadingMore=true;
			}
		}, map);
		// 20000 ms timeout with one retry at multiplier 1.0, so the retry waits 40 s (20000 +
		// 20000 × 1.0).
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		queue.add(request);
	}
	
	void GetMoreData(){
		linear_foot.setVisibility(View.VISIBLE);
		RequestQueue queue=CunguApp.getInstance().getRequestQueue();
		Map<String, String> map=GetMap.getMap(getActivity());
		map.put("lfid",lfid);
		if(start_time_num != null && end_time_num != null){
			map.put("start_time",start_time_num);
			map.put("end_time",end_time_num);
		}
		map.put("page",p+"");
		GsonRequest<ChildInfo> request=new GsonRequest<ChildInfo>(Method.POST, WebSite.CHILDINFOLIST_URL, ChildInfo.class, new Response.Listener<ChildInfo>() {

			@Override
			public void onResponse(ChildInfo arg0) {
				if(arg0.getResult().getCode()==10000){
					add_list = arg0.getData().getList();
					add_list = arg0.getData().getList();
					// A new list per response collects only rows from this page that pass the "0"
					// filter.
					Add_Part_list = new ArrayList<User_Chhild_Info>();
					if(add_list!=null && add_list.size()>0){
						for (int i = 0; i < add_list.size(); i++) {
							if(titleName.equals("V")){
								if(add_list.get(i).getBuystatus().indexOf("0")!=-1){
									Add_Part_list.add(add_list.get(i));
								}
							}else{
								if(add_list.get(i).getStatus().indexOf("0")!=-1){
									Add_Part_list.add(add_list.get(i));
								}
							}
						}
					}
					// A page with rows moves p on and lets scrolling ask for the next one, even
					// when none of its rows passes the "0" filter; only an empty page ends the
					// paging.
					if(add_list!=null && add_list.size()>0){
						Part_list.addAll(Add_Part_list);
						// This adapter exists because isLoadingMore first becomes false only where
						// getData creates it.
						adapter.notifyDataSetChanged();
						p++;
						isLoadingMore=false;
					}
				}
				// The footer is hidden whatever the result code, while p and isLoadingMore change
				// only on a page with rows.
				linear_foot.setVisibility(View.GONE);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				linear_foot.setVisibility(View.GONE);
				// Paging stays off after a failure until getData succeeds again.
				isLoadingMore=true;
			}
		}, map);
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		queue.add(request);
	}
}
