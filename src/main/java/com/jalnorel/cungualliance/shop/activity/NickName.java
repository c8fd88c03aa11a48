/*
 * Shows a nickname editing screen with a white header, black title and back arrow; tapping the
 * confirm text only toasts the entered text, and nothing is sent or stored here.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;

public class NickName extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private TextView text_title;
    private ImageView head_arrow;
    private EditText name_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nick_name);
        initView();
    }
    /**
     * Must run after setContentView, since every view is looked up in the nick_name layout.
     */
    private void initView(){
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("修改昵称");
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);
        name_tv = (EditText)findViewById(R.id.shop_my_nick_name_et);
        findViewById(R.id.shop_my_nick_name_ok_tv).setOnClickListener(this);
    }

    /**
     * The back arrow goes back; the confirm text toasts the current EditText contents, which may
     * be empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.shop_my_nick_name_ok_tv:
                ShowToast(this,"昵称修改为:" + name_tv.getText().toString());
                break;
        }
    }
}
