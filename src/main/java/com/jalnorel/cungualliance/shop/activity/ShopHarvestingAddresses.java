/*
 * Lists the user's delivery addresses and opens the add-address screen. Each onResume sends
 * message 1000 to the handler, which calls setData, so the list is fetched again whenever the
 * screen comes back to the front, for example after returning from Shop_Add_Address. setData posts
 * the address request and, on code 10000 with a non-null list, builds a new adapter whose change
 * listener hides the list when it reports null. onDestroy drops any pending handler messages.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.adapter.Shop_Address_list_Adapter;
import com.jalnorel.cungualliance.shop.info.ShopAddressInfo;
import com.jalnorel.cungualliance.shop.info.ShopAddress_Info;
import com.jalnorel.cungualliance.shop.listener.OnShopAddressChangeListener;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 管理收货地址
 *
 */
public class ShopHarvestingAddresses extends BaseActivity implements View.OnClickListener {
	// 头部
	private RelativeLayout head_bg;
	private ImageView head_arrow;
	private TextView text_title;
	
	private ListView listview;
	private Shop_Address_list_Adapter adapter;
	
	/**
	 * Bound to the looper of the thread that creates the activity; 1000 is the only message
	 * handled, and it triggers a reload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				setData();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_harvesting_addresses);
		
		intview();
	}
	
	private void intview(){
		listview = (ListView)findViewById(R.id.listview);
		
		// 头部信息
		head_arrow = (ImageView)findViewById(R.id.head_img_left);
		head_arrow.setOnClickListener(this);
		head_arrow.setVisibility(View.VISIBLE);
		head_arrow.setImageResource(R.drawable.head_back_arrow_black);
		head_bg = (RelativeLayout)findViewById(R.id.head_top_bg);
		head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		text_title = (TextView)findViewById(R.id.head_text_title);
		text_title.setTextColor(Color.parseColor("#000000"));
		text_title.setText("管理收货地址");
		
		findViewById(R.id.shop_address_bottom).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading from onResume rather than onCreate refreshes the list each time the screen
		// becomes visible again.
		handler.sendEmptyMessage(1000);
	}

	void setData(){
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String,String> map = GetMap.getMap(this);
		GsonRequest<ShopAddress_Info> gsonRequest = new GsonRequest<ShopAddress_Info>(
				Method.POST, 
				WebSite.Get_Shop_Address, 
				ShopAddress_Info.class,
				new Response.Listener<ShopAddress_Info>() {
					@Override
					public void onResponse(ShopAddress_Info arg0) {
						// On a code other than 10000 or a null list no new adapter is built, so
						// the previous adapter, or null on the first load, is set again below.
						if(arg0.getResult().getCode() == 10000){
							if(arg0.getData().getList() != null){
								listview.setVisibility(View.VISIBLE);
								adapter = new Shop_Address_list_Adapter(ShopHarvestingAddresses.this, arg0.getData().getList());
							
								adapter.setOnShopAddressChangeListener(new OnShopAddressChangeListener() {
									@Override
									public void onDataChange(ArrayList<ShopAddressInfo> changeList) {
										// Only a null list hides the view; an empty list leaves it
										// visible.
										if (changeList == null) {
											listview.setVisibility(View.GONE);
										}
									}
								});
							}
						}
						listview.setAdapter(adapter);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Request failures show the Volley error text as a short toast; the list
						// is left as it was.
						Toast.makeText(ShopHarvestingAddresses.this, arg0.toString(), Toast.LENGTH_SHORT).show();
					}
				}, 
				map);
		queue.add(gsonRequest);
	}
	
	@Override
	public void onClick(View v) {
		Bundle b;
		switch (v.getId()) {
			case R.id.head_img_left:
				onBackPressed();
				break;
			case R.id.shop_address_bottom:
				b = new Bundle();
				// Passes id "0" rather than the id of an existing address.
				b.putString("id", "0");
				startIntentPost(this, Shop_Add_Address.class, b);
				break;
			 default:
				break;
			}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			Log.d("ShopHarvestingAddress", "onDestroy()　handler != null: ");
			// A null token removes every pending callback and message, so a queued reload cannot
			// call setData after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
