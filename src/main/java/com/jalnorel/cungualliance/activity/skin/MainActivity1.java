/*
 * Loads the server's list of themed images into a vertical list when the screen opens. onCreate
 * sets the back button to finish() and gives the RecyclerView a LinearLayoutManager. It then
 * queues one Volley POST through GsonRequest, with parameters from GetMap, and the reply is parsed
 * into SharePicListInfo. On success each entry becomes an ImageBean, and the beans are handed to a
 * new MainAdapter. Every outcome calls dialogUtil.dismiss(), whether the code is 10000, another
 * code, or a Volley error.
 */
package com.jalnorel.cungualliance.activity.skin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity1 extends AppCompatActivity {
    private RecyclerView recyclerView;
    private DialogUtil dialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The RecyclerView needs a layout manager to lay out any rows once the adapter arrives, so
        // this happens before the request is sent.
        recyclerView.setLayoutManager(linearLayoutManager);
        dialogUtil = new DialogUtil(this);
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        // Volley delivers both listeners on the main thread, which is why onResponse can set the
        // adapter and show a Toast directly.
        GsonRequest<SharePicListInfo> request = new GsonRequest<>(Request.Method.POST, WebSite.SHARE_PIC_LIST, SharePicListInfo.class, new Response.Listener<SharePicListInfo>() {
            @Override
            public void onResponse(SharePicListInfo info) {
                // Only result code 10000 fills the list; any other code leaves the list without an
                // adapter, closes the dialog and shows the server's message.
                if (info.getResult().getCode() == 10000) {
                    String toString=info.getData().getList().toString();
                    Log.d("MainActivity1","----- onResponse toString: "+toString+",info.getData().getList().size():"+info.getData().getList().size());
                    ArrayList<ImageBean> data = new ArrayList<>();
                    // Each image address is SERVER_HOST_IMG followed directly by theme_url with no
                    // separator added. For example, theme_url "a.png" gives SERVER_HOST_IMG +
                    // "a.png", so the slash has to come from one of the two parts.
                    for (int i = 0; i < info.getData().getList().size(); i++) {
                        ImageBean imageBean = new ImageBean(info.getData().getList().get(i).getId(), info.getData().getList().get(i).getTheme_name(), AppConfig.SERVER_HOST_IMG + info.getData().getList().get(i).getTheme_url());
                       data.add(imageBean);
                    }
                    MainAdapter mainAdapter = new MainAdapter(MainActivity1.this, data);
                    recyclerView.setAdapter(mainAdapter);
                    // The dismiss runs on a separate thread after sleeping 200 ms, so the dialog
                    // stays up briefly after the adapter is set. If that thread is interrupted,
                    // only the stack trace is printed and dismiss is never called.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                                dialogUtil.dismiss();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    dialogUtil.dismiss();
                    Toast.makeText(MainActivity1.this, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                dialogUtil.dismiss();
            }
        }, map);
        queue.add(request);
    }
}
