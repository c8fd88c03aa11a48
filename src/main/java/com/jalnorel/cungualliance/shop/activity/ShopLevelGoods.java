/*
 * Shows a two-column grid of goods for the category the caller picked, and lets the user share it.
 * onCreate turns the "level" extra into a category id. initview sets up the white header with a
 * back arrow and a share label, then calls setData, which posts the id to the server. A successful
 * response fills the grid and stores the share link and text that onClick later passes to
 * ShareUtil.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.recycviewutil.AnimationGridAdapter;
import com.jalnorel.cungualliance.shop.entity.ShopLevelGoods_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ShareUtil;
import com.recyclerview.adapter.AlphaAnimatorAdapter;

import java.util.Map;

public class ShopLevelGoods extends BaseActivity implements OnClickListener{
	/**
	 * Display name passed in as the "level" extra. It is also the header title, and it becomes "0"
	 * when the key is missing.
	 */
	private String level;
	private RelativeLayout head_bg;
	private TextView text_title;
	private ImageView head_arrow;
	private TextView share_goods;
	
	/**
	 * Category id sent to the server. onCreate sets it from level before any request is made.
	 */
	private String cate_id;
	
	protected AnimationGridAdapter mAdapter;
	RecyclerView mRecyclerView;
	/**
	 * Set only by a successful response, together with share_text. Both stay null until then and
	 * are passed to ShareUtil as they are.
	 */
	private String share_url;
	private String share_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_level_goods);
		Bundle extras = getIntent().getExtras();
		level = extras.getString("level","0");
		// Each of the three known level names maps to "1", "2" or "3". Any other value, including
		// the "0" default, falls through to "4".
		if (level.equals("香菇")) {
			cate_id = "1";
		}else if (level.equals("糙米")) {
			cate_id = "2";
		}else if (level.equals("山茶油")) {
			cate_id = "3";
		}else {
			cate_id = "4";
		}
		// Must come after cate_id is set, because initview ends by calling setData, which sends
		// cate_id.
		initview();
	}
	
	private void initview() {
		head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setTextColor(Color.parseColor("#000000"));
		text_title.setText(level);
		head_arrow = (ImageView) findViewById(R.id.head_img_left);
		head_arrow.setOnClickListener(this);
		head_arrow.setVisibility(View.VISIBLE);
		head_arrow.setImageResource(R.drawable.head_back_arrow_black);
		share_goods = (TextView) findViewById(R.id.right_tv);
		share_goods.setVisibility(View.VISIBLE);
		share_goods.setText("分享");
		share_goods.setTextColor(Color.parseColor("#000000"));
		share_goods.setOnClickListener(this);
		setData();
	}
	
	private void setData() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_list);
		// The second argument is the span count, so each row holds two items.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		
		RequestQueue queue = Volley.newRequestQueue(this);
		// GetMap supplies the common request parameters, and cate_id is added on top of them.
		Map<String, String> map = GetMap.getMap(this);
		map.put("cate_id", cate_id);
		GsonRequest<ShopLevelGoods_Info> request = new GsonRequest<ShopLevelGoods_Info>(
				Method.POST, WebSite.Get_NAVIGATION_BAR, ShopLevelGoods_Info.class, new Response.Listener<ShopLevelGoods_Info>() {

					@Override
					public void onResponse(ShopLevelGoods_Info response) {
						// 10000 is the success code. Any other code shows the server's message as
						// a toast and leaves the grid without an adapter.
						if (response.getResult().getCode() == 10000) {
							mAdapter = new AnimationGridAdapter(getApplication(), response.getData().getList());
						    // Wraps the grid adapter so that items fade in. The first animation
						    // waits 500 ms, as set on the next line.
						    AlphaAnimatorAdapter animatorAdapter = new AlphaAnimatorAdapter<>(mAdapter, mRecyclerView);
						    animatorAdapter.getViewAnimator().setInitialDelayMillis(500);
						    mRecyclerView.setAdapter(animatorAdapter);
						    
						    share_url = response.getData().getShareUrl();
							share_text = response.getData().getShareText();
						}else {
							ShowToast(ShopLevelGoods.this, response.getResult().getMsg());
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
		switch (v.getId()) {
		case R.id.head_img_left:
			this.onBackPressed();
			break;
		case R.id.right_tv:
			// Shares with a fixed title plus the url and text kept from the last successful
			// response.
			ShareUtil.showShare(this, "村菇梦", share_url, share_text);
			break;
		}
	}
}
