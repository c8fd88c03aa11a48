/*
 * Shows a paged list of TxtGeneralizeList items, fetched by POST from
 * WebSite.GENERALIZE_DOWNLOAD_LIST, and loads the next page when the user scrolls to the bottom.
 * onCreateView builds the list and its footer, then initData asks for page 1 and, on a non-empty
 * result, creates the adapter over the returned list. After that the scroll listener calls
 * GetMoreData, which asks for page p and appends the results to the same list. The fields p,
 * isLoadingMore and list are shared by all three paths. GetMoreData can only run after initData
 * has set list and adapter, because only a non-empty first page opens the scroll gate.
 */
package com.jalnorel.cungualliance.fragment.txtgeneralize;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.jalnorel.cungualliance.adapter.txt_generalize_list_Adapter;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.TxtGeneralizeInfo;
import com.jalnorel.cungualliance.entity.TxtGeneralizeList;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

public class DataBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Next page number to request; starts at 1 and grows only after a non-empty page arrives.
     */
    private int p = 1;
    /**
     * Gate for the scroll listener; it starts true, so scrolling does nothing until the first page
     * lands. An empty page, a non-10000 code or an error leave it true, and only a non-empty page
     * sets it false, so any of those ends paging.
     */
    private boolean isLoadingMore = true;
    private ListView listview;
    private txt_generalize_list_Adapter adapter;
    private LinearLayout linear_foot;
    /**
     * Backing list that the adapter holds; GetMoreData appends to it in place.
     */
    private ArrayList<TxtGeneralizeList> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.offline_address_activity, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        View foot_view = LayoutInflater.from(getActivity()).inflate(R.layout.load_foot, null);
        linear_foot = (LinearLayout) foot_view.findViewById(R.id.load_foot);
        // The footer is added before any adapter is set, which older ListView versions require.
        listview.addFooterView(foot_view);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last visible position reaches totalItemCount, which includes the footer
                // (e.g. first=5, visible=6, total=11 gives 11 >= 11), or every row fits on screen.
                // The gate is set to true before the request so that repeated onScroll calls send
                // only one request.
                if (!isLoadingMore && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
                    isLoadingMore = true;//进行加载更多的判断
                    GetMoreData();
                    Log.e("加载中。。。", p +"");
                }
            }
        });
    }

    private void initData() {
        RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(getActivity());
        map.put("page", p + "");
        GsonRequest<TxtGeneralizeInfo> gsonRequest = new GsonRequest<TxtGeneralizeInfo>(Request.Method.POST, WebSite.GENERALIZE_DOWNLOAD_LIST, TxtGeneralizeInfo.class, new Response.Listener<TxtGeneralizeInfo>() {
            @Override
            public void onResponse(TxtGeneralizeInfo response) {
                // 10000 is treated as success; any other code shows the server message and leaves
                // the gate true, so paging never starts.
                if (response.getResult().getCode() == 10000) {
                    list = response.getData().getList();
                    if(list !=null&&list.size()>0) {
                        Log.e("数据2",response.getData().getList().get(0).getDownloadnum()+"*");
                        adapter = new txt_generalize_list_Adapter(getActivity(),list);
                        listview.setAdapter(adapter);
                        // p becomes 2, so the first GetMoreData asks for page 2.
                        p++;
                        isLoadingMore=false;

                    }else {
                        isLoadingMore = true;
                    }
                } else {
                    ShowToast(getActivity(), response.getResult().getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoadingMore = true;
            }
        }, map);
        // 20000 ms timeout with one retry; Volley raises the retry timeout by 20000 × 1.0 to 40000
        // ms.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mQueue.add(gsonRequest);
    }

    /**
     * 加载更多的数据
     */
    private ArrayList<TxtGeneralizeList> add_list;
    /**
     * Sends the current p; on a non-empty success it appends the page and advances p, and it hides
     * the footer after every response and error.
     */
    void GetMoreData() {
        RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(getActivity());
        map.put("page", p + "");
        GsonRequest<TxtGeneralizeInfo> gsonRequest = new GsonRequest<TxtGeneralizeInfo>(Request.Method.POST, WebSite.GENERALIZE_DOWNLOAD_LIST, TxtGeneralizeInfo.class, new Response.Listener<TxtGeneralizeInfo>() {
            @Override
            public void onResponse(TxtGeneralizeInfo response) {
                if (response.getResult().getCode() == 10000) {
                    add_list = response.getData().getList();
                    add_list = response.getData().getList();
                    if (add_list != null && add_list.size() > 0) {
                        // Because items are added to the adapter's own list, notifyDataSetChanged
                        // is enough to show them without a new adapter.
                        list.addAll(add_list);
                        adapter.notifyDataSetChanged();
                        p = p + 1;
                        isLoadingMore = false;

                    } else {
                        isLoadingMore = true;
                    }
                }
                // Runs for every code, including non-10000 ones; in that case the gate stays true.
                linear_foot.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                linear_foot.setVisibility(View.GONE);
                isLoadingMore = true;
            }
        }, map);
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mQueue.add(gsonRequest);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
