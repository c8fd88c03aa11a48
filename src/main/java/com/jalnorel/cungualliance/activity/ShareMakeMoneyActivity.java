/*
 * Offers three promotion actions on one screen. The link row posts to SHARE_MAKE_MONEY_URL on each
 * tap. On a 10000 result it opens the share sheet with the returned URL and text and no title; on
 * other results it shows the server message. The QR row opens MainActivity1, the text row opens
 * TxtGeneralizeActivity, and the back arrow closes the activity.
 */
package com.jalnorel.cungualliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.skin.MainActivity1;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.Wx_Pay_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ShareUtil;

import java.util.Map;

public class ShareMakeMoneyActivity extends BaseActivity implements View.OnClickListener{
	private TextView text_title;
	private ImageView back_view;
	private String share_url;
    private String share_text;
    private String phone = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_make_money);
		SPConfig spConfig = SPConfig.getInstance(this);
		// The stored user's mobile number is read once at creation from SPConfig.
		phone = spConfig.getUserInfo().getMobile();
		initView();
	}
	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("我要推广");
		
		back_view = (ImageView) findViewById(R.id.head_img_left);
		back_view.setOnClickListener(this);
		
		findViewById(R.id.share_make_money_link_ll).setOnClickListener(this);
		findViewById(R.id.share_make_money_qr_ll).setOnClickListener(this);
		findViewById(R.id.share_make_money_text_ll).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			this.finish();
			break;
		case R.id.share_make_money_link_ll:
			//链接分享
			RequestQueue mQueue = Volley.newRequestQueue(this);
			Map<String, String> map= GetMap.getMap(this);
			GsonRequest<Wx_Pay_Info> request = new GsonRequest<Wx_Pay_Info>(Request.Method.POST, WebSite.SHARE_MAKE_MONEY_URL, Wx_Pay_Info.class, new Response.Listener<Wx_Pay_Info>() {
				@Override
				public void onResponse(Wx_Pay_Info info) {
					if(info.getResult().getCode() == 10000){
						share_url = info.getData().getShareurl();
						share_text = info.getData().getShare_content();
						ShareUtil.showShare(ShareMakeMoneyActivity.this,null,share_url,share_text);
					}else{
						ShowToast(ShareMakeMoneyActivity.this, info.getResult().getMsg());
					}
				}
			}, new Response.ErrorListener() {
				// A failed request is dropped without a message, and the share sheet does not
				// open.
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			}, map);
			// Allows 20000 ms per attempt, with Volley's default retry count and backoff
			// multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mQueue.add(request);
			break;
		case R.id.share_make_money_qr_ll:
			//二维码
			startActivity(new Intent(this,MainActivity1.class));
			break;
		case R.id.share_make_money_text_ll:
			//文案
			startIntent(this, TxtGeneralizeActivity.class);
			break;
		default:
			break;
		}
	}
}
