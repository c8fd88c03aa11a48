/*
 * Lets the user choose between a free claim and Alipay for an order, then runs the chosen payment
 * call. onCreate stores the order number and amount from the extras, also into AppConfig fields,
 * and builds the screen. When the delivery type is self-pickup or the user's freepay switch is
 * "0", it hides the free option and preselects Alipay. Tapping an option sets payFlag. The bottom
 * button disables itself and posts sn with paytype 1 (Alipay) or 2 (anything else) to
 * WebSite.PAY_TYPE_LIST. A successful reply's order string goes to PayTask.payV2 on a worker
 * thread. The result comes back to mHandler tagged SDK_PAY_FLAG or SDK_AUTH_FLAG, which opens
 * PaySuccess or re-enables the button.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.PaySuccess;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.AuthResult;
import com.jalnorel.cungualliance.info.PayResult;
import com.jalnorel.cungualliance.shop.entity.ShopSubmitOrder_Info;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

public class ShopSelectPayType extends BaseActivity implements View.OnClickListener {
    private TextView name_text;
    private TextView total_money_text;
    /**
     * Bottom confirm button; its enabled state keeps a second request from starting while one is
     * in flight.
     */
    private TextView shop_pay;//成员变量

    /**
     * Free-claim row; hidden when only Alipay may be used.
     */
    private RelativeLayout shop_select_pay_type_listview;

    private ImageView shop_pay_type_item_select;
    private ImageView shop_pay_type_item_select2;

    private String paytypeurl;
    private String sn;
    private String money;
    private String order_info;
    private String order_sn;

    private RelativeLayout head_bg;
    /**
     * Holds the right header text, which acts as the cancel control.
     */
    private TextView head_arrow;
    private TextView text_title;
    /**
     * Starts as "auth" to match the initial ￥0 and the free option; any value other than "alipay"
     * sends paytype 2.
     */
    private String payFlag = "auth";
    private String deliver_type;
    private SPConfig spConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_select_pay_type);
        spConfig = SPConfig.getInstance(this);

        // Every missing extra defaults to the string "0".
        paytypeurl = getIntent().getExtras().getString("paytypeurl", "0");
        sn = getIntent().getExtras().getString("sn", "0");
        money = getIntent().getExtras().getString("money", "0");
        deliver_type = getIntent().getExtras().getString("deliver_type", "0");
        // Order number and amount are also stored in the static AppConfig fields and logged.
        AppConfig.wechat_pay_on = sn;
        AppConfig.wechat_pay_money = money;
        Log.e("wechat_pay_on", AppConfig.wechat_pay_on);
        Log.e("wechat_pay_money", AppConfig.wechat_pay_money);

        initView();
        // getUserInfo() must not return null here. For example, a default deliver_type "0" with
        // freepay switch "1" keeps both rows visible, with "auth" as the choice. Self-pickup or
        // switch "0" forces "alipay" and shows the full amount.
        if (deliver_type.equals("自提") || (SPConfig.getInstance(this).getUserInfo().getFreepay_switch().equals("0"))) {
            shop_select_pay_type_listview.setVisibility(View.GONE);
            payFlag = "alipay";
            shop_pay_type_item_select.setImageResource(R.drawable.choice_selected);
            total_money_text.setText("￥" + money);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, including the first one after onCreate.
        initData();
    }


    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("支付订单");

        head_arrow = (TextView) findViewById(R.id.head_tv_right);
        head_arrow.setOnClickListener(this);
        head_arrow.setTextColor(Color.parseColor("#000000"));
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setText("取消");

        name_text = (TextView) findViewById(R.id.shop_select_pay_type_name);
        total_money_text = (TextView) findViewById(R.id.shop_select_pay_type_total_money);

        shop_pay = (TextView) findViewById(R.id.shop_select_pay_type_bottom);
        shop_pay.setOnClickListener(this);

        shop_pay_type_item_select = (ImageView) findViewById(R.id.shop_pay_type_item_select);
        shop_pay_type_item_select2 = (ImageView) findViewById(R.id.shop_pay_type_item_select2);

        findViewById(R.id.shop_select_pay_type_listview2).setOnClickListener(this);
        shop_select_pay_type_listview = (RelativeLayout) findViewById(R.id.shop_select_pay_type_listview);
        shop_select_pay_type_listview.setOnClickListener(this);

        // The name line shows the stored user's level name.
        name_text.setText(spConfig.getUserInfo().getLevelname());
        // Starts at ￥0 to match the default "auth" choice; onCreate overwrites it when Alipay is
        // forced.
        total_money_text.setText("￥0");
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.head_tv_right://取消
                // Confirming closes the screen without any request; cancelling leaves everything
                // as it was.
                DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", 2, new DialogUtil.OnCancleAndConfirmListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancle() {

                    }
                });
                TextView content = new TextView(this);
                content.setText("您确定要取消支付吗？");
                float textSize_xlarge = content.getResources().getDimension(R.dimen.font_size_xlarge);
                content.setTextColor(Color.parseColor("#000000"));
                content.setGravity(Gravity.CENTER_HORIZONTAL);
                dialogUtil.setContent(content);
                break;
            // Selecting the free row marks the second icon, resets the amount to ￥0 and switches
            // the flag to "auth".
            case R.id.shop_select_pay_type_listview://免费领取
                shop_pay_type_item_select2.setImageResource(R.drawable.choice_selected);
                shop_pay_type_item_select.setImageResource(R.drawable.choice_default);
                total_money_text.setText("￥0");
                shop_pay.setText("免费领取");
                payFlag = "auth";
                break;
            // Selecting the Alipay row marks the first icon and shows the full amount.
            case R.id.shop_select_pay_type_listview2://支付宝支付
                shop_pay_type_item_select.setImageResource(R.drawable.choice_selected);
                shop_pay_type_item_select2.setImageResource(R.drawable.choice_default);
                total_money_text.setText("￥" + money);
                shop_pay.setText("确认支付");
                payFlag = "alipay";
                break;
            case R.id.shop_select_pay_type_bottom://底部确认按钮
                // Disabled before the request. The error listener, a result code other than 10000,
                // and a failed or cancelled payment result all re-enable it.
                shop_pay.setEnabled(false);
                if (payFlag.equals("alipay")) {
                    RequestQueue queue = Volley.newRequestQueue(this);
                    Map<String, String> map = GetMap.getMap(this);
                    map.put("sn", sn);
                    // paytype "1" goes with the "alipay" flag; the reply handling matches the
                    // other branch except for the message tag.
                    map.put("paytype", "1");
                    GsonRequest<ShopSubmitOrder_Info> request = new GsonRequest<ShopSubmitOrder_Info>(
                            Request.Method.POST,
                            WebSite.PAY_TYPE_LIST,
                            ShopSubmitOrder_Info.class,
                            new Response.Listener<ShopSubmitOrder_Info>() {
                                @Override
                                public void onResponse(ShopSubmitOrder_Info info) {
                                    // Only code 10000 continues to the SDK; any other code shows
                                    // the server's message.
                                    if (info.getResult().getCode() == 10000) {
                                        // Stored in the shared field so the worker thread reads
                                        // the order string from the latest reply.
                                        authOrderInfo = info.getData().getOrder_info();
                                        Log.d("123465", "onResponse:" + info.getData().getOrder_info());
                                        Runnable payRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                // payV2 runs on the new thread and its result map is
                                                // handed back through a Message, not returned to the
                                                // UI code.
                                                PayTask alipay = new PayTask(ShopSelectPayType.this);
                                                Map<String, String> result = alipay.payV2(authOrderInfo, true);

                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                // mHandler was created on the activity's thread, so
                                                // the result is handled where the views can be
                                                // changed.
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 必须异步调用
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } else {
                                        shop_pay.setEnabled(true);
                                        Toast.makeText(ShopSelectPayType.this, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError arg0) {
                                    shop_pay.setEnabled(true);
                                    Toast.makeText(ShopSelectPayType.this, "网络连接错误!", Toast.LENGTH_SHORT).show();

                                }
                            }, map);
                    queue.add(request);
                } else {
                    RequestQueue queue = Volley.newRequestQueue(this);
                    Map<String, String> map = GetMap.getMap(this);
                    map.put("sn", sn);
                    // Sent for every flag other than "alipay", including the default "auth".
                    map.put("paytype", "2");
                    GsonRequest<ShopSubmitOrder_Info> request = new GsonRequest<ShopSubmitOrder_Info>(
                            Request.Method.POST,
                            WebSite.PAY_TYPE_LIST,
                            ShopSubmitOrder_Info.class,
                            new Response.Listener<ShopSubmitOrder_Info>() {
                                @Override
                                public void onResponse(ShopSubmitOrder_Info info) {
                                    if (info.getResult().getCode() == 10000) {
                                        authOrderInfo = info.getData().getOrder_info();
                                        Log.d("123465", "onResponse:" + info.getData().getOrder_info());
                                        Runnable payRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(ShopSelectPayType.this);
                                                Map<String, String> result = alipay.payV2(authOrderInfo, true);

                                                Message msg = new Message();
                                                // Tagged SDK_AUTH_FLAG, so the handler reads the
                                                // same payV2 result through AuthResult.
                                                msg.what = SDK_AUTH_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };

                                        // 必须异步调用
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } else {
                                        shop_pay.setEnabled(true);
                                        Toast.makeText(ShopSelectPayType.this, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError arg0) {
                                    shop_pay.setEnabled(true);
                                    Toast.makeText(ShopSelectPayType.this, "网络连接错误!", Toast.LENGTH_SHORT).show();

                                }
                            }, map);
                    queue.add(request);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key press, so the screen can only be left through the cancel dialog or
        // a payment result.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message tags that tell mHandler which branch started the payment.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Order string from the latest successful reply, written on the main thread and read by the
     * worker thread.
     */
    private String authOrderInfo = null;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status is checked; resultInfo is read but not used in the decision.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        shop_pay.setEnabled(true);
                        Intent intent = new Intent(ShopSelectPayType.this, PaySuccess.class);
                        // PaySuccess receives "alipay" here and "auth" in the other branch.
                        intent.putExtra("type", "alipay");
                        startActivity(intent);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        shop_pay.setEnabled(true);
                        Toast.makeText(ShopSelectPayType.this, "支付失败或取消", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(ShopSelectPayType.this, PaySuccess.class);
                        intent.putExtra("type", "auth");
                        startActivity(intent);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(ShopSelectPayType.this, "授权失败或取消", Toast.LENGTH_SHORT).show();
                        // Re-enabled after a failed or cancelled result so the user can try again.
                        shop_pay.setEnabled(true);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

}
