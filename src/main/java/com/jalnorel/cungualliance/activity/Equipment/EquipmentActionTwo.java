/*
 * Shows the devices passed in by EquipmentActionOne as a checkable list and transfers the chosen
 * ones to the agent. The adapter reports each check change through checkGroup, which updates the
 * shared list, keeps the select-all box in step and recounts. The select-all box sets every item
 * at once. A transfer goes through a confirm dialog to next, which joins the chosen posids, posts
 * them with the agent id, and shows a loading dialog until the response arrives.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.adapter.EquipmentActionTwoAdapter;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.entity.ShopOrderInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

public class EquipmentActionTwo extends BaseActivity implements
		View.OnClickListener, EquipmentActionTwoAdapter.CheckInterface {
	private EquipmentActionTwoAdapter adapter;
	private ListView listview;
	/**
	 * Same list object handed to the adapter, so setChoosed changes made here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<EquipmentListInfo> list;
	private ImageView head_img_left;
	private TextView head_text_title;
	private String total_order, equipment_usid;
	private TextView clearing_tv;
	private CheckBox select_iv;
	/**
	 * Number of chosen devices, rebuilt from zero by each statistics call.
	 */
	private int totalCount = 0;
	private DialogUtil loadDialogUtil;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_action_two);
		list = (ArrayList<EquipmentListInfo>) getIntent().getSerializableExtra(
				"list");
		// 用户ID
		equipment_usid = getIntent().getStringExtra("equipment_usid");
		intview();
		initData();
	}

	private void intview() {
		
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("选择设备");
		
		listview = (ListView) findViewById(R.id.equipment_action_two_listview);
		clearing_tv = (TextView) findViewById(R.id.equipment_action_two_money_total);
		select_iv = (CheckBox) findViewById(R.id.equipment_action_two_select_iv);
		select_iv.setOnClickListener(this);
		findViewById(R.id.equipment_action_two_clearing_tv)
				.setOnClickListener(this);
	}

	/**
	 * 数据初始化
	 */
	void initData() {
		adapter = new EquipmentActionTwoAdapter(this);
		adapter.setCheckInterface(this);
		adapter.setShoppingCartBeanList(list);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left:
			onBackPressed();
			break;

		case R.id.equipment_action_two_select_iv:// 全选\全不选
			// The box's own checked state after the click decides the direction. With an empty
			// list nothing changes, but the count is still shown as 0.
			if (list.size() != 0) {
				if (select_iv.isChecked()) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setChoosed(true);
					}
					adapter.notifyDataSetChanged();
				} else {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setChoosed(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
			statistics();
			break;
		case R.id.equipment_action_two_clearing_tv:// 下拨选择机子
			DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", 2,
					new DialogUtil.OnCancleAndConfirmListener() {

						@Override
						public void confirm() {
							// The transfer runs only after the user confirms; cancel does nothing.
							next();
						}

						@Override
						public void cancle() {
						}
					});
			TextView content = new TextView(this);
			content.setText("确定下拨选择机子吗？");
			content.getResources().getDimension(R.dimen.font_size_xlarge);
			content.setTextColor(Color.parseColor("#000000"));
			content.setGravity(Gravity.CENTER_HORIZONTAL);
			dialogUtil.setContent(content);
			break;

		default:
			break;
		}
	}

	private void next() {
		// Builds a dash-joined id string, e.g. chosen posids 12 and 15 give "12-15-", which
		// becomes "12-15" once the trailing dash is cut.
		total_order = "";
		for (int i = 0; i < list.size(); i++) {
			EquipmentListInfo billItem = list.get(i);
			if (billItem.isChoosed()) {
				total_order += billItem.getPosid() + "-";
			}
		}
		// 未选择任何设备
		if (total_order.length() == 0) {
			ShowToast(this, "请选择设备");
			return;
		}
		// Length is at least one here, so removing the last character drops only the trailing
		// dash.
		total_order = total_order.substring(0, total_order.length() - 1);
		Log.e("total_order==", total_order);

		isShowDialog(true);
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("idarr", total_order);
		map.put("usid", equipment_usid);
		GsonRequest<ShopOrderInfo> gsonRequest = new GsonRequest<ShopOrderInfo>(
				Method.POST, WebSite.EQUIPMENT_POS_MACHINE_CHANGE,
				ShopOrderInfo.class,
				// 请求成功的监听
				new Response.Listener<ShopOrderInfo>() {
					@Override
					public void onResponse(ShopOrderInfo info) {
						// The loading dialog closes on every response and on error, before the
						// result is checked.
						isShowDialog(false);
						if (info.getResult().getCode() == 10000) {
							ShowToast(EquipmentActionTwo.this,"下拨成功!");
							// On success the screen closes without changing the list.
							finish();
						} else {
							// On a non-10000 result the server message is shown and the selection
							// is kept for another try.
							ShowToast(EquipmentActionTwo.this, info.getResult().getMsg());
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						isShowDialog(false);
					}

				}, map);
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
		requestQueue.add(gsonRequest);
	}

	/**
	 * 选项勾选状态改变的回调
	 * 
	 * @param position
	 *            选项的位置
	 * @param isChecked
	 *            选项是否选中
	 */
	@Override
	public void checkGroup(int position, boolean isChecked) {
		list.get(position).setChoosed(isChecked);
		// Keeps the select-all box in step: it is checked only when every item is chosen.
		if (isAllCheck())
			select_iv.setChecked(true);
		else
			select_iv.setChecked(false);
		adapter.notifyDataSetChanged();
		statistics();
	}

	/**
	 * 统计操作<br>
	 * 1.先清空全局计数器<br>
	 * 2.遍历所有选项,获取打钩的选项<br>
	 * 3.统计选中的台数
	 */
	public void statistics() {
		totalCount = 0;
		for (int i = 0; i < list.size(); i++) {
			EquipmentListInfo equipmentBean = list.get(i);
			if (equipmentBean.isChoosed()) {
				totalCount++;
			}
		}
		clearing_tv.setText(totalCount + " 台");
	}

	/**
	 * Returns true for an empty list, since no item fails the check.
	 */
	private boolean isAllCheck() {
		for (EquipmentListInfo group : list) {
			if (!group.isChoosed())
				return false;
		}
		return true;
	}

	// 加载框
	private void isShowDialog(boolean isOn) {
		if (isOn) {
			// The loading dialog is created once on first use and then reused. Dismiss is
			// attempted only when it exists and reports that it is showing.
			if (loadDialogUtil == null) {
				loadDialogUtil = new DialogUtil(this);
			}
			loadDialogUtil.show();
		} else {
			if (loadDialogUtil != null && loadDialogUtil.isShow()) {
				loadDialogUtil.dismiss();
			}
		}
	}
}
