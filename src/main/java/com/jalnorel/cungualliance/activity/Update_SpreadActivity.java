/*
 * Promotion screen where the signed-in user can share an invite link, open the share-to-earn
 * screen, or register someone directly under their own phone number. initDate reads the phone from
 * stored user info and builds the invite URL and the share text. onClick uses those values when
 * the share icon or the direct-register button is tapped.
 */
package com.jalnorel.cungualliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.utils.ShareUtil;

public class Update_SpreadActivity extends BaseActivity implements View.OnClickListener{
    private TextView text_title;
    private ImageView head_img_right;

    private SPConfig spConfig;
    private String share_url;
    private String phone = "";
    private String share_text = "";
    private TextView text_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread);
        // Obtained before initDate, which reads the stored user info through it.
        spConfig = SPConfig.getInstance(this);
        initDate();
        initView();
    }

    private void initDate(){
        phone=spConfig.getUserInfo().getMobile();
        share_text = getString(R.string.cungualliance_share_text);
        // The invite URL is the server host plus a fixed path ending in the user's phone, so each
        // user gets their own link; a null mobile would make the URL end in "null".
        share_url = AppConfig.SERVER_HOST+"wap.php/reg/index/invite_mobile/"+phone;

    }

    private void initView(){
        text_name=(TextView)findViewById(R.id.activity_spread_text_level);
        text_title=(TextView)findViewById(R.id.head_text_title);
        text_title.setText("我要推广");
        head_img_right=(ImageView)findViewById(R.id.head_img_right);
        head_img_right.setVisibility(View.VISIBLE);
        head_img_right.setBackgroundResource(R.drawable.upgrade_share);
        head_img_right.setOnClickListener(this);

        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        findViewById(R.id.spread_pay_zhuangzhu_ll).setOnClickListener(this);
        findViewById(R.id.spread_pay_cunzhang_ll).setOnClickListener(this);
        findViewById(R.id.spread_pay_hehuoren_ll).setOnClickListener(this);
        findViewById(R.id.spread_direct_register_bt).setOnClickListener(this);
        findViewById(R.id.spread_share_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.spread_share_bt:
                startIntent(this,ShareMakeMoneyActivity.class);

                break;
            case R.id.spread_direct_register_bt:
                // Passes register=3 and the user's phone as share_phone in one bundle for
                // RegisterActivity.
                Intent toRegisterActivity = new Intent(this,RegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("register",3);
                bundle.putString("share_phone",phone);
                toRegisterActivity.putExtras(bundle);
                startActivity(toRegisterActivity);
                break;
            case R.id.head_img_right:
                // Passes null as the second argument, along with the URL and text built in
                // initDate.
                ShareUtil.showShare(this,null,share_url,share_text);
                break;
        }

    }
}
