/*
 * Offers four upgrade options on one screen, with two lines of text passed in through the "text1"
 * and "text2" extras. initView fills the text and attaches this activity as the click listener for
 * the back arrow and four option rows. The first row only appears for users whose level name is
 * "V". onClick sends each row to its own screen; the third and fourth rows both open
 * UpgradeCunZhang, with status "1" and "2".
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.shop.activity.ShopClassificationActivity;

/**
 * Describe :立即升级
 */
public class UpgradeNowActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_title;
    private SPConfig spConfig;
    private String text1, text2;
    private TextView upgrade_now_text1, upgrade_now_text2;
    private RelativeLayout upgrade_now_rl1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_upgrade_now);
        spConfig = SPConfig.getInstance(this);
        // Both texts are set straight into their views. A missing extra leaves that view empty.
        text1 = getIntent().getStringExtra("text1");
        text2 = getIntent().getStringExtra("text2");
        initView();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("立即升级");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        upgrade_now_text1 = (TextView) findViewById(R.id.upgrade_now_text1);
        upgrade_now_text1.setText(text1);
        upgrade_now_text2 = (TextView) findViewById(R.id.upgrade_now_text2);
        upgrade_now_text2.setText(text2);
        upgrade_now_rl1 = (RelativeLayout) findViewById(R.id.upgrade_now_rl1);
        upgrade_now_rl1.setOnClickListener(this);
        findViewById(R.id.upgrade_now_rl2).setOnClickListener(this);
        findViewById(R.id.upgrade_now_rl3).setOnClickListener(this);
        findViewById(R.id.upgrade_now_rl4).setOnClickListener(this);
        // The user's level name must already be stored. Only an exact "V" shows the first row; any
        // other level hides it with GONE, so it takes no space.
        if (spConfig.getUserInfo().getLevelname().equals("V")) {
            upgrade_now_rl1.setVisibility(View.VISIBLE);
        } else {
            upgrade_now_rl1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every listener set in initView goes to this switch. The back arrow finishes the screen
        // rather than calling onBackPressed.
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.upgrade_now_rl1:
                startIntent(this, ShopClassificationActivity.class);
                break;
            case R.id.upgrade_now_rl2:
                startIntent(this, ShareMakeMoneyActivity.class);
                break;
            case R.id.upgrade_now_rl3:
                // Status "1" makes UpgradeCunZhang show the 小草 page, and status "2" in the next
                // case shows the 大V page.
                Bundle bundle = new Bundle();
                bundle.putString("status", "1");
                startIntentPost(this, UpgradeCunZhang.class, bundle);
                break;
            case R.id.upgrade_now_rl4:
                Bundle bundle1 = new Bundle();
                bundle1.putString("status", "2");
                startIntentPost(this, UpgradeCunZhang.class, bundle1);
                break;
        }
    }
}
