/*
 * Lists POS machine serial numbers for one category, with paging, pull-to-refresh and a search by
 * machine code. The intent's "type" extra chooses the category: in onCreate, "1" and "2" map to
 * their list endpoints and any other value maps to the not-activated list. That choice is stored
 * in webUrl, and every request here reuses it. setData loads the first page, getMoreData appends
 * later pages as the list is scrolled to its end, and the search button replaces the list with
 * rows that match a typed or scanned code. The page counter and the finish flag are shared by all
 * three paths and decide when another page may be requested.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.adapter.EquipmentMySnAdapter;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentInfo;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * pos机 我的sn编码
 * */
public class EquipmentMySn extends BaseActivity implements View.OnClickListener {

    private TextView text_title;
    private EditText my_sn;
    private PullToRefreshListView pull_list;
    private ListView listview;
    private EquipmentMySnAdapter adapter;
    /**
     * Backing list handed to the adapter. getMoreData appends into this same object, so it must be
     * the one the current adapter holds.
     */
    private ArrayList<EquipmentListInfo> sn_lists;
    /**
     * Next page to request: 1 before any data, then advanced after each non-empty page.
     */
    private int page = 1;
    /**
     * Gate for load-more. It is set only after a non-empty page arrives, and the scroll listener
     * clears it before calling getMoreData.
     */
    private boolean finish=false;
    private String type;
    private RelativeLayout rela_no_data;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_my_sn);
        type=getIntent().getStringExtra("type");
        // Any type other than "1" or "2" falls through to the not-activated list endpoint.
        if (type.equals("1")){
            webUrl= WebSite.EQUIPMENT_MY_TOTAL_POSLIST;
        }else if (type.equals("2")){
            webUrl=WebSite.EQUIPMENT_MY_POSLIST;
        }else {
            webUrl=WebSite.NO_ACTIVATED_LIST;
        }
        initView();
        setOnListener();
        setData();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        // The title follows the same three-way choice as webUrl in onCreate.
        if (type.equals("1")){
            text_title.setText("机器总数");
        }else if (type.equals("2")){
            text_title.setText("自己机器数");
        }else {
            text_title.setText("已发货未激活");
        }

        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        my_sn = (EditText) findViewById(R.id.equipment_my_sn_et);
        findViewById(R.id.refund_code_qr_bt).setOnClickListener(this);
        findViewById(R.id.equipment_my_sn_search_tv).setOnClickListener(this);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
        rela_no_data.setOnClickListener(this);
        pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
        listview = pull_list.getList();
    }

    private void setData() {
        // Uses the application-wide request queue instead of building a new one.
        RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();
        // No page key is sent here, so this always asks for the first page, whatever the page
        // field holds.
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, webUrl, EquipmentInfo.class,
                new Response.Listener<EquipmentInfo>() {

                    @Override
                    public void onResponse(EquipmentInfo arg0) {
                        // The refresh indicator stops before the result code is checked, so it
                        // ends for every server reply.
                        pull_list.onRefreshComplete();
                        if (arg0.getResult().getCode()==10000) {
                            sn_lists=arg0.getData().getList();
                            // Rows replace the list with a fresh adapter. page then advances, for
                            // example from 1 to 2, and finish=true lets the scroll listener fetch
                            // page 2. A 10000 reply with no rows leaves the old list and the
                            // load-more gate unchanged.
                            if (sn_lists!=null&&sn_lists.size()>0) {
                                adapter = new EquipmentMySnAdapter(EquipmentMySn.this, sn_lists);
                                listview.setAdapter(adapter);
                                page++;
                                finish=true;
                            }
                        }else {
                            // Any code other than 10000 shows the no-data view, which can be
                            // tapped to reload.
                            rela_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                pull_list.onRefreshComplete();
                rela_no_data.setVisibility(View.VISIBLE);
            }
        }, map);
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_code_qr_bt:
                // Starts a scan limited to one-dimensional barcodes; the scanned text comes back
                // through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);
                //设置要扫描的条码类型，ONE_D_CODE_TYPES：一维码，QR_CODE_TYPES-二维码
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                integrator.setCaptureActivity(CaptureActivity.class); //设置打开摄像头的Activity
                integrator.setPrompt("请扫描ISBN"); //底部的提示文字，设为""可以置空
                integrator.setCameraId(0); //前置或者后置摄像头
                integrator.setBeepEnabled(true); //扫描成功的「哔哔」声，默认开启
                integrator.setBarcodeImageEnabled(true); //是否保留扫码成功时候的截图
                integrator.initiateScan();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.equipment_my_sn_search_tv:
                // A blank or whitespace-only entry is rejected with a toast and sends nothing.
                if (!my_sn.getText().toString().trim().equals("")) {
                    RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();
                    Map<String, String> map = GetMap.getMap(this);
                    // The trimmed code is sent as trigger_code to the same endpoint that supplies
                    // the list.
                    map.put("trigger_code",my_sn.getText().toString().trim());

                    GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(
                        Request.Method.POST, webUrl, EquipmentInfo.class,
                        new Response.Listener<EquipmentInfo>() {

                        @Override
                        public void onResponse(EquipmentInfo arg0) {
                        if (arg0.getResult().getCode()==10000) {
                            sn_lists=arg0.getData().getList();
                            if (sn_lists!=null&&sn_lists.size()>0) {
                                // Matches replace the list. A 10000 reply with no matches keeps
                                // the previous rows on screen.
                                adapter = new EquipmentMySnAdapter(EquipmentMySn.this, sn_lists);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                rela_no_data.setVisibility(View.GONE);
                                // Load-more is turned off because getMoreData sends no
                                // trigger_code, so scrolling would append unfiltered rows under
                                // the search result. It turns back on once setData receives rows
                                // again.
                                finish=false;
                            }
                        }else{
                            rela_no_data.setVisibility(View.VISIBLE);
                        }
                        }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        rela_no_data.setVisibility(View.VISIBLE);
                    }
                    }, map);
                    request.setRetryPolicy(new DefaultRetryPolicy(20000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    mQueue.add(request);
                } else {
                    ShowToast(this, "请输入正确的机器编码");
                }
                break;
            case R.id.rela_no_data://点击无数据图片刷新数据
                // Resets paging and reloads the first page; setData shows this view again if the
                // reply fails.
                rela_no_data.setVisibility(View.GONE);
                page = 1;
                setData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results the scanner did not start, and getContents
        // is null when the scan is cancelled. Only a real code is put in the search box, and the
        // search still needs a tap.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            //处理扫描结果（在界面上显示）
            String result = scanResult.getContents();
            if (result != null) {
                my_sn.setText(result);
                Log.e("result_qr=", result);
            }
        }
    }

    private void setOnListener() {
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView container, int state) {
                switch (state) {

                    // State 3 is the refreshing state. page goes back to 1 so that the increment
                    // in setData sets it to 2.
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
                // Fires when the last row is visible, for example first 8 + visible 5 >= total 13.
                // The second test covers a list short enough to fit on screen.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                    || visibleItemCount >= totalItemCount) {
                if (finish){
                    // The flag is cleared first, so only one getMoreData request is in flight
                    // however many scroll events follow.
                    finish=false;
                    getMoreData();
                }
                }
            }
        });

    }

    private void getMoreData() {


        RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(this);
        // Sends the current page, for example "2" after the first load; on success page becomes 3.
        map.put("page", page + "");
        GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(
            Request.Method.POST, webUrl, EquipmentInfo.class,
            new Response.Listener<EquipmentInfo>() {


                @Override
                public void onResponse(EquipmentInfo arg0) {
                        if (arg0.getResult().getCode()==10000) {
                            if (arg0.getData().getList()!=null&&arg0.getData().getList().size()>0) {
                                // Appends to sn_lists, which the adapter already holds, so
                                // notifyDataSetChanged is enough to show the new rows.
                                sn_lists.addAll(arg0.getData().getList());
                                adapter.notifyDataSetChanged();
                                page++;
                                // An empty page, a non-10000 code or an error leaves finish false,
                                // so paging stops until setData receives rows again.
                                finish=true;
                            }
                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }, map);
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }
}
