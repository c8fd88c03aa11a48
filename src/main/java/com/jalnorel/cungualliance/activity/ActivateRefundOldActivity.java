/*
 * A form for registering an existing user's device, sending a trigger code and a card number to a
 * server. The trigger code can be typed or filled from a 1D barcode scan returned through
 * onActivityResult. Both fields share one watcher that sets the result flag, and a submit tap
 * posts directly through submitData while that flag is true. Every reply re-enables the button and
 * shows a toast; the fields are kept and the screen stays open.
 */
package com.jalnorel.cungualliance.activity;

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
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.entity.ShopOrderInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Map;

public class ActivateRefundOldActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_view;
    private TextView text_title;
    /**
     * True only while both fields hold non-blank trimmed text; set by EditChangedListener and
     * checked in onClick.
     */
    private boolean result = false;
    private EditText code_num_et;
    private EditText et2;
    private TextView refund_submit;
    private TextView refund_old_tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_refund_old_activity);
        initView();
    }

    private void initView() {
        this.text_title = (TextView) findViewById(R.id.head_text_title);
        this.text_title.setText("老用户登记");
        this.back_view = (ImageView) findViewById(R.id.head_img_left);
        this.back_view.setVisibility(View.VISIBLE);
        this.back_view.setOnClickListener(this);
        this.code_num_et = (EditText) findViewById(R.id.refund_old_code_qr_et1);
        this.code_num_et.addTextChangedListener(new EditChangedListener());
        this.et2 = (EditText) findViewById(R.id.refund_old_code_qr_et2);
        this.et2.addTextChangedListener(new EditChangedListener());
        this.refund_submit = (TextView) findViewById(R.id.refund_old_submit_bt);
        this.refund_submit.setOnClickListener(this);
        findViewById(R.id.refund_old_code_qr_bt).setOnClickListener(this);
        this.refund_old_tv2 = (TextView) findViewById(R.id.refund_old_tv2);
        this.refund_old_tv2.setText(Html.fromHtml("②老用户,<font color=\"#ff0000\"><b>先在立刷APP任意刷一笔（务必用本人信用卡刷）,半小时后,</b></font>再进行商户登记!方可登记成功！"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                return;
            case R.id.refund_old_code_qr_bt:
                // Accepts 1D formats only on camera 0; the scanned value reaches the code field
                // through onActivityResult.
                IntentIntegrator zxingIntegrator = new IntentIntegrator(this);
                zxingIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                zxingIntegrator.setCaptureActivity(CaptureActivity.class);
                zxingIntegrator.setPrompt("请扫描ISBN");
                zxingIntegrator.setCameraId(0);
                zxingIntegrator.setBeepEnabled(true);
                zxingIntegrator.setBarcodeImageEnabled(true);
                zxingIntegrator.initiateScan();
                return;
            case R.id.refund_old_submit_bt:
                // When a field is blank the tap does nothing and shows no message.
                if (this.result) {
                    submitData();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means the request code was not the scanner's, and null contents mean the
        // scan was cancelled; neither changes the form.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String result_qr = result.getContents();
            if (result_qr != null) {
                // setText fires the watcher, so a scan can enable submit once the card field is
                // also filled.
                this.code_num_et.setText(result_qr);
                Log.e("result_qr=", result_qr);
            }
        }
    }

    /**
     * Each field gets its own instance, but every instance re-checks both fields, so the flag
     * always reflects the whole form.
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
            // Whitespace-only input counts as empty: code "88", card "   " leaves result false and
            // the default background.
            if (ActivateRefundOldActivity.this.code_num_et.getText().toString().trim().equals("") || ActivateRefundOldActivity.this.et2.getText().toString().trim().equals("")) {
                ActivateRefundOldActivity.this.refund_submit.setBackgroundResource(R.drawable.login_button_default);
                ActivateRefundOldActivity.this.result = false;
                return;
            }
            ActivateRefundOldActivity.this.refund_submit.setBackgroundResource(R.drawable.login_button_selected);
            ActivateRefundOldActivity.this.result = true;
        }
    }

    /**
     * Shows a confirmation whose confirm action runs submitData; cancel leaves the form unchanged.
     */
    private void dialog() {
        DialogUtil dialog = new DialogUtil(this, "温馨提醒", 2, new DialogUtil.OnCancleAndConfirmListener() {
            @Override
            public void confirm() {
                ActivateRefundOldActivity.this.submitData();
            }

            @Override
            public void cancle() {
            }
        });
        TextView textView = new TextView(this);
        textView.setText("确定登记吗？");
        textView.getResources().getDimension(R.dimen.font_size_xlarge);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContent(textView);
    }

    /**
     * Sends the trigger code and card number to the server and reports the reply as a toast.
     */
    private void submitData() {
        // Disabled until a reply or error arrives, so a second tap cannot send a duplicate
        // request.
        this.refund_submit.setEnabled(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        // GetMap provides the base parameters; the two form values are added under their own keys.
        Map<String, String> map = GetMap.getMap(this);
        map.put("trigger_code", this.code_num_et.getText().toString().trim());
        map.put("card_no", this.et2.getText().toString().trim());
        GsonRequest<ShopOrderInfo> request = new GsonRequest<>(Request.Method.POST, WebSite.OLD_USER_ACTIVATEPOS, ShopOrderInfo.class, new Response.Listener<ShopOrderInfo>() {
            @Override
            public void onResponse(ShopOrderInfo info) {
                // The button is re-enabled before the code is checked, so even after success the
                // same values can be posted again.
                ActivateRefundOldActivity.this.refund_submit.setEnabled(true);
                // Code 10000 is treated as success; for any other code the server's message is
                // shown instead.
                if (info.getResult().getCode() == 10000) {
                    Toast.makeText(ActivateRefundOldActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivateRefundOldActivity.this, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse error only re-enables the button; no message is shown.
                ActivateRefundOldActivity.this.refund_submit.setEnabled(true);
            }
        }, map);
        queue.add(request);
    }
}
