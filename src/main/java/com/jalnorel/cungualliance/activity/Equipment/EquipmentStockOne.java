/*
 * Lists the agent's stock records page by page, sending no item id, and swaps the list for a
 * no-data panel when nothing comes back. setData posts only the common parameters to the stock
 * endpoint. It then either shows the list with a fresh adapter or hides it behind llNoData.
 * getMoreData posts the current page and appends the results. The page counter and the finish flag
 * link the loaders to the scroll listener, which uses up finish to request the next page. A
 * pull-to-refresh resets page to 1 before running setData again.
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
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.adapter.EquipmentStockOneAdapter;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentInfo;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 库存管理
 *
 */
public class EquipmentStockOne extends BaseActivity implements View.OnClickListener {
    private TextView text_title;// 标题
    private PullToRefreshListView pull_list;
    private ListView listview;
    private EquipmentStockOneAdapter adapter;
    /**
     * Page for the next load-more request. It becomes 2 after the first nonempty load and goes up
     * by one on each nonempty append.
     */
    private int page = 1;
    /**
     * Set true only after a nonempty load and cleared by the scroll listener, so only one
     * load-more request runs at a time. An empty or failed page ends paging until a refresh.
     */
    private boolean finish = false;
    private ArrayList<EquipmentListInfo> user_lists;
    /**
     * Panel shown in place of the pull list whenever the first load returns a code other than
     * 10000 or an empty list.
     */
    private LinearLayout llNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_stock_one);
        initView();
        setOnListener();
        setData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("代理商库存");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
        listview = pull_list.getList();
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    /**
     * 初始化数据
     */
    private void setData() {
        RequestQueue request_queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<EquipmentInfo> greq = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, WebSite.EQUIPMENT_MANAGER_STOCK,
                EquipmentInfo.class, new Response.Listener<EquipmentInfo>() {
            public void onResponse(EquipmentInfo response) {
                if (response.getResult().getCode() == 10000) {
                    // Both views are reset on each successful reply, so a refresh after an empty
                    // result can bring the list back.
                    pull_list.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                    user_lists = response.getData().getList();
                    if (user_lists != null && user_lists.size() > 0) {
                        adapter = new EquipmentStockOneAdapter(
                                EquipmentStockOne.this, user_lists);
                        listview.setAdapter(adapter);
                        page++;
                        // The pull indicator is closed here on a nonempty result and in the error
                        // listener. The empty and non-10000 branches only swap visibility.
                        pull_list.onRefreshComplete();
                        finish = true;
                    } else {
                        // For an empty or null list the list view is hidden and finish is not set,
                        // so this reply never starts a load-more.
                        pull_list.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any result code other than 10000 is handled like an empty list and shows the
                    // no-data panel.
                    pull_list.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError arg0) {
                // A network failure keeps whichever views were already showing and only reports
                // the error by toast.
                pull_list.onRefreshComplete();
                ShowToast(EquipmentStockOne.this, "网络连接错误!");
            }
        }, map);// 上面是参数
        request_queue.add(greq);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:// 返回键
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定监听事件
     */
    private void setOnListener() {
        pull_list
                .setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
                    public void onChangeState(PullToRefreshListView container,
                                              int state) {
                        // Only state 3 is handled. Page is reset before setData, so the load-more
                        // that follows a successful refresh continues from page 2.
                        switch (state) {
                            case 3:
                                page = 1;
                                setData();
                                break;
                        }
                    }
                });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True at the bottom of the list, for example first 8 + visible 6 >= total 14, or
                // when all rows fit on screen.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        || visibleItemCount >= totalItemCount) {
                    if (finish) {
                        // Cleared before the call so that further scroll events cannot queue a
                        // second request for the same page.
                        finish = false;
                        getMoreData();
                    }
                }
            }
        });
    }

    /**
     * 获取更多数据
     */
    private void getMoreData() {
        RequestQueue request_queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(this);
        // Only the page number is added to the parameters that GetMap supplies; no item id is
        // sent.
        map.put("page", page + "");
        GsonRequest<EquipmentInfo> greq = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, WebSite.EQUIPMENT_MANAGER_STOCK,
                EquipmentInfo.class, new Response.Listener<EquipmentInfo>() {
            public void onResponse(EquipmentInfo response) {
                if (response.getResult().getCode() == 10000) {
                    if (response.getData().getList() != null
                            && response.getData().getList().size() > 0) {
                        // Appends to the list given to the adapter in setData and then redraws.
                        // Finish can only be true here after setData has built that adapter.
                        user_lists.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                        page++;
                        finish = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored. Because finish stays false, no more pages are requested until a
            // pull-to-refresh.
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);// 上面是参数
        // Volley policy: a 20,000 ms timeout, one retry, and a backoff multiplier of 1.0.
        greq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));// 设置延时 ，次数
        request_queue.add(greq);
    }
}
