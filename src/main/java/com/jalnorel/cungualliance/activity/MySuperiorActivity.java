/*
 * Shows up to three related accounts, taken from the closely, referee and closely_super entries of
 * one server response, and lets the user dial any of their phone numbers. Each account shows its
 * lf_name, name, addtime, mobile and weixin_num. onCreate binds the views in initView, then
 * setData posts a single Volley request. Its success callback fills the panels and stores the
 * three mobile numbers in mobileNum, mobileNum1 and mobileNum2. The click handler reads those
 * fields to open the dialer, so what it dials depends on whether the response has arrived.
 */
package com.jalnorel.cungualliance.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.MySuperiorData;
import com.jalnorel.cungualliance.info.MySuperiorInfo;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

public class MySuperiorActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_title;
    private ImageView back_view;

    private TextView text_phone;

    private ImageView img_head;
    private TextView text_level;
    private TextView text_name;
    private TextView text_time;
    private TextView text_wechat;

    private ImageView img_head1;
    private TextView text_level1;
    private TextView text_name1;
    private TextView text_time1;
    private TextView text_wechat1;

    private TextView text_phone1;

    private ImageView img_head_up;
    private TextView text_level_up;
    private TextView text_name_up;
    private TextView text_time_up;
    private TextView text_wechat_up;

    private TextView text_phone_up;

    /**
     * Filled from closely, referee and closely_super respectively; each stays null until a
     * successful response contains that entry, and a dial click in that state builds the URI
     * "tel:null".
     */
    private String mobileNum;
    private String mobileNum1;
    private String mobileNum2;

    /**
     * Containers of the closely_super panel; they are hidden when a successful response has no
     * closely_super entry.
     */
    private RelativeLayout superior_up_rl;
    private LinearLayout superior_up_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_superior);

        // initView has to run first, because the response callback started by setData writes into
        // the views it binds.
        initView();
        setData();
    }

    private void initView() {
        text_title = (TextView)findViewById(R.id.head_text_title);
        text_title.setText("我的管理员");
        back_view = (ImageView)findViewById(R.id.head_img_left);
        back_view.setVisibility(View.VISIBLE);
        back_view.setOnClickListener(this);

        //直接上级
        img_head = (ImageView)findViewById(R.id.my_superior_img_head);
        img_head1 = (ImageView)findViewById(R.id.my_superior_img_head1);

        text_level = (TextView)findViewById(R.id.my_superior_level);
        text_level1 = (TextView)findViewById(R.id.my_superior_level1);

        text_name = (TextView)findViewById(R.id.my_superior_name);
        text_name1 = (TextView)findViewById(R.id.my_superior_name1);

        text_time = (TextView)findViewById(R.id.my_superior_time);
        text_time1 = (TextView)findViewById(R.id.my_superior_time1);

        text_phone = (TextView)findViewById(R.id.my_superior_tel_phone);
        text_phone1 = (TextView)findViewById(R.id.my_superior_tel_phone1);

        text_wechat = (TextView)findViewById(R.id.my_superior_wechat);
        text_wechat1 = (TextView)findViewById(R.id.my_superior_wechat1);

        //上上级
        img_head_up = (ImageView)findViewById(R.id.my_superior_up_img_head);

        text_level_up = (TextView)findViewById(R.id.my_superior_up_level);

        text_name_up = (TextView)findViewById(R.id.my_superior_up_name);

        text_time_up = (TextView)findViewById(R.id.my_superior_up_time);

        text_phone_up = (TextView)findViewById(R.id.my_superior_up_tel_phone);

        text_wechat_up = (TextView)findViewById(R.id.my_superior_up_wechat);

        superior_up_rl = (RelativeLayout)findViewById(R.id.my_superior_up_rl);
        superior_up_ll = (LinearLayout)findViewById(R.id.my_superior_up_ll);

        text_phone.setOnClickListener(this);
        text_phone1.setOnClickListener(this);
        text_phone_up.setOnClickListener(this);
    }

    private void setData() {
        // A new request queue is created for this single request; setData is only called from
        // onCreate.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // GetMap.getMap supplies the POST parameters sent with the request.
        Map<String,String> map = GetMap.getMap(this);
        GsonRequest<MySuperiorInfo> phoneCodeRequest = new GsonRequest<MySuperiorInfo>(Request.Method.POST, WebSite.Get_My_Superior, MySuperiorInfo.class,
                new Response.Listener<MySuperiorInfo>() {
                    @Override
                    public void onResponse(MySuperiorInfo response) {
                        // Only result code 10000 fills anything; any other code, like a failure
                        // reaching the empty error listener, leaves the layout's default contents
                        // and null phone fields.
                        if (response.getResult().getCode() == 10000){
                            MySuperiorData data = response.getData();
                            // The first two sections are filled only when their entry is present;
                            // a missing entry leaves its panel showing the layout defaults.
                            if (data.getClosely() != null) {
                                mobileNum = data.getClosely().getMobile();
                                text_level.setText(data.getClosely().getLf_name());
                                text_name.setText(data.getClosely().getName());
                                text_time.setText(data.getClosely().getAddtime());
                                text_phone.setText(mobileNum);
                                text_wechat.setText(data.getClosely().getWeixin_num());
                            }
                            if (data.getReferee() != null) {
                                mobileNum1 = data.getReferee().getMobile();
                                text_level1.setText(data.getReferee().getLf_name());
                                text_name1.setText(data.getReferee().getName());
                                text_time1.setText(data.getReferee().getAddtime());
                                text_phone1.setText(mobileNum1);
                                text_wechat1.setText(data.getReferee().getWeixin_num());
                            }
                            if (data.getClosely_super() != null) {
                                mobileNum2 = data.getClosely_super().getMobile();
                                text_level_up.setText(data.getClosely_super().getLf_name());
                                text_name_up.setText(data.getClosely_super().getName());
                                text_time_up.setText(data.getClosely_super().getAddtime());
                                text_phone_up.setText(mobileNum2);
                                text_wechat_up.setText(data.getClosely_super().getWeixin_num());
                            } else {
                                superior_up_rl.setVisibility(View.GONE);
                                superior_up_ll.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, map);
        // A 10000 ms initial timeout, combined with Volley's default retry count and backoff
        // multiplier.
        phoneCodeRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(phoneCodeRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.my_superior_tel_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so CALL_PHONE permission is not needed. NEW_TASK starts the
                // dialer in its own task.
                Uri uri = Uri.parse("tel:" + mobileNum);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.my_superior_tel_phone1:
                // Dials the referee's number, which a successful response stores in mobileNum1.
                Uri uri1 = Uri.parse("tel:" + mobileNum1);
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_DIAL);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setData(uri1);
                startActivity(intent1);
                break;
            case R.id.my_superior_up_tel_phone:
                // Dials the closely_super number; when that entry was absent, its panel is hidden,
                // so this view is normally not visible.
                Uri uri2 = Uri.parse("tel:" + mobileNum2);
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_DIAL);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(uri2);
                startActivity(intent2);
                break;
        }
    }
}
