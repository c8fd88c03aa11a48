/*
 * Shows one page of the shop's order list, requested with type "2", in a pull-to-refresh list; it
 * switches to a no-data view when the server returns no orders or a code other than 10000.
 * onResume and pull-down both reset page to 1 and call setData, which replaces the list and builds
 * a new adapter. Scrolling to the bottom calls getMoreData, which sends the current page number
 * and appends the rows it gets back. The page counter and the finish flag are shared by both
 * loaders: finish becomes true only after a load that returned rows, and it is cleared before each
 * append so only one scroll-triggered append is in flight.
 */
package com.jalnorel.cungualliance.shop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.adapter.Shop_My_Order_Adapter;
import com.jalnorel.cungualliance.shop.info.ShopMyOrderInfo;
import com.jalnorel.cungualliance.shop.info.ShopMyOrder_Info;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 购物商城中心 - 我的订单 - "待付款" 页面
 */
public class ShopObligationFg extends BaseFragment {

    private ArrayList<ShopMyOrderInfo> list = new ArrayList<>();
    private Shop_My_Order_Adapter adapter;
    private PullToRefreshListView pull_list;
    private ListView listView;
    private View llNoData;

    private DialogUtil dialogUtil;

    /**
     * Next page to request in getMoreData; after the first load returns rows it is 2, and each
     * successful append adds one.
     */
    private int page = 1;
    /**
     * True when another page may be requested by scrolling; it stays false after an append that
     * returns no rows, a non-10000 code or an error, until a refresh returns rows.
     */
    private boolean finish = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending load message so setData does not run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.shop_all_order_fg,container,false);
        initView(v);
        setOnListener();
        return v;
    }



    private void initView(View v) {
        pull_list = (PullToRefreshListView) v.findViewById(R.id.pull_container);
        listView = pull_list.getList();
        llNoData = v.findViewById(R.id.ll_no_data);
        listView = pull_list.getList();

        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    private void setData() {
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(getActivity());
        // No page parameter is sent here, unlike getMoreData.
        map.put("type","2");

        GsonRequest<ShopMyOrder_Info> request = new GsonRequest<>(Request.Method.POST, WebSite.Shop_Order_index, ShopMyOrder_Info.class, new Response.Listener<ShopMyOrder_Info>() {
            @Override
            public void onResponse(ShopMyOrder_Info info) {
                // Stops the refresh indicator whatever the result code is.
                pull_list.onRefreshComplete();
                if (info.getResult().getCode()==10000){
                    pull_list.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);


                    // Replaces the field, so the adapter built below and later appends in
                    // getMoreData both work on this server list.
                    list = info.getData().getList();
                    if (list != null && list.size() > 0){
                    adapter = new Shop_My_Order_Adapter(getActivity(),list,0);
                    listView.setAdapter(adapter);
                    // Page moves from 1 to 2 here, so the first scroll append asks for page 2.
                    page++;
                    finish = true;
                    }else {
                    finish = false;
                    pull_list.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    }
                }else {
                    pull_list.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);

                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pull_list.onRefreshComplete();
                // Only a toast is shown; the current list and the visibility of both views are
                // left unchanged.
                ShowToast(getActivity(), "网络连接错误!");
            }
        },map);

        queue.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        // Message 1000 runs setData through the handler, so each return to this screen reloads
        // from page 1.
        handler.sendEmptyMessage(1000);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    setData();
                    break;
            }
        }
    };

    private void setOnListener() {
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView mPullToRefreshLayout,
                                      int state) {
                switch (state) {
                    // 下拉刷新
                    case 3:
                        // Restarting from page 1 means the reload replaces the list instead of
                        // appending to it.
                        page = 1;
                        setData();
                        break;
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible, e.g. first 5 + visible 6 >= total 11, or
                // when the whole list fits on screen; onScroll fires many times, so finish is
                // cleared before the request to keep a single append in flight.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                        || visibleItemCount >= totalItemCount) {
                    if (finish) {
                        finish = false;
                        getMoreData();
                    }

                }
            }

        });
    }


    private void getMoreData() {
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(getActivity());
        map.put("type","2");
        // Sends the page counter as a string, e.g. "2" for the first append.
        map.put("page", page + "");
        GsonRequest<ShopMyOrder_Info> request = new GsonRequest<>(Request.Method.POST, WebSite.Shop_Order_index, ShopMyOrder_Info.class, new Response.Listener<ShopMyOrder_Info>() {
            @Override
            public void onResponse(ShopMyOrder_Info info) {
                if (info.getResult().getCode()==10000){
                    if (info.getData().getList() != null&& info.getData().getList().size() > 0){
                    // Appends to the list handed to the adapter in setData and asks the adapter to
                    // refresh; an empty page leaves finish false, so scrolling stops requesting.
                    list.addAll(info.getData().getList());
                    adapter.notifyDataSetChanged();
                    page++;
                    finish = true;
                }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, leaving finish false until the next refresh.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, map);
        // 20-second timeout with one retry and the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

}
