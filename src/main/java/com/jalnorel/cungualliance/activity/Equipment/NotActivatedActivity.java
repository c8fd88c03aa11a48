/*
 * Shows the list of devices shipped but not yet activated, fetched page by page with POST requests
 * to WebSite.NO_ACTIVATED_LIST. onCreate binds the views, loads page 1 through setData, then wires
 * pull-to-refresh and load-more. setData replaces the list and adapter with the first page, and
 * getMoreData appends later pages to that same list and adapter; both share the page counter. A
 * server code of "10000" counts as success. Any other code, or a network error, shows the no-data
 * overlay, except that a non-success code during load-more shows a toast instead.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.adapter.NotActivatedRecyclerAdapter;
import com.jalnorel.cungualliance.activity.Equipment.info.NotActivatedInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 未激活界面
 */
public class NotActivatedActivity extends BaseActivity {
    private ImageView back;
    private TextView text_title;
    private RecyclerView recyclerview;
    private SmartRefreshLayout smartRefreahLayout;
    private RelativeLayout rela_no_data;
    //存放数据的集合
    private ArrayList<NotActivatedInfo.DataBean.ListBean> data;
    /**
     * Assigned only when a non-empty first page arrives in setData. getMoreData calls
     * notifyDataSetChanged on it only when data is non-empty, which can only happen after that
     * assignment.
     */
    private NotActivatedRecyclerAdapter adapter;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 on refresh, and goes up by
     * one after each page that brings rows. For example, page 1 loads, page becomes 2, and the
     * first load-more asks for page 2.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_activated);
        // initView must run first, because setData uses recyclerview and rela_no_data, and they
        // stay null until the views are looked up.
        initView();
        setData();
        setReloadMoreAndRefesh();
    }

    /**
     * Pull-to-refresh reloads from page 1 and closes its own indicator. Load-more requests the page
     * held in page and closes the footer straight after queuing, so the footer closes before the
     * response arrives.
     */
    private void setReloadMoreAndRefesh() {
        smartRefreahLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                setData();
                smartRefreahLayout.finishRefresh();
            }
        });
        smartRefreahLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getMoreData();
                smartRefreahLayout.finishLoadmore();
            }
        });
    }

    /**
     * Loads the list from scratch. The screen is first cleared by binding an adapter over a fresh
     * empty list. Only a successful, non-empty response installs a new adapter over the returned
     * list and advances page.
     */
    private void setData() {
        data = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NotActivatedActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(new NotActivatedRecyclerAdapter(NotActivatedActivity.this, data));
        RequestQueue queue = Volley.newRequestQueue(NotActivatedActivity.this);
        // Request parameters start from GetMap.getMap, and the page number is added as a string.
        Map<String, String> map = GetMap.getMap(this);
        map.put("page", page + "");
        GsonRequest<NotActivatedInfo> request = new GsonRequest<NotActivatedInfo>(Request.Method.POST, WebSite.NO_ACTIVATED_LIST, NotActivatedInfo.class, new Response.Listener<NotActivatedInfo>() {
            @Override
            public void onResponse(NotActivatedInfo notActivatedInfo) {
                if(notActivatedInfo.getResult().getCode().equals("10000")){
                    // data now points at the response's own list, which may be null; getMoreData
                    // checks for that before appending.
                    data = notActivatedInfo.getData().getList();
                    if(data != null && data.size() > 0){
                        adapter = new NotActivatedRecyclerAdapter(NotActivatedActivity.this, data);
                        recyclerview.setAdapter(adapter);
                        page++;
                    }
                }else{
                    // A non-success code shows the no-data overlay and leaves page unchanged.
                    rela_no_data.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                rela_no_data.setVisibility(View.VISIBLE);
            }
        }, map);

        //防止网络慢连接超时
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Requests the page held in page, with the same parameters and retry policy as setData. It
     * appends the rows to data and refreshes the existing adapter in place instead of creating a
     * new one.
     */
    private void getMoreData() {
        RequestQueue queue = Volley.newRequestQueue(NotActivatedActivity.this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("page", page + "");
        GsonRequest<NotActivatedInfo> request = new GsonRequest<NotActivatedInfo>(Request.Method.POST, WebSite.NO_ACTIVATED_LIST, NotActivatedInfo.class, new Response.Listener<NotActivatedInfo>() {
            @Override
            public void onResponse(NotActivatedInfo notActivatedInfo) {
                if(notActivatedInfo.getResult().getCode().equals("10000")){
                    // Appends only once the first page has filled data and the page has a list.
                    // Otherwise the response is dropped and page stays unchanged.
                    if(data != null && data.size() > 0 && notActivatedInfo.getData().getList() != null){
                        data.addAll(notActivatedInfo.getData().getList());
                        adapter.notifyDataSetChanged();
                        page ++;
                    }
                }else{
                    // A non-success code here is taken as the end of the list, so a toast saying
                    // everything has loaded is shown instead of the overlay.
                    Toast.makeText(NotActivatedActivity.this, "已经全部加载！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error during load-more shows the same no-data overlay as a failed
                // first load.
                rela_no_data.setVisibility(View.VISIBLE);
            }
        }, map);

        //防止网络慢连接超时
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Looks up the header, list, refresh layout and no-data views. The header's left image is made
     * visible and closes the screen when tapped.
     */
    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        back = (ImageView) findViewById(R.id.head_img_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_title.setText("已发货未激活");
        recyclerview = (RecyclerView) findViewById(R.id.ama_recyclerview);
        smartRefreahLayout = (SmartRefreshLayout) findViewById(R.id.ana_smartrefreshlayout);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
    }
}
