/*
 * Shows the tracking history and current state of one shipment. onCreate reads the tracking number
 * from the "sn" extra. initView builds the header and prints that number, and setData posts it to
 * the server. On success the returned entries are reversed and bound to the list through
 * Shop_Logistics_list_Adapter, and the status code is turned into a text label.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.adapter.Shop_Logistics_list_Adapter;
import com.jalnorel.cungualliance.shop.info.ShopLogisticsListInfo;
import com.jalnorel.cungualliance.shop.info.ShopLogisticsList_Info;
import com.jalnorel.cungualliance.shop.utils.MyListView;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ShopLogisticsDetails extends BaseActivity implements
		OnClickListener {

	private RelativeLayout head_bg;
	private TextView text_title;
	private ImageView head_arrow;
	private TextView status,express_bill;
	private MyListView listView;
	private Shop_Logistics_list_Adapter adapter;

	/**
	 * Tracking number from the "sn" intent extra. It is shown in express_bill and sent to the
	 * server under "num".
	 */
	private String expressno;

	/**
	 * Starts as an empty list, so the field is not null before a response arrives. A successful
	 * response replaces it with the server's list.
	 */
	private ArrayList<ShopLogisticsListInfo> list = new ArrayList<ShopLogisticsListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_logistics_details);
		Intent intent = getIntent();
		expressno = intent.getStringExtra("sn");
		// initView runs first because the response callback started by setData writes into
		// listView and status, which must already be looked up.
		initView();
		setData();
	}

	private void initView() {

		listView = (MyListView) findViewById(R.id.shop_logistics_listview);
		listView.setFocusable(false);

		head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setTextColor(Color.parseColor("#000000"));
		text_title.setText("物流详情");
		head_arrow = (ImageView) findViewById(R.id.head_img_left);
		head_arrow.setOnClickListener(this);
		head_arrow.setVisibility(View.VISIBLE);
		head_arrow.setImageResource(R.drawable.head_back_arrow_black);

		status = (TextView) findViewById(R.id.shop_logistics_status);

		express_bill = (TextView) findViewById(R.id.shop_logistics_express_bill);
		express_bill.setText(expressno);

	}

	private void setData() {
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("num", expressno);
		GsonRequest<ShopLogisticsList_Info> request = new GsonRequest<ShopLogisticsList_Info>(
				Request.Method.POST, WebSite.Shop_Address_Detail,
				ShopLogisticsList_Info.class,
				new Response.Listener<ShopLogisticsList_Info>() {

					@Override
					public void onResponse(ShopLogisticsList_Info response) {
						// Only code 10000 updates the list and status. Any other code shows the
						// server message as a toast and leaves the screen as initView set it.
						if (response.getResult().getCode() == 10000) {
							list = response.getData().getLogic();
							// Reverses the server's order in place before binding, so the entry
							// the server sends last appears at the top.
							Collections.reverse(list);
							adapter = new Shop_Logistics_list_Adapter(
									ShopLogisticsDetails.this, list);
							listView.setAdapter(adapter);

							// Codes "0" to "5" each map to their own label. Any other value, for
							// example "6", falls into the final else branch.
							if (response.getData().getStatus().equals("0")) {
								status.setText("运输中");
							} else if (response.getData().getStatus()
									.equals("1")) {
								status.setText("已揽件");
							} else if (response.getData().getStatus()
									.equals("2")) {
								status.setText("疑难");
							} else if (response.getData().getStatus()
									.equals("3")) {
								status.setText("签收");
							} else if (response.getData().getStatus()
									.equals("4")) {
								status.setText("退签");
							} else if (response.getData().getStatus()
									.equals("5")) {
								status.setText("派件中");
							} else {
								status.setText("退回");
							}
						} else {
							ShowToast(ShopLogisticsDetails.this, response
									.getResult().getMsg());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}, map);
		queue.add(request);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, so one case covers every click.
		switch (v.getId()) {
		case R.id.head_img_left:
			this.onBackPressed();
			break;
		}
	}
}
