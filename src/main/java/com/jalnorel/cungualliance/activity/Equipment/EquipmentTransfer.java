/*
 * Menu screen for equipment transfer. It wires the back button and four rows to one click handler,
 * which either closes the screen or opens the matching equipment activity through startIntent.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;

/**
 * 设备划拨
 */
public class EquipmentTransfer extends BaseActivity implements View.OnClickListener {

    private TextView text_title;// 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_transfer);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("设备划拨");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        // Each row registers this activity as its listener, so onClick needs a case for every id
        // set here. An id with no case falls to default and does nothing.
        findViewById(R.id.equipment_transfer_action_rl).setOnClickListener(
                this);
        findViewById(R.id.equipment_transfer_stock_rl).setOnClickListener(this);
        findViewById(R.id.equipment_transfer_record_rl)
                .setOnClickListener(this);
        findViewById(R.id.equipment_transfer_my_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:// 返回键
                finish();
                break;
            case R.id.equipment_transfer_my_rl:// 我的设备
                // Opens the list of the user's own devices. No extra is passed, so the target
                // activity gets only the bare intent.
                startIntent(this, EquipmentMy.class);
                break;
            case R.id.equipment_transfer_action_rl:// 下拨设备
                startIntent(this, EquipmentAction.class);
                break;
            case R.id.equipment_transfer_stock_rl:// 库存管理
                // Opens EquipmentStockOne, which loads its list without any intent extra.
                startIntent(this, EquipmentStockOne.class);
                break;
            case R.id.equipment_transfer_record_rl:// 下拨记录
                // Opens the transfer record list, again with no extra data attached to the intent.
                startIntent(this, EquipmentRecord.class);
                break;
            default:
                break;
        }
    }
}
