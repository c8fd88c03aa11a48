/*
 * Loads the study-material list from the server once, when the screen is created, and shows it in
 * a ListView; the back icon leaves through onBackPressed. Only code 10000 fills the list. Other
 * codes and network errors leave it empty without any message.
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.Instructions_list_Adapter;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.Instructions_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

public class ProjectIntroductionActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_title;
	private Instructions_list_Adapter adapter;
	private ListView listview;
	private ImageView back_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		initView();
		setData();
	}

	private void initView() {
		// This layout's header text uses the id head_text_title, not head_text_middle as the other
		// screens do.
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("学习资料");
		back_view = (ImageView) findViewById(R.id.head_img_left);
		back_view.setVisibility(View.VISIBLE);
		back_view.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.instructions_listview);
	}

	/**
	 * No retry policy is set here, so Volley's DefaultRetryPolicy applies: a 2500 ms timeout and
	 * one retry. A new request queue is created on each call.
	 */
	private void setData() {
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<Instructions_Info> request = new GsonRequest<Instructions_Info>(
				Method.POST, WebSite.WEB_STUDY_LIST,
				Instructions_Info.class,
				new Response.Listener<Instructions_Info>() {
					@Override
					public void onResponse(Instructions_Info info) {
						if (info.getResult().getCode() == 10000) {
							// The adapter is rebuilt from the response's list each time a success
							// arrives.
							adapter = new Instructions_list_Adapter(
									ProjectIntroductionActivity.this, info
											.getData().getList());
							listview.setAdapter(adapter);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
		queue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			onBackPressed();
			break;
		}
	}
}
