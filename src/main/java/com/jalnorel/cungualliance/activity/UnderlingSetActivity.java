/*
 * Edits a payback amount and an end date for one device, whose id arrives in the intent extra
 * equipment_usid. On creation, setData fetches the current values and, when an amount is present,
 * fills the amount field and the date label. The date is picked in a bottom dialog that is rebuilt
 * each time it opens, and its confirm button copies the picker's date into the label. Submitting
 * needs both fields non-empty, asks for confirmation, then posts the device id, the amount and the
 * converted end time, and closes the screen on result code 10000.
 */
package com.jalnorel.cungualliance.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.entity.ShopOrderInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.MyDatePicker;

import java.util.Map;

public class UnderlingSetActivity extends BaseActivity implements View.OnClickListener{
    private TextView text_title;

    /**
     * Holds the date text shown to the user. Submission converts this same text into the stop
     * time, so whatever the picker or the fetch step writes here must suit that conversion.
     */
    private TextView underling_set_time;
    private EditText underling_set_money;

    /**
     * Replaced by selectDate each time the date chooser opens; the cancel and confirm cases act on
     * the instance built last.
     */
    private Dialog selectDateDialog;

    private MyDatePicker timerPicker;
    private String endTimestamp;

    private String equipment_usid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.underling_set_activity);
        // Read before setData, so both the fetch and the later submit carry this id in the usid
        // field.
        equipment_usid=getIntent().getStringExtra("equipment_usid");
        initView();
        setData();
    }
    private void initView(){
        text_title=(TextView)findViewById(R.id.head_text_middle);
        text_title.setText("设置");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        underling_set_money=(EditText)findViewById(R.id.underling_set_money_et);
        underling_set_time=(TextView)findViewById(R.id.underling_set_time_tv2);

        findViewById(R.id.underling_set_time_select_rl).setOnClickListener(this);
        findViewById(R.id.under_ling_set_submit).setOnClickListener(this);
    }
    private void setData(){
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("usid",equipment_usid);
        //usid：设备id
        GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(Request.Method.POST,
                WebSite.UNDER_LING_GET_BACKMONEY, EquipmentInfo.class,
                new Response.Listener<EquipmentInfo>() {
                    @Override
                    public void onResponse(EquipmentInfo response) {
                        if (response.getResult().getCode() == 10000){
                            // Both fields are filled only when the server returns a non-empty
                            // amount. Otherwise the form stays blank and submission is refused
                            // until the user fills both.
                            if (response.getData().getBackmoney()!=null&&!response.getData().getBackmoney().equals("")){
                                String time=ConvertTime.converttime1(response.getData().getStoptime());
                                // Keeps the converted stop time without its last eight characters;
                                // the converted string must be at least eight characters long for
                                // substring to succeed.
                                time=time.substring(0,time.length()-8);
                                underling_set_money.setText(response.getData().getBackmoney());
                                underling_set_time.setText(time);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // A network failure does nothing here, so the form stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, map);
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left:
                finish();
                break;
            case R.id.under_ling_set_submit:
                //usid：设备id backmoney：金额 stoptime：截至时间
                if (!underling_set_money.getText().toString().trim().equals("")&&!underling_set_time.getText().toString().trim().equals("")){
                    // The request is built only inside confirm, so nothing is sent if the dialog
                    // is cancelled; the confirmation text view is attached after construction
                    // through setContent.
                    DialogUtil dialogUtil=new DialogUtil(this, "温馨提示", 2, new DialogUtil.OnCancleAndConfirmListener() {
                        @Override
                        public void confirm() {
                            RequestQueue queue = Volley.newRequestQueue(UnderlingSetActivity.this);
                            Map<String, String> map = GetMap.getMap(UnderlingSetActivity.this);
                            map.put("usid",equipment_usid);
                            // The amount is sent as the trimmed field text, with no numeric check
                            // in this code.
                            map.put("backmoney",underling_set_money.getText().toString().trim());//金额
                            // The fixed suffix "-00-00-00" is appended to the label text before
                            // ConvertTime.dataOne converts it, and the converted value is sent as
                            // stoptime.
                            map.put("stoptime", ConvertTime.dataOne(underling_set_time.getText().toString().trim()+"-00-00-00"));//截至时间
                            GsonRequest<ShopOrderInfo> request = new GsonRequest<ShopOrderInfo>(Request.Method.POST,
                                    WebSite.UNDER_LING_MANAGER_BACKMONEY, ShopOrderInfo.class,
                                    new Response.Listener<ShopOrderInfo>() {
                                        @Override
                                        public void onResponse(ShopOrderInfo response) {
                                            // Only code 10000 shows the success toast and closes
                                            // the screen; any other code keeps the form open and
                                            // shows the server's message.
                                            if (response.getResult().getCode() == 10000){
                                                ShowToast(UnderlingSetActivity.this,"设置成功");
                                                finish();
                                            }else{
                                                ShowToast(UnderlingSetActivity.this,response.getResult().getMsg());
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }, map);
                            request.setRetryPolicy(new DefaultRetryPolicy(20000,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            queue.add(request);
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                    TextView content=new TextView(this);
                    content.setText("确定提交设置吗？");
                    content.getResources().getDimension(R.dimen.font_size_xlarge);
                    content.setTextColor(Color.parseColor("#000000"));
                    content.setGravity(Gravity.CENTER_HORIZONTAL);
                    dialogUtil.setContent(content);

                }else{
                    ShowToast(this,"请填写金额和时间");
                }

                break;
            case R.id.cancel_dia_btn: // 取消
                selectDateDialog.dismiss();
                break;
            case R.id.sure_dia_btn: // 确定
                selectDateDialog.dismiss();
                // Reads the picker that selectDate stored for the dialog just dismissed, and puts
                // its date into the label.
                String date = timerPicker.getDate();
                underling_set_time.setText(date);
                endTimestamp=underling_set_time.getText().toString().trim();
                break;
            case R.id.underling_set_time_select_rl: // 结束时间选择
                // selectDate must run before show because it creates the dialog; every tap builds
                // a new dialog and picker.
                selectDate();
                selectDateDialog.show();
                break;
        }

    }

    /**
     * Builds the dialog from the select_date_dialog layout, routes its two buttons to this
     * activity's onClick, and places the window at the bottom of the screen, full width and as
     * tall as its content.
     */
    private void selectDate() {
        selectDateDialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = selectDateDialog.getWindow();
        View dialogView = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        dialogView = inflater.inflate(R.layout.select_date_dialog,null);

        timerPicker = (MyDatePicker) dialogView.findViewById(R.id.myTimerPicker);
        dialogView.findViewById(R.id.cancel_dia_btn).setOnClickListener(this);
        dialogView.findViewById(R.id.sure_dia_btn).setOnClickListener(this);

        window.setContentView(dialogView);

        // Size and gravity are applied after the content is set and before onClick calls show.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

}
