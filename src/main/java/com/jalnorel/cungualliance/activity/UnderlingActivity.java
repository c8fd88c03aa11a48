/*
 * Lists the direct agents returned by one endpoint in a pull-to-refresh list and loads further
 * pages on demand. setData loads the first page and installs a new adapter, and getMoreData
 * appends later pages to the same list and adapter. The page counter and the finish flag are
 * shared by these two loaders and the scroll listener. finish is true only while one more page may
 * be requested, and the scroll listener clears it before each load, so only one load is pending at
 * a time. A pull-to-refresh with state 3 resets page to 1 and reloads the first page.
 */
package com.jalnorel.cungualliance.activity;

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
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentInfo;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.adapter.UnderlingAdapter;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class UnderlingActivity extends BaseActivity implements View.OnClickListener{
    private TextView text_title;

    private ListView listview;

    private PullToRefreshListView pull_list;
    private UnderlingAdapter adapter;

    /**
     * Number of the next page getMoreData will send. A first load that returns rows moves it from
     * 1 to 2, so the first scroll load asks for page 2, the next for 3, and so on.
     */
    private int page=1;
    /**
     * Gate for getMoreData: only a load that returned rows sets it true, and the scroll listener
     * sets it false just before calling getMoreData.
     */
    private boolean finish=false;

    /**
     * Backs the current adapter: setData replaces it with the response list and getMoreData
     * appends to it, so notifyDataSetChanged is enough to show the new rows.
     */
    private ArrayList<EquipmentListInfo> user_lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.underling_activity);
        initView();
        setOnListener();
        // Runs after initView and setOnListener, so the list and its listeners exist before the
        // first response arrives.
        setData();
    }

    private void initView(){
        text_title=(TextView)findViewById(R.id.head_text_middle);
        text_title.setText("直属代理");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        pull_list=(PullToRefreshListView)findViewById(R.id.pull_container);
        listview=pull_list.getList();
    }

    /**
     * Loads the first page. It sends no page parameter and replaces the adapter with a new one
     * over the returned list; an empty list empties the rows.
     */
    private void setData(){
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(Request.Method.POST,
                WebSite.UNDER_LING_MANAGER, EquipmentInfo.class,
                new Response.Listener<EquipmentInfo>() {
                    @Override
                    public void onResponse(EquipmentInfo response) {
                        // Ends the refresh indicator on this path and on the error path, so a pull
                        // does not stay in the refreshing state.
                        pull_list.onRefreshComplete();
                        if (response.getResult().getCode() == 10000){
                            user_lists=response.getData().getList();
                            // page++ and finish=true run only for result code 10000 with a
                            // non-empty list. Any other response leaves both unchanged.
                            if (user_lists!=null&&user_lists.size()>0){
                                adapter=new UnderlingAdapter(UnderlingActivity.this,user_lists);
                                listview.setAdapter(adapter);
                                page++;
                                finish=true;
                            } else {
                                listview.setAdapter(null);
                            }
                        } else {
                            BaseActivity.ShowToast(UnderlingActivity.this, response.getResult().getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pull_list.onRefreshComplete();
                BaseActivity.ShowToast(UnderlingActivity.this, "网络连接错误!");
            }
        }, map);
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left:
                finish();
                break;
        }

    }

    private void setOnListener(){
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

            @Override
            public void onChangeState(PullToRefreshListView container,
                                      int state) {
                switch (state) {
                    // Only state 3 reloads. page is reset to 1 first; setData sends no page of its
                    // own and moves page to 2 if it returns rows.
                    case 3:
                        // 调用刷新数据的接口
                        page=1;
                        setData();
                        break;
                    default:
                        break;
                }
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row reaches the end of the list or when every row
                // fits on screen; for example first=8, visible=5, total=13 gives 13 >= 13.
                // onScroll fires many times, so the finish check below keeps a second request from
                // starting while one is pending.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        || visibleItemCount >= totalItemCount) {
                    if (finish){
                        // Cleared before the request starts. If the next page is empty or the
                        // request fails, it stays false and no further page is requested until a
                        // refresh loads rows again.
                        finish=false;
                        getMoreData();
                    }
                }
            }
        });
    }

    private void getMoreData(){
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(this);
        // Only this loader sends a page parameter, as the counter written in decimal.
        map.put("page",page+"");
        GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(Request.Method.POST,
                WebSite.UNDER_LING_MANAGER, EquipmentInfo.class,
                new Response.Listener<EquipmentInfo>() {
                    @Override
                    public void onResponse(EquipmentInfo response) {
                        if (response.getResult().getCode() == 10000){
                            // A non-empty page is appended to user_lists and shown through
                            // adapter. Both were set by setData, since finish only becomes true
                            // after setData has installed a non-empty list.
                            if (response.getData().getList()!=null&&response.getData().getList().size()>0){
                                user_lists.addAll(response.getData().getList());
                                adapter.notifyDataSetChanged();
                                page++;
                                finish=true;
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, map);
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

}
