/*
 * Loads the "nutrition" entries of the instructions list with one POST and shows them in a
 * ListView through Instructions_list_Adapter. The request starts once in onCreate, and the back
 * arrow calls onBackPressed.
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

public class NutritionColumnActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back_view;
	private TextView text_title;
	
	private ListView listview;
	private Instructions_list_Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		initView();
		
		setData();
	}
	
	private void initView() {
		text_title = (TextView)findViewById(R.id.head_text_title);
		text_title.setText("营养专栏");
		back_view = (ImageView)findViewById(R.id.head_img_left);
		back_view.setVisibility(View.VISIBLE);
		back_view.setOnClickListener(this);
		
		listview= (ListView) findViewById(R.id.instructions_listview);
	}
	private void setData() {
		// A new Volley queue is created for each call, so this request does not go through the
		// application-wide queue that other screens use.
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map =GetMap.getMap(this);
		// The type parameter selects the nutrition column from the same endpoint that serves the
		// other instruction lists.
		map.put("type", "nutrition");
		GsonRequest<Instructions_Info> gsonRequest = new GsonRequest<Instructions_Info>(
				Request.Method.POST, WebSite.Get_Instructions_List,
				Instructions_Info.class,
				new Response.Listener<Instructions_Info>() {
					@Override
					public void onResponse(Instructions_Info arg0) {
						// The adapter is set only on code 10000. With any other code, the list
						// keeps no adapter and stays empty.
						if(arg0.getResult().getCode()==10000){
							adapter = new Instructions_list_Adapter(NutritionColumnActivity.this, arg0.getData().getList());
							listview.setAdapter(adapter);
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, so the screen shows an empty list with no
					// message.
					@Override
					public void onErrorResponse(VolleyError arg0) {
						
					}
				},map);
		queue.add(gsonRequest);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left:
			// onBackPressed follows the normal back handling, which finishes this activity unless
			// BaseActivity overrides that behaviour.
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
