/*
 * Loads the user manual list. onCreate binds the header and the ListView, then setData posts one
 * request with the type "manual". On result code 10000, it puts the returned list into a new
 * Instructions_list_Adapter. Any other code, or a network error, leaves the ListView with no
 * adapter, so it shows nothing.
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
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

/**
 * 使用手册
 */
public class InstructionsActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_title;// 标题
	private ImageView back_view;// 返回

	private ListView listview;
	private Instructions_list_Adapter adapter;// 列表适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		initView();
		setData();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("使用手册");
		back_view = (ImageView) findViewById(R.id.head_img_left);
		back_view.setVisibility(View.VISIBLE);
		back_view.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.instructions_listview);
	}

	private void setData() {
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// Adds the type "manual" to the base parameters from GetMap.getMap.
		map.put("type", "manual");
		GsonRequest<Instructions_Info> request = new GsonRequest<Instructions_Info>(Request.Method.POST,
				WebSite.Get_Instructions_List, Instructions_Info.class, new Response.Listener<Instructions_Info>() {
					@Override
					public void onResponse(Instructions_Info info) {
						if (info.getResult().getCode() == 10000) {
							// A fresh adapter is built for each successful response and replaces
							// any earlier one on the ListView.
							adapter = new Instructions_list_Adapter(InstructionsActivity.this, info.getData().getList());
							listview.setAdapter(adapter);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
		// No retry policy is set here, so Volley's default timeout and retry count apply rather
		// than the 20-second policy used by the bill details request.
		queue.add(request);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left:// 返回上个页面
			// Behaves the same as the system back key.
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
