/*
 * Starts LoginActivity and finishes itself in onCreate without setting a layout, so pressing back
 * from the login screen does not return here.
 */
package com.jalnorel.cungualliance.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalnorel.cungualliance.base.BaseActivity;

/**
 * 启动页：进入登录页并关闭自己
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
