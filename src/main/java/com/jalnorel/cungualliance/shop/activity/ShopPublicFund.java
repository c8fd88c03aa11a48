/*
 * Shows the user's shop commission totals with their split list and starts a withdrawal. Every
 * onResume posts type 1 to the split-list endpoint, and a reply with code 10000 fills the total
 * and usable amounts, the list, and the rate and fee values held in fields. The withdraw button
 * reads those stored fields and passes them to ToTheAccountActivity, so it can only proceed after
 * a reply has set money.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.content.Intent;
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
import com.jalnorel.cungualliance.activity.ToTheAccountActivity;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.adapter.Shop_Public_Fund_list_Adapter;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchFundInfo;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchFund_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的分店贡献利润
 */
public class ShopPublicFund extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private ImageView head_arrow;
    private TextView text_title;
    private ListView listview;
    private ArrayList<ShopSubbranchFundInfo> list;
    private Shop_Public_Fund_list_Adapter adapter;
    private TextView product_total_tv, product_usable_tv;
    /**
     * Filled only by a code-10000 reply and null until then: money is the usable amount and gates
     * withdrawal, max is the total, and agency_rate and fee_static are passed on to the account
     * screen.
     */
    private String money, max, agency_rate, fee_static;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_public_fund);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so amounts changed by a
        // withdrawal show when the user returns here.
        setData();
    }

    private void initView() {
        this.head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        this.head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.text_title = (TextView) findViewById(R.id.head_text_title);
        this.text_title.setTextColor(Color.parseColor("#000000"));
        this.text_title.setText("我的分店贡献利润");
        this.head_arrow = (ImageView) findViewById(R.id.head_img_left);
        this.head_arrow.setOnClickListener(this);
        this.head_arrow.setVisibility(View.VISIBLE);
        this.head_arrow
                .setImageResource(R.drawable.head_back_arrow_black);

        this.listview = (ListView) findViewById(R.id.shop_public_fund_listview);

        this.product_total_tv = (TextView) findViewById(R.id.shop_public_fund_product_total);
        this.product_usable_tv = (TextView) findViewById(R.id.shop_public_fund_product_usable);

        this.findViewById(R.id.shop_public_fund_selector_tv).setOnClickListener(
                this);

    }

    private void setData() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "1");

        GsonRequest<ShopSubbranchFund_Info> mRequest = new GsonRequest<ShopSubbranchFund_Info>(
                Request.Method.POST, WebSite.Shop_Mall_SplitList,
                ShopSubbranchFund_Info.class,
                new Response.Listener<ShopSubbranchFund_Info>() {

                    @Override
                    public void onResponse(ShopSubbranchFund_Info arg0) {
                        if (arg0.getResult().getCode() == 10000) {
                            // A null or empty total shows ￥0.00 and leaves max at its earlier
                            // value, which is null on the first load.
                            if (arg0.getData().getProduct_total() != null
                                    && !arg0.getData().getProduct_total()
                                    .equals("")) {
                                max = arg0.getData().getProduct_total();
                                product_total_tv.setText("￥" + max);
                            } else {
                                product_total_tv.setText("￥0.00");
                            }
                            // The same rule holds for the usable amount: money changes only for a
                            // non-empty value, so a blank reply leaves the withdraw check seeing
                            // the previous money.
                            if (arg0.getData().getProduct_usable() != null
                                    && !arg0.getData().getProduct_usable()
                                    .equals("")) {
                                money = arg0.getData().getProduct_usable();
                                product_usable_tv.setText("￥" + money);
                            } else {
                                product_usable_tv.setText("￥0.00");
                            }
                            // Each successful reply builds a new adapter on the reply's list.
                            list = arg0.getData().getList();
                            adapter = new Shop_Public_Fund_list_Adapter(
                                    ShopPublicFund.this, list);
                            listview.setAdapter(adapter);
                            agency_rate = arg0.getData().getAgency_rate();
                            fee_static = arg0.getData().getFee_static();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);

        requestQueue.add(mRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.shop_public_fund_selector_tv:// 提现
                // Withdrawal is refused when money is null, empty or exactly the text 0; any other
                // text, such as 0.00, goes on to the account screen.
                if (money == null) {
                    ShowToast(this, "您暂无可提现佣金!");
                } else if (money.equals("") || money.equals("0")) {
                    ShowToast(this, "您暂无可提现佣金!");
                } else {
                    Intent intent = new Intent();
                    // Fixed extras ptid, ct_name, ctid, rate and type store_credit go along with
                    // the reply values; max carries the total amount, not the usable one.
                    intent.putExtra("ptid", "0");
                    intent.putExtra("ct_name", "0");
                    intent.putExtra("ctid", "10");
                    intent.putExtra("max", max);
                    intent.putExtra("rate", "0");
                    intent.putExtra("fee", fee_static);
                    intent.putExtra("agency_rate", agency_rate);
                    intent.putExtra("money", money);
                    intent.putExtra("type", "store_credit");
                    // The Alipay account number comes from the user info held by SPConfig.
                    intent.putExtra("ali_account_num", SPConfig.getInstance(this).getUserInfo().getAlipay_no());
                    intent.setClass(this, ToTheAccountActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
