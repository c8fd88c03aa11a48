/*
 * Shows one shop order's details, looked up by the order number passed in the launching intent.
 * onCreate reads the status and sn extras; initView binds the views and uses status to pick the
 * status text, its colour and which bottom action bar shows. setData then posts sn to the
 * order-detail endpoint and fills goods, fees, address, order number, time and the last logistics
 * entry from the reply, keeping express_bill for the two logistics buttons. Cancel and
 * confirm-receipt each ask in a dialog, post sn to their own endpoint, and on success open
 * ShopMyOrder and close this screen.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalnorel.cungualliance.shop.adapter.Shop_Order_Details_Adapter;
import com.jalnorel.cungualliance.shop.entity.ShopAddToCart_Info;
import com.jalnorel.cungualliance.shop.entity.ShopSubmitOrder_PayType;
import com.jalnorel.cungualliance.shop.info.ShopOrderDetailsInfo;
import com.jalnorel.cungualliance.shop.info.ShopOrderDetailsLogisticInfo;
import com.jalnorel.cungualliance.shop.info.ShopOrderDetails_Info;
import com.jalnorel.cungualliance.shop.utils.MyListView;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the order state filled in by setData and the click handling; status and sn come from the
 * intent and stay fixed while the activity lives.
 */
public class ShopOrderDetails extends BaseActivity implements View.OnClickListener {
    private Shop_Order_Details_Adapter adapter;
    private MyListView listView;
    /**
     * Starts empty, so the adapter set at the end of setData shows no rows until the reply
     * replaces this list.
     */
    private ArrayList<ShopOrderDetailsInfo> list = new ArrayList<ShopOrderDetailsInfo>();
    private RelativeLayout head_bg;
    private ImageView head_arrow;
    private TextView text_title;
    private LinearLayout dfk_ll, dsh_ll, bottom_ll;
    private TextView status_tv;
    /**
     * Order state from the status extra, 0 when the extra is absent, which initView handles in its
     * final branch like any other unknown value.
     */
    private int status;
    private TextView express_money_text, money_all_text, address_text, wuliuxinxi;
    public DecimalFormat decimalFormat;
    /**
     * Replaced by the reply's logistic_info; only its last element is ever displayed.
     */
    private ArrayList<ShopOrderDetailsLogisticInfo> logisticList = new ArrayList<ShopOrderDetailsLogisticInfo>();
    private TextView address_name, address_mobile, logistics_content,
            logistics_time, order_sn, order_time;
    private RelativeLayout logistics_rl;
    private ArrayList<ShopSubmitOrder_PayType> pt_list;
    /**
     * sn is the order number sent in every request here; express_bill is the shipment number from
     * the reply, null until it arrives, and is what the logistics screen receives under the key
     * sn; order_time_text keeps the raw addtime before conversion.
     */
    private String sn, order_time_text, logistic_phone, express_bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_order_details);
        // The extras must be read before initView, because its status branch decides which bars
        // are visible.
        status = getIntent().getIntExtra("status", 0);
        sn = getIntent().getStringExtra("sn");
        initView();
        // setData runs only here in onCreate, so the details are not reloaded when the user comes
        // back to this screen.
        setData();
    }

    private void initView() {
        this.listView = (MyListView) findViewById(R.id.shop_order_details_listview);
        this.listView.setFocusable(false);
        this.head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        this.head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.text_title = (TextView) findViewById(R.id.head_text_title);
        this.text_title.setTextColor(Color.parseColor("#000000"));
        this.text_title.setText("订单详情");
        this.head_arrow = (ImageView) findViewById(R.id.head_img_left);
        this.head_arrow.setOnClickListener(this);
        this.head_arrow.setVisibility(View.VISIBLE);
        this.head_arrow
                .setImageResource(R.drawable.head_back_arrow_black);
        this.dfk_ll = (LinearLayout) findViewById(R.id.shop_order_details_dfk_ll);
        this.dsh_ll = (LinearLayout) findViewById(R.id.shop_order_details_dsh_ll);
        this.bottom_ll = (LinearLayout) findViewById(R.id.shop_order_details_bottom);
        status_tv = (TextView) findViewById(R.id.shop_order_details_item_status);
        this.express_money_text = (TextView) findViewById(R.id.shop_order_details_express_money);
        this.money_all_text = (TextView) findViewById(R.id.shop_order_details_total_money);
        this.address_text = (TextView) findViewById(R.id.shop_order_details_address);
        this.address_name = (TextView) findViewById(R.id.shop_order_details_name);
        this.address_mobile = (TextView) findViewById(R.id.shop_order_details_phone);
        this.logistics_content = (TextView) findViewById(R.id.shop_order_details_logistics_content);
        this.logistics_time = (TextView) findViewById(R.id.shop_order_details_logistics_time);
        this.order_sn = (TextView) findViewById(R.id.shop_order_details_sn);
        this.order_time = (TextView) findViewById(R.id.shop_order_details_time);
        this.wuliuxinxi = (TextView) findViewById(R.id.shop_order_details_wuliuxinxi);
        this.logistics_rl = (RelativeLayout) findViewById(R.id.shop_order_details_logistics_rl);
        // Status picks the label and the visible actions: 1 shows the pay bar dfk_ll, 3 the
        // receive bar dsh_ll, and 2, 4 or any other value hide the whole bottom bar; for example a
        // missing extra gives 0, which shows 交易关闭 with no actions.
        if (status == 1) {// 待付款
            status_tv.setText("等待买家付款");
            status_tv.setTextColor(Color.parseColor("#FAC043"));
            dfk_ll.setVisibility(View.VISIBLE);
            dsh_ll.setVisibility(View.GONE);
        } else if (status == 2) {// 待发货
            status_tv.setText("等待卖家发货");
            status_tv.setTextColor(Color.parseColor("#83DAD1"));
            bottom_ll.setVisibility(View.GONE);
        } else if (status == 3) {// 待收货
            status_tv.setText("等待买家收货");
            status_tv.setTextColor(Color.parseColor("#83DAD1"));
            dfk_ll.setVisibility(View.GONE);
            dsh_ll.setVisibility(View.VISIBLE);
        } else if (status == 4) {// 已完成
            status_tv.setText("订单已完成");
            status_tv.setTextColor(Color.parseColor("#000000"));
            bottom_ll.setVisibility(View.GONE);
        } else {
            status_tv.setText("交易关闭");
            status_tv.setTextColor(Color.parseColor("#000000"));
            bottom_ll.setVisibility(View.GONE);
        }
        // The logistics row and the cancel, check-logistics and confirm-receipt buttons all route
        // to onClick; the buttons can only be tapped when their bar is visible.
        this.findViewById(R.id.shop_order_details_logistics_rl)
                .setOnClickListener(this);
        this.findViewById(R.id.shop_order_details_cancle_order)
                .setOnClickListener(this);
        this.findViewById(R.id.shop_order_details_check_the_logistics)
                .setOnClickListener(this);
        this.findViewById(R.id.shop_order_details_confirm_receipt)
                .setOnClickListener(this);
    }

    private void setData() {
        // A new Volley queue is made for this call; the POST body is the common map from GetMap
        // plus sn.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("sn", sn);
        GsonRequest<ShopOrderDetails_Info> mRequest = new GsonRequest<ShopOrderDetails_Info>(
                Request.Method.POST, WebSite.Shop_Order_Detail,
                ShopOrderDetails_Info.class,
                new Response.Listener<ShopOrderDetails_Info>() {

                    @Override
                    public void onResponse(ShopOrderDetails_Info arg0) {
                        // Only result code 10000 updates the screen; any other code, like a
                        // network error, leaves the views as initView set them.
                        if (arg0.getResult().getCode() == 10000) {
                            // Replaces the list field with the reply's goods and builds a new
                            // adapter on it instead of reusing the one set on the empty list
                            // below.
                            list = arg0.getData().getGoods_info();
                            logistic_phone = arg0.getData()
                                    .getLogistic_phone();
                            adapter = new Shop_Order_Details_Adapter(
                                    ShopOrderDetails.this, list);
                            listView.setAdapter(adapter);

                            decimalFormat = new DecimalFormat(".00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

                            // When the fee text is the free-shipping word 免运费 it is shown as is
                            // and the total is total_price; otherwise the fee gets a ￥ prefix and
                            // the total is total_money, so a fee of 10 shows as ￥10.
                            if (arg0.getData().getLogstic_fee().equals("免运费")) {
                                express_money_text
                                        .setText(arg0.getData().getLogstic_fee());
                                money_all_text.setText("￥"
                                        + arg0.getData().getTotal_price());
                            } else {
                                express_money_text.setText("￥"
                                        + arg0.getData().getLogstic_fee());
                                money_all_text.setText("￥"
                                        + arg0.getData()
                                        .getTotal_money());
                            }
                            // Address parts are joined with no separator, in the order province,
                            // city, area, street address.
                            address_text.setText("地址："
                                    + arg0.getData().getProvince()
                                    + arg0.getData().getCity()
                                    + arg0.getData().getArea()
                                    + arg0.getData().getAddress());
                            // Receiver name and phone come from a_name and a_mobile, while the
                            // order number shown is the sn from the intent rather than a value
                            // from the reply.
                            address_name.setText(arg0.getData().getA_name());
                            address_mobile.setText(arg0.getData().getA_mobile());
                            order_sn.setText(sn);
                            // express_bill is not shown; it is kept so the logistics buttons can
                            // pass it on.
                            express_bill = arg0.getData().getExpress_bill();
                            order_time_text = arg0.getData().getAddtime();
                            order_time.setText(ConvertTime
                                    .converttime1(order_time_text));

                            logisticList = arg0.getData().getLogistic_info();

                            // The logistics row and its heading are made visible only when the
                            // list is non-null, non-empty and its last entry has non-empty text;
                            // with three entries, for example, index 2 supplies both the text and
                            // the time. Otherwise both views keep their layout visibility.
                            if (logisticList != null
                                    && !logisticList.isEmpty()
                                    && logisticList.get(
                                    logisticList.size() - 1)
                                    .getContext() != null
                                    && !logisticList.get(
                                    logisticList.size() - 1)
                                    .getContext().equals("")) {
                                wuliuxinxi.setVisibility(View.VISIBLE);
                                logistics_rl.setVisibility(View.VISIBLE);
                                if (logisticList.size() - 1 >= 0) {
                                    logistics_content
                                            .setText(logisticList
                                                    .get(logisticList
                                                            .size() - 1)
                                                    .getContext());
                                    logistics_time
                                            .setText(logisticList
                                                    .get(logisticList
                                                            .size() - 1)
                                                    .getTime());
                                }
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);
        // The request runs asynchronously, so the lines below execute before onResponse.
        requestQueue.add(mRequest);

        // Gives the list view an adapter on the still-empty list right away; onResponse later
        // swaps in a new adapter on the reply's goods.
        adapter = new Shop_Order_Details_Adapter(ShopOrderDetails.this, list);
        listView.setAdapter(adapter);
    }

    /**
     * Handles the back arrow and the four order actions registered in initView; any other id falls
     * through to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            // The logistics row and the check-logistics button both open ShopLogisticsDetails with
            // the order's express number.
            case R.id.shop_order_details_logistics_rl:// 物流详情
                Bundle b5 = new Bundle();
                // express_bill is still null if the detail reply has not arrived yet.
                b5.putString("sn", express_bill);
                startIntentPost(ShopOrderDetails.this, ShopLogisticsDetails.class,
                        b5);
                break;
            case R.id.shop_order_details_cancle_order:// 取消订单
                // The dialog's confirm callback sends the cancel request; cancle does nothing, so
                // dismissing leaves the order untouched.
                DialogUtil dialogUtil = new DialogUtil(ShopOrderDetails.this,
                        "取消订单", 2,
                        new DialogUtil.OnCancleAndConfirmListener() {

                            @Override
                            public void confirm() {
                                // Posts the common map plus the same sn to the cancel endpoint on
                                // a fresh queue.
                                RequestQueue requestQueue = Volley
                                        .newRequestQueue(ShopOrderDetails.this);
                                Map<String, String> map = GetMap
                                        .getMap(ShopOrderDetails.this);
                                map.put("sn", sn);

                                GsonRequest<ShopAddToCart_Info> mRequest = new GsonRequest<ShopAddToCart_Info>(
                                        Request.Method.POST,
                                        WebSite.Shop_Order_Cancel,
                                        ShopAddToCart_Info.class,
                                        new Response.Listener<ShopAddToCart_Info>() {
                                            @Override
                                            public void onResponse(
                                                    ShopAddToCart_Info arg0) {
                                                // Success needs both code 10000 and data equal to
                                                // success; data fail shows a failure toast, and any
                                                // other code or data shows nothing and keeps this
                                                // screen open.
                                                if (arg0.getResult().getCode() == 10000) {
                                                    if (arg0.getData().equals(
                                                            "success")) {
                                                        ShowToast(getApplication(),
                                                                "订单取消成功");
                                                        Bundle b = new Bundle();
                                                        // ShopMyOrder is opened with flag 0, then finish
                                                        // removes this activity so back does not return to
                                                        // the old order state.
                                                        b.putInt("flag", 0);
                                                        startIntentPost(
                                                                ShopOrderDetails.this,
                                                                ShopMyOrder.class,
                                                                b);// 进入我的订单
                                                        finish();
                                                    } else if (arg0.getData()
                                                            .equals("fail")) {
                                                        ShowToast(getApplication(),
                                                                "订单取消失败");
                                                    }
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
                            public void cancle() {
                            }
                        });
                // The dialog message is a plain black, horizontally centred TextView handed to
                // DialogUtil.setContent.
                TextView content = new TextView(this);
                content.setText("确定要取消订单吗？");
                content.getResources().getDimension(R.dimen.font_size_xlarge);
                content.setTextColor(Color.parseColor("#000000"));
                content.setGravity(Gravity.CENTER_HORIZONTAL);
                dialogUtil.setContent(content);
                break;
            case R.id.shop_order_details_check_the_logistics:// 查看物流
                Bundle b6 = new Bundle();
                b6.putString("sn", express_bill);
                startIntentPost(ShopOrderDetails.this, ShopLogisticsDetails.class,
                        b6);
                break;
            case R.id.shop_order_details_confirm_receipt:// 确认收货
                // Same dialog flow as cancelling, but confirm posts sn to the order-confirm
                // endpoint.
                DialogUtil dialogUtil1 = new DialogUtil(ShopOrderDetails.this,
                        "确认收货", 2,
                        new DialogUtil.OnCancleAndConfirmListener() {

                            @Override
                            public void confirm() {
                                RequestQueue requestQueue = Volley
                                        .newRequestQueue(ShopOrderDetails.this);
                                Map<String, String> map = GetMap
                                        .getMap(ShopOrderDetails.this);
                                map.put("sn", sn);

                                GsonRequest<ShopAddToCart_Info> mRequest = new GsonRequest<ShopAddToCart_Info>(
                                        Request.Method.POST,
                                        WebSite.Shop_Order_Sure,
                                        ShopAddToCart_Info.class,
                                        new Response.Listener<ShopAddToCart_Info>() {
                                            @Override
                                            public void onResponse(
                                                    ShopAddToCart_Info arg0) {
                                                // Same result rules as cancel: code 10000 with
                                                // success opens ShopMyOrder with flag 0 and
                                                // finishes, fail only shows a toast.
                                                if (arg0.getResult().getCode() == 10000) {
                                                    if (arg0.getData().equals(
                                                            "success")) {
                                                        ShowToast(getApplication(),
                                                                "确认收货成功");
                                                        Bundle b = new Bundle();
                                                        b.putInt("flag", 0);
                                                        startIntentPost(
                                                                ShopOrderDetails.this,
                                                                ShopMyOrder.class,
                                                                b);// 进入我的订单
                                                        finish();
                                                    } else if (arg0.getData()
                                                            .equals("fail")) {
                                                        ShowToast(getApplication(),
                                                                "确认收货失败");
                                                    }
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
                            public void cancle() {
                            }
                        });
                TextView content1 = new TextView(this);
                content1.setText("确定要确认收货吗？");
                content1.getResources()
                        .getDimension(R.dimen.font_size_xlarge);
                content1.setTextColor(Color.parseColor("#000000"));
                content1.setGravity(Gravity.CENTER_HORIZONTAL);
                dialogUtil1.setContent(content1);
                break;
            default:
                break;
        }
    }

}
