/*
 * Shows a paged stock detail list for one item, which is named by the "equipment_usid" extra. It
 * follows the same flow as the other list screens. setData posts the usid to the stock detail
 * endpoint and installs a new adapter. getMoreData posts the usid and page and appends the
 * results. The page counter and the finish flag pass control between the loaders and the scroll
 * listener. Each request here goes through a new Volley queue created from this activity, not
 * through the app-wide queue used by EquipmentStockOne and EquipmentRecordOne.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.adapter.EquipmentStockTwoAdapter;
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
 * 库存详情
 *
 */
public class EquipmentStockTwo extends BaseActivity implements View.OnClickListener {
    private TextView text_title;// 标题
    private PullToRefreshListView pull_list;
    private ListView listview;
    private EquipmentStockTwoAdapter adapter;
    /**
     * Page to send with the next load-more request. It becomes 2 after the first nonempty load and
     * goes up by one after each nonempty append.
     */
    private int page = 1;
    /**
     * Opened only by a nonempty load and closed by the scroll listener, so load-more requests
     * never overlap. An empty or failed page stops paging until a refresh.
     */
    private boolean finish = false;
    private ArrayList<EquipmentListInfo> user_lists;
    private String equipment_usid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_stock_two);
        // Needed before setData, which sends it as usid along with every page request.
        equipment_usid = getIntent().getStringExtra("equipment_usid");
        initView();
        setOnListener();
        setData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("库存详情");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
        listview = pull_list.getList();
    }

    /**
     * 初始化数据
     */
    private void setData() {
        // A new request queue is built on every call, and Volley still delivers the reply to the
        // listeners below on the main thread.
        RequestQueue request_queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("usid", equipment_usid);
        GsonRequest<EquipmentInfo> greq = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, WebSite.EQUIPMENT_MANAGER_STOCK_DETAIL,
                EquipmentInfo.class, new Response.Listener<EquipmentInfo>() {
            public void onResponse(EquipmentInfo response) {
                // The pull indicator is closed before the result code is checked, so every reply
                // ends the refresh animation.
                pull_list.onRefreshComplete();
                // Replies with a code other than 10000 are ignored, leaving the current list on
                // screen.
                if (response.getResult().getCode() == 10000) {
                    user_lists = response.getData().getList();
                    if (user_lists != null && user_lists.size() > 0) {
                        // Replacing the adapter means a refresh shows only the first page again
                        // and discards appended pages.
                        adapter = new EquipmentStockTwoAdapter(
                                EquipmentStockTwo.this, user_lists);
                        listview.setAdapter(adapter);
                        page++;
                        finish = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError arg0) {
                pull_list.onRefreshComplete();
                ShowToast(EquipmentStockTwo.this, "网络连接错误!");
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
                        // State 3 is the only one acted on. Page is reset first so that the next
                        // load-more after the refresh asks for page 2.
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
                // True once the last row is visible, for example first 12 + visible 4 >= total 16,
                // or when the whole list fits on screen.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        || visibleItemCount >= totalItemCount) {
                    if (finish) {
                        // Closing the gate before the request stops the many onScroll calls in one
                        // scroll from sending the same page twice.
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
        // Like setData, this creates its own queue rather than reusing one.
        RequestQueue request_queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("usid", equipment_usid);
        // The page goes out as a string, for example "2" on the first load-more.
        map.put("page", page + "");
        GsonRequest<EquipmentInfo> greq = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, WebSite.EQUIPMENT_MANAGER_STOCK_DETAIL,
                EquipmentInfo.class, new Response.Listener<EquipmentInfo>() {
            public void onResponse(EquipmentInfo response) {
                if (response.getResult().getCode() == 10000) {
                    if (response.getData().getList() != null
                            && response.getData().getList().size() > 0) {
                        // Appends to the list the adapter was built with and tells the adapter to
                        // redraw. Finish is only true once setData has built that adapter.
                        user_lists.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                        page++;
                        finish = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored without a toast. Finish stays false, so only a pull-to-refresh
            // resumes paging.
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);// 上面是参数
        // Volley policy: a 20,000 ms timeout, one retry, and a backoff multiplier of 1.0, so the
        // timeout does not grow.
        greq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));// 设置延时 ，次数
        request_queue.add(greq);
    }
}
