/*
 * Lists the user's orders of type 1, with pull-to-refresh and load-more paging. Each resume, and
 * each pull that reaches status 3, resets page to 1 and runs setData. setData replaces list and
 * builds a new adapter. Scrolling to the end while finish is true runs getMoreData, which sends
 * the current page and appends the results. page is the next page to ask for. finish gates
 * load-more: it becomes true only after a non-empty page arrives and is cleared before each
 * more-request, so scrolling cannot start a second one.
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
import android.widget.LinearLayout;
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
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class ShopAllOrderFg extends BaseFragment{

    /**
     * setData replaces this list and getMoreData appends to it.
     */
    private ArrayList<ShopMyOrderInfo> list = new ArrayList();

    private PullToRefreshListView pull_list;

    private LinearLayout llNoData;

    private ListView listView;

    private Shop_My_Order_Adapter adapter;

    /**
     * This is 1 before the first page loads and 2 after it loads, and so on.
     */
    private int page = 1;

    private boolean finish = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_all_order_fg,container,false);
        initView(view);
        setOnListener();
        return view;
    }

    /**
     * Runs setData for message 1000 and ignores any other code.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1000:
                    setData();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending 1000 message so setData does not run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView(View view){
        pull_list = (PullToRefreshListView)view.findViewById(R.id.pull_container);
        llNoData = (LinearLayout)view.findViewById(R.id.ll_no_data);
        // The scroll listener is attached to this inner list, not to the pull container.
        listView = pull_list.getList();
        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setData(){
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String,String>map = GetMap.getMap(getActivity());
        // Unlike getMoreData, no page value is sent here. Callers reset page to 1 first, and a
        // non-empty reply moves it to 2.
        map.put("type","1");
        GsonRequest<ShopMyOrder_Info>request = new GsonRequest<ShopMyOrder_Info>(Request.Method.POST,
                WebSite.Shop_Order_index, ShopMyOrder_Info.class, new Response.Listener<ShopMyOrder_Info>() {
            @Override
            public void onResponse(ShopMyOrder_Info data) {
                // The refresh indicator stops first, whatever the reply code.
                pull_list.onRefreshComplete();
                if(data.getResult().getCode() == 10000) {
                    pull_list.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                    list = data.getData().getList();
                    // An empty first page shows the no-data view, as a refused reply does, and
                    // stops load-more.
                    if(list != null && list.size() >0) {
                        // A new adapter over the fresh list replaces the old one, so a refresh
                        // drops any appended pages.
                        adapter = new Shop_My_Order_Adapter(getActivity(), list,0);
                        listView.setAdapter(adapter);
                        // Example: after a refresh page goes from 1 to 2, so the next load-more
                        // asks for page 2.
                        page++;
                        finish = true;
                    }else{
                        finish = false;
                        pull_list.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A refused reply hides the list but leaves finish as it was.
                    pull_list.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pull_list.onRefreshComplete();
                // On a network error the current rows stay visible and only a toast is shown.
                ShowToast(getActivity(), "网络连接错误!");
            }
        }, map);
        queue.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the first page on every resume, posted through the handler instead of being
        // called directly.
        page = 1;
        handler.sendEmptyMessage(1000);
    }

    private void setOnListener(){
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView container, int status) {
                switch (status){
                    // Only status 3 reloads; other statuses are ignored.
                    case 3:
                        page = 1;
                        setData();
                        break;
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int position, int visibleCount, int totalCount) {
                // Example: with first row 8, 5 rows visible and 13 in total, 8 + 5 >= 13, so the
                // last row is showing. The second test catches a list that fits on screen.
                if ((position + visibleCount >= totalCount || visibleCount >= totalCount) && finish){
                    // finish is cleared before the request, so later scroll events start nothing
                    // until a non-empty page sets it again.
                    finish = false;
                    getMoreData();
                }
            }
        });
    }

    private void getMoreData(){
        final RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String,String> map = GetMap.getMap(getActivity());
        map.put("type","1");
        map.put("page",page+"");
        GsonRequest<ShopMyOrder_Info> request = new GsonRequest<ShopMyOrder_Info>(
                Request.Method.POST, WebSite.Shop_Order_index, ShopMyOrder_Info.class, new Response.Listener<ShopMyOrder_Info>() {
            @Override
            public void onResponse(ShopMyOrder_Info info) {
                // A refused reply, an empty page or an error leaves finish false, so load-more
                // stops until the next refresh.
                if(info.getResult().getCode() == 10000) {
                    if (info.getData().getList()!= null && info.getData().getList().size() > 0) {
                        // Appends to the list given to the adapter in setData. adapter is non-null
                        // here because finish is only true after setData built it.
                        list.addAll(info.getData().getList());
                        adapter.notifyDataSetChanged();
                        page++;
                        finish = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        },map);
        // Uses a 20-second initial timeout with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }
}
