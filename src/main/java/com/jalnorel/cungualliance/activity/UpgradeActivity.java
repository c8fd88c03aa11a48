/*
 * Shows a list of rate options fetched from the server and keeps the header block and the list
 * hidden until the data has loaded. onCreate builds a DialogUtil, sets the layout, hides those
 * views and starts setData. On result code 10000 the adapter is set and the two texts are stored.
 * A worker thread then waits 200 ms, dismisses the dialog and sends message 0x00 to mHandler,
 * which shows the views. Tapping any row opens UpgradeNowActivity with the two stored texts, and
 * the apply button opens UpgradeCunZhang with status "1".
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.UpgradeListAdapter;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.entity.ShopUpgradeInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.Utillistview;

import java.util.Map;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener{
    private TextView text_title;

    private UpgradeListAdapter adapter;
    private ListView listview;
    private DialogUtil dialogUtil;
    private LinearLayout ll_my1;

    /**
     * Filled from a successful response and passed on by every row click; both are null until that
     * response arrives.
     */
    private String text1;

    private String text2;

    /**
     * Created with the activity on the main thread, so this callback runs on that thread and may
     * change views even though the message is sent from a worker thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 0x00) {//请求接口使用

                ll_my1.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);

            }
            // Returning false lets the Handler run its own handleMessage as well, which this
            // anonymous Handler does not override.
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissed when setData's request is answered or fails.
        dialogUtil = new DialogUtil(this);
        setContentView(R.layout.index_upgrade);
        initView();
        setData();

    }
    private void initView(){
        ll_my1 = (LinearLayout)findViewById(R.id.ll_my1);
        ll_my1.setVisibility(View.GONE);

        text_title=(TextView)findViewById(R.id.head_text_middle);
        text_title.setText("下调费率");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        listview=(ListView)findViewById(R.id.upgrade_listview);
        listview.setVisibility(View.GONE);
        listview.setFocusable(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                bundle.putString("text1",text1);
                bundle.putString("text2",text2);
                startIntentPost(UpgradeActivity.this, UpgradeNowActivity.class,bundle);
            }
        });

        findViewById(R.id.upgrade_apply_for_bigv).setOnClickListener(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a message the worker thread may still have queued, so the visibility change does
        // not run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 接口请求
     */
    private void setData(){
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<ShopUpgradeInfo> request = new GsonRequest<ShopUpgradeInfo>(Request.Method.POST,
                WebSite.GET_UPDATE_LEVEL_LIST, ShopUpgradeInfo.class,
                new Response.Listener<ShopUpgradeInfo>() {
                    @Override
                    public void onResponse(ShopUpgradeInfo response) {
                        // Any code other than 10000 leaves the header and list hidden and shows
                        // the server's message.
                        if (response.getResult().getCode() == 10000){
                            adapter=new UpgradeListAdapter(UpgradeActivity.this,response.getData().getList());
                            listview.setAdapter(adapter);
                            // Called right after setAdapter, so it works with the new adapter's
                            // rows.
                            Utillistview.setListViewHeightBasedOnChildren(listview);

                            //获取数据
                            text1 = response.getData().getText1();
                            text2 = response.getData().getText2();

                            //显示布局
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The 200 ms sleep delays both the dismissal and the
                                        // reveal; if the thread is interrupted, both are skipped
                                        // and the views stay hidden.
                                        Thread.sleep(200);
                                        dialogUtil.dismiss();
                                        Message message = new Message();
                                        message.what = 0x00;
                                        mHandler.sendMessage(message);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            dialogUtil.dismiss();
                            BaseActivity.ShowToast(UpgradeActivity.this, response.getResult().getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only dismisses the dialog, so the header and list stay hidden
                // and no message is shown.
                dialogUtil.dismiss();
            }
        }, map);
        queue.add(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_img_left:
                finish();
                break;
            case R.id.upgrade_apply_for_bigv:
                Bundle bundle1 = new Bundle();
                bundle1.putString("status","1");
                startIntentPost(this,UpgradeCunZhang.class,bundle1);
                break;
        }

    }
}
