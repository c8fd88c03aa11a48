/*
 * Shows a paged list of branch entries fetched from WebSite.Shop_Mall_SplitList, with
 * pull-to-refresh and load-more on scroll. onCreate builds the header and the list in initView,
 * then setData posts page 1 and binds a new adapter; a pull that reaches state 3 resets the page
 * and calls setData again. Scrolling to the bottom calls getMoreData, which appends the next page
 * to the same list. All three paths share the page counter and the finish flag: page is the next
 * page to request, and finish lets a load-more start only after a load with data and only one at a
 * time.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.adapter.Shop_Subbranch_list_Adapter;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchFundInfo;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchFund_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分店
 */
public class ShopSubbranch extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private TextView text_title;
    private ImageView head_arrow;
    private ImageView nothing_iv;

    /**
     * Gate for load-more: set true only after a page arrives with data, and cleared before each
     * getMoreData call so that repeated scroll events don't send duplicates; while it is false,
     * reaching the end of the list does nothing.
     */
    private boolean finish = false;
    /**
     * Next page number to post as "p"; starts at 1, is set back to 1 on refresh and grows by one
     * after each page that returns data.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter: setData replaces it and getMoreData appends to it
     * before notifying the adapter.
     */
    private ArrayList<ShopSubbranchFundInfo> list;
    private PullToRefreshListView pull_list;
    private ListView listview;
    private Shop_Subbranch_list_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_subbranch);


        // initView must run first because setData's callbacks use listview, nothing_iv and
        // pull_list.
        initView();
        setData();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));    // RGB颜色
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("我的村菇梦分店");
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);

        nothing_iv = (ImageView) findViewById(R.id.shop_subbranch_nothing_iv);
        //下拉刷新view
        pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
        listview = pull_list.getList();
        // listview ends up as the view with id pull_list; the scroll listener and the adapters
        // below are attached to this view.
        listview = (ListView) findViewById(R.id.pull_list);
        //刷新
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView container, int state) {
                switch (state) {
                    // Only state 3 restarts from the first page; every other state is ignored.
                    case 3:
                        page = 1;
                        setData();
                        break;
                }
            }
        });
        //滑到底部加载更多
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible, e.g. first 5 + visible 6 >= total 11, or when
                // all rows fit on screen; onScroll is called many times, so finish is cleared at
                // once to keep it to one request per page.
                if ((visibleItemCount + firstVisibleItem >= totalItemCount || visibleItemCount >= totalItemCount) && finish) {
                    finish = false;
                    getMoreData();
                }
            }
        });

    }


    //获取首次数据
    private void setData() {
        // A new request queue is created for each call; the POST body is GetMap's parameters plus
        // type 1 and the current page.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "1");
        map.put("p", page + "");
        GsonRequest<ShopSubbranchFund_Info> request = new GsonRequest<ShopSubbranchFund_Info>
                (Request.Method.POST,
                        WebSite.Shop_Mall_SplitList,
                        ShopSubbranchFund_Info.class,
                        new Response.Listener<ShopSubbranchFund_Info>() {
                            @Override
                            public void onResponse(ShopSubbranchFund_Info response) {
                                // Only code 10000 is treated as success; any other code shows the
                                // empty image. Every answer ends a pull refresh.
                                if (response.getResult().getCode() == 10000) {
                                    list = response.getData().getList();
                                    if (list != null) {
                                        // A fresh adapter replaces any earlier one, so a refresh
                                        // drops the pages appended before it.
                                        adapter = new Shop_Subbranch_list_Adapter(ShopSubbranch.this, list);
                                        listview.setAdapter(adapter);
                                        listview.setVisibility(View.VISIBLE);
                                        nothing_iv.setVisibility(View.GONE);
                                        // After page 1 loads, page becomes 2, which is what
                                        // getMoreData requests next.
                                        page++;
                                        //结束下拉刷新
                                        pull_list.onRefreshComplete();
                                        finish = true;
                                    } else {
                                        // A null list leaves finish unchanged, so this response
                                        // does not turn load-more on.
                                        listview.setVisibility(View.GONE);
                                        nothing_iv.setVisibility(View.VISIBLE);
                                        pull_list.onRefreshComplete();
                                    }
                                } else {
                                    listview.setVisibility(View.GONE);
                                    nothing_iv.setVisibility(View.VISIBLE);
                                    pull_list.onRefreshComplete();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or parse failures also hide the list, and they still end the
                        // refresh animation.
                        listview.setVisibility(View.GONE);
                        nothing_iv.setVisibility(View.VISIBLE);
                        pull_list.onRefreshComplete();
                    }
                }, map);
        queue.add(request);
    }

    //获取更多数据
    private void getMoreData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "1");
        map.put("p", page + "");
        GsonRequest<ShopSubbranchFund_Info> request = new GsonRequest<ShopSubbranchFund_Info>
                (Request.Method.POST,
                        WebSite.Shop_Mall_SplitList,
                        ShopSubbranchFund_Info.class,
                        new Response.Listener<ShopSubbranchFund_Info>() {
                            @Override
                            public void onResponse(ShopSubbranchFund_Info entity) {
                                if (entity.getResult().getCode() == 10000) {
                                    // An empty or null page, or a code other than 10000, leaves
                                    // finish false, which stops further load-more until a refresh
                                    // succeeds.
                                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                                        list.addAll(entity.getData().getList());
                                        adapter.notifyDataSetChanged();
                                        page++;
                                        finish = true;
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed load-more hides the whole list, including the rows already
                        // shown, leaves finish false and does not touch the refresh state.
                        listview.setVisibility(View.GONE);
                        nothing_iv.setVisibility(View.VISIBLE);
                    }
                }, map);
        queue.add(request);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                // The header's back arrow acts like the system back key.
                onBackPressed();
                break;
        }
    }



}
