/*
 * Shows allocation records for the user's POS machines in a pull-to-refresh list that loads more
 * pages on scroll. setData fetches the first page and switches between the list and the no-data
 * layout. getMoreData appends the next page into the same list. The page counter and the fnish
 * flag link the two: a non-empty page advances page and reopens fnish, and the scroll listener
 * closes fnish before each load.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.adapter.EquipmentRecordAdapter;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentInfo;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * pos机 下拨记录
 */
public class EquipmentRecord extends BaseActivity implements View.OnClickListener{

    private TextView text_title;
    private PullToRefreshListView pull_list;
    private ListView listview;
    private EquipmentRecordAdapter adapter;
    /**
     * Next page to request: 1 until the first non-empty load, then advanced after each one.
     */
    private int page = 1;
    /**
     * Load-more gate. It is set after a non-empty page and cleared by the scroll listener before
     * getMoreData runs.
     */
    private boolean fnish=false;
    private ArrayList<EquipmentListInfo> user_lists;
    private LinearLayout llNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_record);
        // initView runs first because setOnListener and the response callbacks use pull_list,
        // listview and llNoData.
        initView();
        setOnListener();
        setData();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("下拨记录");

        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
        listview = pull_list.getList();
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    /**
     * Loads the first page of records. Rows on a 10000 result show the list and hide llNoData. An
     * empty list or any other code hides the list and shows llNoData. A network error ends the
     * refresh and shows a toast. No retry policy is set here, so Volley's default timeout applies.
     */
    private void setData() {
        // A new queue is built on each call. No page key is sent, so this always fetches the first
        // page.
        RequestQueue requestQue= Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(
            Request.Method.POST, WebSite.EQUIPMENT_POS_CHANGE_WATER, EquipmentInfo.class,
            new Response.Listener<EquipmentInfo>() {

            @Override
            public void onResponse(EquipmentInfo arg0) {
                if (arg0.getResult().getCode()==10000) {
                    pull_list.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                    user_lists=arg0.getData().getList();
                    if (user_lists!=null&&user_lists.size()>0) {
                        // Rows replace the adapter and list. page moves from 1 to 2, so the first
                        // getMoreData asks for page 2.
                        adapter = new EquipmentRecordAdapter(EquipmentRecord.this, user_lists);
                        listview.setAdapter(adapter);
                        page++;
                        pull_list.onRefreshComplete();
                        fnish=true;
                    }else {
                        pull_list.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }else {
                    pull_list.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                pull_list.onRefreshComplete();
                // A failure leaves whichever list or no-data view was already shown.
                ShowToast(EquipmentRecord.this, "网络连接错误!");
            }
        }, map);
        requestQue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left:
                finish();
                break;
        }
    }
    private void setOnListener() {
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView container, int state) {
                switch (state) {

                    // State 3 is the refreshing state. Resetting page to 1 keeps the numbering
                    // right after setData increments it.
                    case 3: // refreshing
                        page = 1;
                        setData();
                        break;
                }
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Same end-of-list test as the serial list: first 10 + visible 6 >= total 16
                // triggers, and a list that fits on screen triggers at once.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                    || visibleItemCount >= totalItemCount) {
                    if (fnish){
                        fnish=false;
                        getMoreData();
                    }
                }
            }
        });

    }

    private void getMoreData() {


        // Builds its own queue, as setData does.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        // The page is sent as a string, for example "2" after the first load.
        map.put("page", page + "");
        GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, WebSite.EQUIPMENT_POS_CHANGE_WATER, EquipmentInfo.class,
                new Response.Listener<EquipmentInfo>() {


                    @Override
                    public void onResponse(EquipmentInfo arg0) {
                        if (arg0.getResult().getCode()==10000) {
                            if (arg0.getData().getList()!=null&&arg0.getData().getList().size()>0) {
                                // Appends into user_lists, the list the adapter was built with,
                                // then notifies the adapter to redraw.
                                user_lists.addAll(arg0.getData().getList());
                                adapter.notifyDataSetChanged();
                                page++;
                                fnish=true;
                            }
                        }
                    }
                }, new Response.ErrorListener() {


            // Errors are ignored and fnish stays false, so paging stops until a pull refresh
            // reloads a first page with rows.
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }, map);
        // Unlike setData, this request gets a 20000 ms timeout with the default retry count and
        // backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }
}
