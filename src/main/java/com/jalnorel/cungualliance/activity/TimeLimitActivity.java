/*
 * Runs a prize wheel draw screen. onCreate loads the prize names and asks the server for the
 * remaining draw count, which mylistturntableListener displays. rotation disables the go button
 * and requests a draw; the server's 1-based prize id spins the LuckPanLayout to a 0-based slot.
 * When the spin ends, endAnimation lowers the local count and opens a dialog naming the prize from
 * the names array.
 */
package com.jalnorel.cungualliance.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.Turntable_Info;
import com.jalnorel.cungualliance.info.Turntable_list_Info;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.timelimit.LuckPanLayout;

import java.util.Map;

/**
 * 限时活动
 */
public class TimeLimitActivity extends BaseActivity implements
		LuckPanLayout.AnimationEndListener {
	private LuckPanLayout luckPanLayout;
	private ImageView goBtn;
	private TextView head_text_title, tv_count;
	private ImageView head_img_left;
	/**
	 * Prize names indexed by wheel position, so the array needs an entry for every position the
	 * wheel can report.
	 */
	private String[] strs;
	/**
	 * Remaining draws as shown on screen. It is 0 until the list response arrives, then drops
	 * locally after each spin and is not re-read from the server.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_limit);
		strs = getResources().getStringArray(R.array.names);
		luckPanLayout = (LuckPanLayout) findViewById(R.id.luckpan_layout);
		luckPanLayout.setAnimationEndListener(this);
		goBtn = (ImageView) findViewById(R.id.go);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("限时活动");
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_count = (TextView) this.findViewById(R.id.tv_count);
		getTurntablelist();
		// The request is asynchronous, so this first shows a count of 0. The listener rewrites the
		// same text once the server replies.
		tv_count.setText(Html.fromHtml("您还剩 <font color=\"#ffff00\"><b>"+count+"</b></font> 次抽奖机会！"));
	}

	private void getTurntablelist() {
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<Turntable_list_Info> myReq = new GsonRequest<Turntable_list_Info>(
				Request.Method.POST, WebSite.TURNTABLE_LIST, Turntable_list_Info.class,
				mylistturntableListener, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
		requestQueue.add(myReq);
	}
	
	private Response.Listener<Turntable_list_Info> mylistturntableListener = new Response.Listener<Turntable_list_Info>() {
		@Override
		public void onResponse(Turntable_list_Info response) {
			// The result code is compared as a string here. A non-success reply leaves the
			// displayed count unchanged.
			if(response.getResult().getCode().equals("10000")){
				String tempcount = response.getData().getCount();
				// The count must be a decimal integer string, since parseInt throws otherwise.
				count = Integer.parseInt(tempcount);
				tv_count.setText(Html.fromHtml("您还剩 <font color=\"#ffff00\"><b>"+count+"</b></font> 次抽奖机会！"));
			}
		}
	};
	
	public void rotation(View view) {
		// Disabling the button blocks a second draw request while one is pending. Both the success
		// and error listeners turn it back on.
		goBtn.setEnabled(false);
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<Turntable_Info> myReq = new GsonRequest<Turntable_Info>(
				Request.Method.POST, WebSite.TURNTABLE, Turntable_Info.class,
				myProductListener, myErrorListener, map);
		requestQueue.add(myReq);
	}

	private Response.Listener<Turntable_Info> myProductListener = new Response.Listener<Turntable_Info>() {
		@Override
		public void onResponse(Turntable_Info response) {
			if (response.getResult().getCode().equals("10000")) {
				String index = response.getData().getPrizeid();
				int i = Integer.parseInt(index);
				// prizeid is 1-based while wheel positions are 0-based, so a prizeid of "3" spins
				// to position 2.
				luckPanLayout.rotate(i - 1, 100);
			} else {
				Toast.makeText(TimeLimitActivity.this,
						response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
			}
			// Re-enabled when the reply arrives, not when the spin ends, so the button can be
			// pressed again during the animation.
			goBtn.setEnabled(true);
		}
	};
	private Response.ErrorListener myErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			goBtn.setEnabled(true);
		}
	};

	@Override
	public void endAnimation(int position) {
		count--;
		tv_count.setText(Html.fromHtml("您还剩 <font color=\"#ffff00\"><b>"+count+"</b></font> 次抽奖机会！"));
		// Position 4 gets the mailing notice, and every other position gets the wallet notice.
		if (position == 4) {
			dialog(position, " ,一个工作日后将按您的默认地址邮寄！");
		}else{
			dialog(position, " ,可到'钱包'-‘代理营销补贴’查看！");
		}
		
	}
	
	private void dialog(final int position,String str){
		// Both button callbacks are empty, so confirming or cancelling triggers nothing further
		// from this activity.
		DialogUtil dialogUtil = new DialogUtil(TimeLimitActivity.this, "温馨提醒", 1, new DialogUtil.OnCancleAndConfirmListener() {
			
			@Override
			public void confirm() {
			}
			
			@Override
			public void cancle() {
			}
		});
		TextView tv = new TextView(this);
		// The message joins the prize name at this position with the notice chosen in
		// endAnimation. This TextView becomes the dialog body.
		tv.setText("恭喜您抽中 " + strs[position] + str);
		tv.getResources().getDimension(R.dimen.font_size_xlarge);
		tv.setTextColor(Color.parseColor("#000000"));
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogUtil.setContent(tv);
	}

}
