/*
 * Shows the confirmation step for buying one product now and submits the order. onCreate reads the
 * product, unit price, quantity and freight from the launching Intent and works out the subtotal
 * and grand total. setData then asks the server for the user's address list to fill in a default
 * shipping address. onActivityResult can replace that address with one picked in
 * ShopHarvestingAddresses. Two string flags are shared across these steps and gate the submit
 * button: isdefault says whether an address is known, and sel_status says whether home delivery or
 * pickup is chosen. A successful submit opens ShopSelectPayType with the server's payment details
 * and closes this screen.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.entity.ShopBuyGoodsNow_Address;
import com.jalnorel.cungualliance.shop.info.ShopAddressInfo;
import com.jalnorel.cungualliance.shop.info.ShopAddress_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.Img_headUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class ShopConfirmAnOrder extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private TextView text_title;
    private ImageView head_arrow;

    /**
     * Views filled with the subtotal, freight, grand total and the chosen shipping address; the
     * two address layouts are shown alternately.
     */
    private TextView total_money_text;
    private TextView express_money_text;
    private LinearLayout no_address_ll;
    private LinearLayout address_ll;
    private TextView address_text;
    private TextView name_text;
    private TextView mobile_text;
    private TextView money_all_text;

    /**
     * Radio-style icons for home delivery and pickup; only their drawables change, never a real
     * checked state.
     */
    private ImageView home_delivery_iv;
    private ImageView take_their_tv;

    private TextView order_sn;
    private TextView item_name;
    private TextView item_money;
    private ImageView item_img;

    /**
     * Raw strings from the launching Intent; price, num and freight are parsed as floats in
     * onCreate, and num, p_id and post_sn are sent back on submit.
     */
    private String num;
    private String price;
    private String freight;
    private String p_id;
    private String post_title;
    private String post_sn;
    private String post_price;
    private String post_img;
    /**
     * Subtotal and subtotal plus freight, both formatted with two decimals; the pickup option
     * shows total_price as the amount due.
     */
    private String total_price;
    private String total_price_all;

    private DecimalFormat decimalFormat;

    /**
     * Fields of the address in use, set either by the default lookup in setData or by
     * onActivityResult; a_id is what home delivery submits as aid.
     */
    private String a_id;
    private String a_name;
    private String a_mobile;
    private String province;
    private String city;
    private String area;
    private String address;

    private ShopBuyGoodsNow_Address addinfo;

    private ArrayList<ShopAddressInfo> addressDefault = new ArrayList<ShopAddressInfo>();
    /**
     * "-1" until the address list answers, then the last flag read from it, and "1" once an
     * address is found or picked; home delivery can only be submitted when it is "1".
     */
    private String isdefault = "-1";

    private SPConfig spConfig;

    /**
     * "1" for home delivery and "2" for pickup; the home delivery branch sends it as deliver_type.
     */
    private String sel_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_confirm_an_order);
        // "addinfo" is absent when the user has no default address; it is checked when the address
        // list arrives.
        addinfo = (ShopBuyGoodsNow_Address) getIntent().getSerializableExtra("addinfo");
        Log.d("ShopConfirmAnOrder", "------addinfo---: " + addinfo);
        // Falls back to "1" when the Intent has no total_num.
        num = getIntent().getExtras().getString("total_num", "1");
        // total_price and freight must hold numbers that parseFloat accepts, or onCreate throws
        // while computing the totals.
        price = getIntent().getStringExtra("total_price");
        freight = getIntent().getStringExtra("freight");
        p_id = getIntent().getStringExtra("proid");
        post_title = getIntent().getStringExtra("post_title");
        post_price = getIntent().getStringExtra("post_price");
        post_img = getIntent().getStringExtra("img");
        post_sn = getIntent().getStringExtra("sn");
        // A point as the decimal separator in every locale, so parseFloat reads the subtotal back.
        decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        // The pattern has no required integer digit, so 0.5 becomes ".50", which parseFloat still
        // reads. Example: price "12.5" and num "2" give 25.0, formatted "25.00"; with freight "8"
        // the next line gives "33.00".
        total_price = decimalFormat.format(Float.parseFloat(price) * Float.parseFloat(num));
        total_price_all = decimalFormat.format(Float.parseFloat(total_price) + Float.parseFloat(freight));
        spConfig = SPConfig.getInstance(ShopConfirmAnOrder.this);
        initView();
        setData();
    }

    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("确认订单");
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);
        total_money_text = (TextView) findViewById(R.id.shop_confirm_an_order_total_money);
        express_money_text = (TextView) findViewById(R.id.shop_confirm_an_order_express_money);
        no_address_ll = (LinearLayout) findViewById(R.id.shop_confirm_an_order_add_address);
        address_ll = (LinearLayout) findViewById(R.id.shop_confirm_an_order_add_address_finish);
        address_text = (TextView) findViewById(R.id.shop_confirm_an_order_address);
        name_text = (TextView) findViewById(R.id.shop_confirm_an_order_name);
        mobile_text = (TextView) findViewById(R.id.shop_confirm_an_order_phone);
        money_all_text = (TextView) findViewById(R.id.shop_confirm_an_order_money_all);
        home_delivery_iv = (ImageView) findViewById(R.id.shop_confirm_an_order_home_delivery_iv);
        take_their_tv = (ImageView) findViewById(R.id.shop_confirm_an_order_take_their_tv);
        order_sn = (TextView) findViewById(R.id.shop_confirm_an_order_sn);
        item_name = (TextView) findViewById(R.id.shop_confirm_an_order_item_name);
        item_money = (TextView) findViewById(R.id.shop_confirm_an_order_item_money);
        item_img = (ImageView) findViewById(R.id.shop_confirm_an_order_item_img);
        // Product image, serial number, title and deposit come straight from the Intent extras.
        Img_headUtil.load_img_head(ShopConfirmAnOrder.this, post_img, item_img);
        order_sn.setText("订单编号：" + post_sn);
        item_name.setText(post_title);
        item_money.setText("押金：" + post_price + "元");

        no_address_ll.setOnClickListener(this);
        address_ll.setOnClickListener(this);
        findViewById(R.id.shop_confirm_an_order_bottom).setOnClickListener(this);
        findViewById(R.id.shop_confirm_my_coupon_rl).setOnClickListener(this);
        findViewById(R.id.shop_confirm_an_order_home_delivery_ll).setOnClickListener(this);
        findViewById(R.id.shop_confirm_an_order_take_their_ll).setOnClickListener(this);
    }

    /**
     * Starts in home delivery mode with the add-address prompt shown, then fills the address
     * asynchronously.
     */
    private void setData() {
        no_address_ll.setVisibility(View.VISIBLE);
        address_ll.setVisibility(View.GONE);
        sel_status = "1";
        home_delivery_iv.setImageResource(R.drawable.choice_selected);
        take_their_tv.setImageResource(R.drawable.choice_default);
        total_money_text.setText("￥" + total_price);
        express_money_text.setText("￥" + freight);
        money_all_text.setText("￥" + total_price_all);


        RequestQueue queue = Volley.newRequestQueue(ShopConfirmAnOrder.this);
        Map<String, String> map = GetMap.getMap(ShopConfirmAnOrder.this);
        // Volley hands the response to the main thread, so the listener can update the address
        // views directly.
        GsonRequest<ShopAddress_Info> request = new GsonRequest<ShopAddress_Info>(Request.Method.POST, WebSite.Get_Shop_Address, ShopAddress_Info.class,
                new Response.Listener<ShopAddress_Info>() {
                    @Override
                    public void onResponse(ShopAddress_Info info) {
                        // Replaces the field with the server list, which may be null; that null
                        // case is covered by the check below.
                        addressDefault = info.getData().getList();
                        // A default is searched for only when addinfo is there with a non-empty
                        // aid. Otherwise isdefault keeps "-1".
                        if (addressDefault != null && addinfo != null && addinfo.getAid() != null && !addinfo.getAid().equals("")) {
                            for (int i = 0; i < addressDefault.size(); i++) {
                                // Each entry's flag overwrites isdefault until one is "1".
                                // Example: flags "0","0" leave isdefault at "0", so home delivery
                                // keeps the add-address prompt and submit shows the toast.
                                isdefault = addressDefault.get(i).getIsdefault();
                                Log.d("ShopConfirmAnOrder", "onResponse addressDefault.size() : " + addressDefault.size());
                                Log.d("ShopConfirmAnOrder", "onResponse isdefault : " + isdefault);
                                if (isdefault.equals("1")) {
                                    a_id = addressDefault.get(i).getId();
                                    a_name = addressDefault.get(i).getName();
                                    a_mobile = addressDefault.get(i).getMobile();
                                    province = addressDefault.get(i).getProvince();
                                    city = addressDefault.get(i).getCity();
                                    area = addressDefault.get(i).getArea();
                                    address = addressDefault.get(i).getAddress();
                                    no_address_ll.setVisibility(View.GONE);
                                    address_ll.setVisibility(View.VISIBLE);
                                    address_text.setText("地址：" + province + city + area + address);
                                    name_text.setText(a_name);
                                    mobile_text.setText(a_mobile);
                                    // keep isdefault as "1" once the default address is found
                                    break;
                                }
                            }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both address rows start the picker with request code 0, and the address is taken only
        // when it returns result code 0 with data.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                a_id = data.getStringExtra("a_id");
                a_name = data.getStringExtra("a_name");
                a_mobile = data.getStringExtra("a_mobile");
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                area = data.getStringExtra("area");
                address = data.getStringExtra("address");
                no_address_ll.setVisibility(View.GONE);
                address_ll.setVisibility(View.VISIBLE);
                address_text.setText("地址：" + province + city + area + address);
                name_text.setText(a_name);
                mobile_text.setText(a_mobile);
                Log.d("ShopConfirmAnOrder", "------onActivityResult: ");
                // Marks an address as known so that home delivery can be submitted.
                isdefault = "1";
            }

        }
        // Called after handling, so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            // Both the empty prompt and the filled address row open the same picker, which reports
            // back to onActivityResult.
            case R.id.shop_confirm_an_order_add_address:
                Intent intent = new Intent();
                intent.setClass(ShopConfirmAnOrder.this, ShopHarvestingAddresses.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.shop_confirm_an_order_add_address_finish:
                Intent intent1 = new Intent();
                intent1.setClass(ShopConfirmAnOrder.this, ShopHarvestingAddresses.class);
                startActivityForResult(intent1, 0);
                break;
            // Home delivery: only "0" shows the add-address prompt and any other flag shows the
            // address row. It then restores the freight and grand total that pickup replaced.
            case R.id.shop_confirm_an_order_home_delivery_ll:
                home_delivery_iv.setImageResource(R.drawable.choice_selected);
                take_their_tv.setImageResource(R.drawable.choice_default);
                if (isdefault.equals("0")) {
                    no_address_ll.setVisibility(View.VISIBLE);
                    address_ll.setVisibility(View.GONE);
                } else {
                    no_address_ll.setVisibility(View.GONE);
                    address_ll.setVisibility(View.VISIBLE);
                }
                sel_status = "1";
                express_money_text.setText("￥" + freight);
                money_all_text.setText("￥" + total_price_all);
                home_delivery_iv.setClickable(false);
                break;
            // Pickup hides both address rows and needs no address, shows zero freight and sets the
            // amount due to the subtotal alone.
            case R.id.shop_confirm_an_order_take_their_ll:
                home_delivery_iv.setClickable(true);
                home_delivery_iv.setImageResource(R.drawable.choice_default);
                take_their_tv.setImageResource(R.drawable.choice_selected);
                no_address_ll.setVisibility(View.GONE);
                address_ll.setVisibility(View.GONE);
                sel_status = "2";
                express_money_text.setText("￥0.00");
                money_all_text.setText("￥" + total_price);
                break;
            // The coupon row only shows a "not yet available" toast.
            case R.id.shop_confirm_my_coupon_rl:
                ShowToast(ShopConfirmAnOrder.this, "暂未开放,敬请期待!");
                break;
            case R.id.shop_confirm_an_order_bottom:
                // Home delivery is submitted only once a default address was found or one was
                // picked ("1"). Pickup never needs an address.
                if (!isdefault.equals("1") && sel_status.equals("1")) {
                    // Asks the user to choose a shipping address.
                    ShowToast(ShopConfirmAnOrder.this, "请选择收货地址");
                } else {
                    // Pickup submits a fixed aid of "1" and deliver_type "2".
                    if (sel_status.equals("2")) {
                        RequestQueue queue = Volley.newRequestQueue(ShopConfirmAnOrder.this);
                        Map<String, String> map = GetMap.getMap(ShopConfirmAnOrder.this);
                        map.put("aid", "1");
                        map.put("sn", post_sn);
                        map.put("proid", p_id);
                        map.put("num", num);
                        map.put("deliver_type", "2");
                        GsonRequest<ShopSubmitOrder_Info2> request = new GsonRequest<ShopSubmitOrder_Info2>(Request.Method.POST, WebSite.Shop_Submit_Order2, ShopSubmitOrder_Info2.class,
                                new Response.Listener<ShopSubmitOrder_Info2>() {
                                    @Override
                                    public void onResponse(ShopSubmitOrder_Info2 info) {
                                        // "10000" is the success code; on any other code the
                                        // server's message is shown and the user stays on this
                                        // screen.
                                        if (info.getResult().getCode().equals("10000")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("paytypeurl", info.getData().getPaytypeurl());
                                            bundle.putString("sn", info.getData().getSn());
                                            bundle.putString("money", info.getData().getMoney());
                                            // Label passed to the payment screen, meaning pickup;
                                            // the home delivery branch passes "快递" (express).
                                            bundle.putString("deliver_type", "自提");
                                            // The next screen gets the server's payment URL, order
                                            // serial number and amount, and finish() removes this
                                            // screen so the order cannot be submitted again from
                                            // the back stack.
                                            startIntentPost(ShopConfirmAnOrder.this, ShopSelectPayType.class, bundle);
                                            finish();
                                        } else {
                                            ShowToast(ShopConfirmAnOrder.this, info.getResult().getMsg());
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                            }
                        }, map);
                        queue.add(request);
                    } else {
                        RequestQueue queue = Volley.newRequestQueue(ShopConfirmAnOrder.this);
                        Map<String, String> map = GetMap.getMap(ShopConfirmAnOrder.this);
                        // a_id comes from the default address lookup or the picker, the two places
                        // that set isdefault to "1", which the submit check above requires.
                        map.put("aid", a_id);
                        map.put("sn", post_sn);
                        map.put("proid", p_id);
                        map.put("num", num);
                        // sel_status is "1" in this branch, so this is the home delivery request.
                        map.put("deliver_type", sel_status);
                        GsonRequest<ShopSubmitOrder_Info2> request = new GsonRequest<ShopSubmitOrder_Info2>(Request.Method.POST, WebSite.Shop_Submit_Order2, ShopSubmitOrder_Info2.class,
                                new Response.Listener<ShopSubmitOrder_Info2>() {
                                    @Override
                                    public void onResponse(ShopSubmitOrder_Info2 info) {
                                        if (info.getResult().getCode().equals("10000")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("paytypeurl", info.getData().getPaytypeurl());
                                            bundle.putString("sn", info.getData().getSn());
                                            bundle.putString("money", info.getData().getMoney());
                                            bundle.putString("deliver_type", "快递");
                                            startIntentPost(ShopConfirmAnOrder.this, ShopSelectPayType.class, bundle);
                                            finish();
                                        } else {
                                            ShowToast(ShopConfirmAnOrder.this, info.getResult().getMsg());
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                            }
                        }, map);
                        queue.add(request);
                    }
                }
                break;
            default:
                break;
        }
    }
}
