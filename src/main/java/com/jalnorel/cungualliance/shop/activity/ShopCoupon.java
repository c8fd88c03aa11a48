/*
 * Lists five sample coupons built locally from the privilege_money amounts, with no server call.
 * setData rebuilds the list and attaches a new adapter. It runs from onCreate and again from
 * onRestart, and onResume posts message 1000 so the handler refreshes whichever adapter is
 * current.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.shop.adapter.Shop_Coupon_list_Adapter;
import com.jalnorel.cungualliance.shop.info.ShopCouponInfo;

import java.util.ArrayList;

public class ShopCoupon extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private TextView text_title;
    private ImageView head_arrow;

    private ListView listview;

    private ArrayList<ShopCouponInfo> list = new ArrayList<ShopCouponInfo>();

    /**
     * One coupon is built for each amount, in this order; the index also drives the derived fields
     * in setData.
     */
    private String privilege_money[] = {"30.0", "50.0", "100.0", "300.0", "500.0"};

    private Shop_Coupon_list_Adapter adapter;

    /**
     * Created while the activity is being built, so it handles messages on the main thread, where
     * adapter updates must happen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_coupon);
        initView();
        setData();
    }

    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("我的优惠券");
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);
        listview = (ListView) findViewById(R.id.shop_coupon_listview);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate or onRestart has called setData, so adapter is never null here.
        handler.sendEmptyMessage(1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setData();
    }

    void setData() {
        // rebuilt on every restart, so drop the previous entries first
        list.clear();
        for (int i = 0; i < privilege_money.length; i++) {
            ShopCouponInfo info = new ShopCouponInfo();
            info.setId(i + "");
            info.setMoney(privilege_money[i]);
            // Max money is the amount times the index. Example: index 0 gives "0.0" and index 2
            // gives 100.0 × 2 = "200.0".
            info.setMax_money(String.valueOf(Float.parseFloat(privilege_money[i]) * Float.parseFloat(i + "")));
            // The start day is 15 minus the index and the expiry day is 15 plus it, so index 4
            // gives days 11 and 19.
            info.setNow_data("2016-11-" + (15 - i));
            info.setExpire_data("2016-11-" + (15 + i));
            list.add(info);
        }
        // A new adapter on each call replaces the one the handler refreshes.
        adapter = new Shop_Coupon_list_Adapter(this, list);
        listview.setAdapter(adapter);
    }

}
