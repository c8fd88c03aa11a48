/*
 * Settings screen with a white header and back arrow plus two rows, one for the payment password
 * and one for the delivery addresses. The payment row picks its target from
 * AppConfig.is_pay_password: "0" opens PayPassWordActivity, any other value opens
 * ReSetPayPWActivity.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.PayPassWordActivity;
import com.jalnorel.cungualliance.activity.ReSetPayPWActivity;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;

/*
* 设置界面
* */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private TextView text_title;
    private ImageView head_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        initView();
    }

    /**
     * Registers this activity as the click listener for all three targets; onClick then dispatches
     * on the view id.
     */
    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("设置");
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);
        findViewById(R.id.pay_password_rl).setOnClickListener(this);
        findViewById(R.id.shop_my_harvesting_addresses_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.pay_password_rl:
                // The flag is read at each tap, so a change made elsewhere takes effect on the
                // next tap; it must not be null or equals throws.
                if (AppConfig.is_pay_password.equals("0"))
                    startIntent(this, PayPassWordActivity.class);
                else
                    startIntent(this, ReSetPayPWActivity.class);
                break;
            case R.id.shop_my_harvesting_addresses_rl:
                // Opens the delivery address list through BaseActivity's startIntent helper.
                startIntent(this, ShopHarvestingAddresses.class);
                break;
        }
    }
}
