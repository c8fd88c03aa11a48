/*
 * Shows a paged list of records for one equipment item, which is named by the "equipment_usid"
 * extra read in onCreate. setData posts that usid to the detail endpoint and builds a fresh
 * adapter over the returned list. getMoreData posts the usid plus the current page and appends the
 * results to that same list. The page counter and the finish flag are shared by both loaders and
 * the scroll listener: each successful nonempty load bumps page and reopens finish, and reaching
 * the end of the list uses up finish to request the next page. A pull-to-refresh resets page to 1
 * and runs setData again.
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
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.adapter.EquipmentRecordOneAdapter;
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
 * 下拨记录详情
 */
public class EquipmentRecordOne extends BaseActivity implements View.OnClickListener {
    private TextView text_title;// 标题
    private PullToRefreshListView pull_list;
    private ListView listview;
    private EquipmentRecordOneAdapter adapter;
    /**
     * Next page number to request. It starts at 1 and each successful nonempty load adds one, so
     * after the first load getMoreData asks for page 2.
     */
    private int page = 1;
    /**
     * Gate for loading more. It becomes true only after a nonempty load succeeds, and the scroll
     * listener clears it before calling getMoreData. So at most one load-more request is in
     * flight, and an empty page or an error stops further paging until a refresh.
     */
    private boolean finish = false;
    private ArrayList<EquipmentListInfo> user_lists;
    private String equipment_usid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_record_one);
        // Read before setData runs, because both loaders send this value as usid. A missing extra
        // leaves it null.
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
        text_title.setText("下拨记录详情");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
        listview = pull_list.getList();
    }

    /**
     * 初始化数据
     */
    private void setData() {
        RequestQueue request_queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(this);
        map.put("usid", equipment_usid);
        GsonRequest<EquipmentInfo> greq = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, WebSite.EQUIPMENT_POS_CHANGE_WATER_DETAIL,
                EquipmentInfo.class, new Response.Listener<EquipmentInfo>() {
            public void onResponse(EquipmentInfo response) {
                // Closes the pull indicator before checking the result code, so a refresh stops
                // spinning on every reply.
                pull_list.onRefreshComplete();
                // Only a result code of 10000 is handled. Any other code leaves the current list
                // and adapter untouched.
                if (response.getResult().getCode() == 10000) {
                    user_lists = response.getData().getList();
                    if (user_lists != null && user_lists.size() > 0) {
                        // A new adapter replaces any earlier one, so a refresh drops pages that
                        // were appended before instead of merging with them.
                        adapter = new EquipmentRecordOneAdapter(
                                EquipmentRecordOne.this, user_lists);
                        listview.setAdapter(adapter);
                        page++;
                        finish = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError arg0) {
                pull_list.onRefreshComplete();
                ShowToast(EquipmentRecordOne.this, "网络连接错误!");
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
                        // Only state 3 triggers a reload; other states from the pull container are
                        // ignored. Page is reset first so that, once the refresh succeeds, the
                        // next load-more asks for page 2.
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
                // True when the last row is on screen, for example first 10 + visible 5 >= total
                // 15, or when every row fits on screen at once.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        || visibleItemCount >= totalItemCount) {
                    if (finish) {
                        // Cleared before the request so that repeated onScroll calls during the
                        // same scroll do not send duplicate page requests.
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
        map.put("usid", equipment_usid);
        // The page is sent as a decimal string, so page 3 becomes "3".
        map.put("page", page + "");
        GsonRequest<EquipmentInfo> greq = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, WebSite.EQUIPMENT_POS_CHANGE_WATER_DETAIL,
                EquipmentInfo.class, new Response.Listener<EquipmentInfo>() {
            public void onResponse(EquipmentInfo response) {
                if (response.getResult().getCode() == 10000) {
                    if (response.getData().getList() != null
                            && response.getData().getList().size() > 0) {
                        // Appends to the list object that setData handed to the adapter, then
                        // notifies the adapter to redraw. setData has always succeeded by this
                        // point, since that is the only way finish first becomes true.
                        user_lists.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                        page++;
                        finish = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures are dropped without a message. Finish stays false, so paging stops until a
            // pull-to-refresh.
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);// 上面是参数
        // Volley policy: a 20,000 ms initial timeout, one retry, and a backoff multiplier of 1.0,
        // so the retry keeps the same timeout.
        greq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));// 设置延时 ，次数
        request_queue.add(greq);
    }
}
