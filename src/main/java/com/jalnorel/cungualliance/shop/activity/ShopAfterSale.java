/*
 * After-sale screen: builds a white header, then posts one request for the after-sale list and, on
 * a result code of 10000, wraps the returned list in Shop_After_Sale_List_Adapter for the
 * ListView. initView must run before setData, because the response handler uses listview. Failed
 * requests and other codes leave the list empty with no message.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.jalnorel.cungualliance.shop.adapter.Shop_After_Sale_List_Adapter;
import com.jalnorel.cungualliance.shop.entity.ShopAfterSaleInfo;
import com.jalnorel.cungualliance.shop.entity.ShopAfterSale_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

public class ShopAfterSale extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private TextView text_title;
    private ImageView head_arrow;
    private Shop_After_Sale_List_Adapter adapter;
    private ArrayList<ShopAfterSaleInfo> list;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_after_sale);
        initView();
        setData();
    }

    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("售后");
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);
        listview = (ListView) findViewById(R.id.shop_after_sale_listview);

    }

    /**
     * The POST body is only GetMap's base parameters. Volley delivers responses on the main
     * thread, so the adapter can be set on the ListView directly in the listener.
     */
    private void setData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<ShopAfterSale_Info> request = new GsonRequest<>(Request.Method.POST, WebSite.Shop_AFTER_BUY_SERVICE, ShopAfterSale_Info.class,
                new Response.Listener<ShopAfterSale_Info>() {
                    @Override
                    public void onResponse(ShopAfterSale_Info shopAfterSale_info) {
                        if (shopAfterSale_info.getResult().getCode() == 10000) {
                            // Each successful reply gets a fresh adapter, so the screen shows
                            // exactly the latest returned list.
                            list = shopAfterSale_info.getData().getList();
                            adapter = new Shop_After_Sale_List_Adapter(ShopAfterSale.this, list);
                            listview.setAdapter(adapter);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, map);
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view that reports clicks here.
        if (v.getId() == R.id.head_img_left) {
            onBackPressed();
        }
    }
}
