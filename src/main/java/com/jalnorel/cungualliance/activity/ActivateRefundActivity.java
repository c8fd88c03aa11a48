/*
 * A form for registering a device trigger code against two further fields and posting it to a
 * server. The code field can be typed or filled by a 1D barcode scan, which comes back through
 * onActivityResult. All three fields share one watcher that sets the result flag, and the submit
 * tap opens a confirmation dialog only while that flag is true. Confirming calls submitData, which
 * picks its request keys and endpoint from the "from" extra, the same value initView uses to
 * relabel the screen. On success the activity clears the form and closes once the user dismisses
 * the server's message.
 */
package com.jalnorel.cungualliance.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.entity.ShopOrderInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Map;

public class ActivateRefundActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_view;
    private TextView text_title;
    /**
     * True only while all three fields hold non-blank trimmed text; written by EditChangedListener
     * and read by onClick before opening the dialog.
     */
    private boolean result = false;
    private EditText code_num_et;
    /**
     * et2 and et3 change meaning with the mode: et2 is sent as "cgmobile" or "mobile", and et3 as
     * "lsmobile" or "name".
     */
    private EditText et2;
    private EditText et3;
    private TextView refund_submit;
    private SPConfig spConfig;
    private TextView refund_tv2;
    private TextView refund_tv22;
    private TextView refund_tv3;
    private TextView activate_refund_tv2;
    private TextView activate_refund_tv3;
    private TextView tv_ara_tv1;
    /**
     * The "userFragment" value switches titles, hints, request keys and endpoint; null or any
     * other value keeps the deposit-refund mode.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_refund_activity);
        this.spConfig = SPConfig.getInstance(this);
        // getStringExtra gives null when the extra is absent, which is why every later check tests
        // for null before equals.
        this.from = getIntent().getStringExtra("from");
        initView();
    }

    private void initView() {
        this.text_title = (TextView) findViewById(R.id.head_text_title);
        this.text_title.setText("登记退押金");
        this.back_view = (ImageView) findViewById(R.id.head_img_left);
        this.back_view.setVisibility(View.VISIBLE);
        this.back_view.setOnClickListener(this);
        this.code_num_et = (EditText) findViewById(R.id.refund_code_qr_et1);
        this.code_num_et.addTextChangedListener(new EditChangedListener());
        this.et2 = (EditText) findViewById(R.id.refund_code_qr_tv2);
        this.et2.addTextChangedListener(new EditChangedListener());
        this.et3 = (EditText) findViewById(R.id.refund_code_qr_et3);
        this.et3.addTextChangedListener(new EditChangedListener());
        this.refund_submit = (TextView) findViewById(R.id.refund_submit_bt);
        this.refund_submit.setOnClickListener(this);
        findViewById(R.id.refund_code_qr_bt).setOnClickListener(this);
        this.refund_tv2 = (TextView) findViewById(R.id.refund_tv2);
        this.refund_tv22 = (TextView) findViewById(R.id.refund_tv22);
        this.refund_tv2.setText(Html.fromHtml("②您登记绑定后，即可前往“钱包”-“用户押金返现”提现，<font color=\"#ff0000\"><b>秒到</b></font>。（如遇无法提现，请下个工作日操作即可）"));
        this.refund_tv3 = (TextView) findViewById(R.id.refund_tv3);
        this.refund_tv3.setText(Html.fromHtml("③VIP会员费补贴299元，您登记绑定后，<font color=\"#ff0000\"><b>一个工作日后</b></font>，可前往“钱包”自行提现。［<font color=\"#ff0000\"><b>备注：</b></font>如您在立刷APP内购买的是499或599会员，无法获得此299元的VIP补贴］"));
        this.activate_refund_tv2 = (TextView) findViewById(R.id.activate_refund_tv2);
        this.activate_refund_tv3 = (TextView) findViewById(R.id.activate_refund_tv3);
        this.tv_ara_tv1 = (TextView) findViewById(R.id.tv_ara_tv1);
        // The labels and hints set here must stay in step with the keys submitData sends for the
        // same mode.
        if (this.from != null && this.from.equals("userFragment")) {
            this.text_title.setText("登记领补贴");
            this.activate_refund_tv2.setText("村菇梦帐号");
            this.et2.setHint("请输入注册手机号");
            this.activate_refund_tv3.setText("立刷帐号");
            this.et3.setHint("请输入立刷预留手机号");
            this.refund_tv22.setText(Html.fromHtml("①此功能，仅适用于代理商账号，代理商线下面对面激活用户时使用。"));
            this.refund_tv2.setText(Html.fromHtml("②请帮新用户先激活立刷POS设备，再帮用户登记，登记成功后，新用户即可在“钱包”处，领取新用户激活补贴，<font color=\"#ff0000\"><b>秒到</b></font>支付宝账户！"));
            this.refund_tv3.setText(Html.fromHtml("③登记成功后，代理商的代理激活返现，营销补贴，分润收益即刻<font color=\"#ff0000\"><b>秒到</b></font>账。代理未帮新用户做“登记领补贴”，以上收益代理商无法获得！"));
            // Invisible, not gone: the view keeps its layout space.
            this.tv_ara_tv1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                return;
            case R.id.refund_code_qr_bt:
                // Only 1D barcode formats are accepted and camera 0 is used; the scan result
                // returns through onActivityResult, not here.
                IntentIntegrator zxingIntegrator = new IntentIntegrator(this);
                zxingIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                zxingIntegrator.setCaptureActivity(CaptureActivity.class);
                zxingIntegrator.setPrompt("请扫描ISBN");
                zxingIntegrator.setCameraId(0);
                zxingIntegrator.setBeepEnabled(true);
                zxingIntegrator.setBarcodeImageEnabled(true);
                zxingIntegrator.initiateScan();
                return;
            case R.id.refund_submit_bt:
                // A tap while any field is blank is ignored, with no message; only the button
                // background shows the state.
                if (this.result) {
                    dialog();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult gives null for request codes that are not the scanner's, and
        // getContents gives null when the scan is cancelled; both cases leave the form unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String result_qr = result.getContents();
            if (result_qr != null) {
                // setText fires the watcher, so a scanned code alone can enable submit if the
                // other two fields are filled.
                this.code_num_et.setText(result_qr);
                Log.e("result_qr=", result_qr);
            }
        }
    }

    /**
     * A shared watcher instance is attached to each field, and each one re-checks all three
     * fields, so editing any field updates the same flag and background.
     */
    class EditChangedListener implements TextWatcher {
        EditChangedListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming means whitespace counts as empty: code "123", et2 "  ", et3 "abc" gives
            // false and the default background.
            if (ActivateRefundActivity.this.code_num_et.getText().toString().trim().equals("") || ActivateRefundActivity.this.et3.getText().toString().trim().equals("") || ActivateRefundActivity.this.et2.getText().toString().trim().equals("")) {
                ActivateRefundActivity.this.refund_submit.setBackgroundResource(R.drawable.login_button_default);
                ActivateRefundActivity.this.result = false;
                return;
            }
            ActivateRefundActivity.this.refund_submit.setBackgroundResource(R.drawable.login_button_selected);
            ActivateRefundActivity.this.result = true;
        }
    }

    /**
     * The dialog is built with the title and the argument 2; confirm runs submitData and cancel
     * does nothing, leaving the form as it was.
     */
    private void dialog() {
        DialogUtil dialog = new DialogUtil(this, "温馨提醒", 2, new DialogUtil.OnCancleAndConfirmListener() {
            @Override
            public void confirm() {
                ActivateRefundActivity.this.submitData();
            }

            @Override
            public void cancle() {
            }
        });
        TextView textView = new TextView(this);
        textView.setText("确定要退押金吗？");
        textView.getResources().getDimension(R.dimen.font_size_xlarge);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContent(textView);
    }

    /**
     * Posts the form through Volley and handles the reply on the callback; the button stays
     * disabled until a reply or an error arrives.
     */
    private void submitData() {
        String url;
        // Disabling first stops a second tap from sending a duplicate request while this one is in
        // flight.
        this.refund_submit.setEnabled(false);
        // A new request queue is created on each submission rather than shared.
        RequestQueue queue = Volley.newRequestQueue(this);
        // GetMap supplies the base parameters, and the mode-specific keys are added on top; the
        // trigger code key is the same in both modes.
        Map<String, String> map = GetMap.getMap(this);
        if (this.from != null && this.from.equals("userFragment")) {
            map.put("trigger_code", this.code_num_et.getText().toString().trim());
            map.put("cgmobile", this.et2.getText().toString().trim());
            map.put("lsmobile", this.et3.getText().toString().trim());
            url = WebSite.ACTIVATE_POS;
        } else {
            map.put("trigger_code", this.code_num_et.getText().toString().trim());
            map.put("mobile", this.et2.getText().toString().trim());
            map.put("name", this.et3.getText().toString().trim());
            url = WebSite.NEW_USER_ACTIVATEPOS;
        }
        GsonRequest<ShopOrderInfo> request = new GsonRequest<>(Request.Method.POST, url, ShopOrderInfo.class, new Response.Listener<ShopOrderInfo>() {
            @Override
            public void onResponse(ShopOrderInfo info) {
                // Only code 10000 counts as success; any other code is shown to the user as the
                // server's message.
                if (info.getResult().getCode() == 10000) {
                    // The button stays disabled after success, so the same form cannot be posted
                    // again before the activity closes.
                    ActivateRefundActivity.this.refund_submit.setEnabled(false);
                    Toast.makeText(ActivateRefundActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // Clearing the fields fires the watcher, which resets result to false and
                    // restores the default background.
                    ActivateRefundActivity.this.code_num_et.setText("");
                    ActivateRefundActivity.this.et2.setText("");
                    ActivateRefundActivity.this.et3.setText("");
                    if (ActivateRefundActivity.this.from != null && ActivateRefundActivity.this.from.equals("userFragment")) {
                        // The alert cannot be cancelled, so the only way out is the OK button,
                        // which finishes the activity.
                        new AlertDialog.Builder(ActivateRefundActivity.this).setMessage(info.getResult().getMsg()).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivateRefundActivity.this.finish();
                            }
                        }).show();
                    } else {
                        new AlertDialog.Builder(ActivateRefundActivity.this).setMessage(info.getResult().getMsg()).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivateRefundActivity.this.finish();
                            }
                        }).show();
                    }
                } else {
                    // Re-enabling lets the user correct the input and retry with the same field
                    // values.
                    ActivateRefundActivity.this.refund_submit.setEnabled(true);
                    Toast.makeText(ActivateRefundActivity.this, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the button is re-enabled silently, with no toast
                // shown.
                ActivateRefundActivity.this.refund_submit.setEnabled(true);
            }
        }, map);
        queue.add(request);
    }
}
