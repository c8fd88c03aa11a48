/*
 * Shows one bill's details. onCreate reads the bill id from the launching Intent, binds the views,
 * then posts a single Volley request whose success callback fills those views. initView must run
 * before setData because the response listener writes into the fields that initView sets. The
 * header back image is the only view registered with this listener, and a click on it closes the
 * screen.
 */
package com.jalnorel.cungualliance.activity;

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
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.BillInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

/**
 * 账单明细
 */
public class BillDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_title;// 标题
	private ImageView img_left;
	/**
	 * Taken from the "bill_id" Intent extra. It is null if the extra is absent, and it goes into
	 * the request map as it is.
	 */
	private String bill_id;
	private TextView details_money;// 金额
	private ImageView details_img;// 图片
	private TextView details_name;// 用户名
	private TextView details_mobile;// 手机号码
	private TextView details_sn;// 订单号
	private TextView details_time;// 下单时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_details_activity);
		bill_id = getIntent().getStringExtra("bill_id");
		initView();
		setData();
	}

	void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("账单明细");
		img_left = (ImageView) findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		details_money = (TextView) findViewById(R.id.bill_details_money);
		details_name = (TextView) findViewById(R.id.bill_details_name);
		details_mobile = (TextView) findViewById(R.id.bill_details_mobile);
		details_sn = (TextView) findViewById(R.id.bill_details_sn);
		details_time = (TextView) findViewById(R.id.bill_details_time);
		details_img = (ImageView) findViewById(R.id.bill_details_img);
	}

	// 请求账单明细
	private void setData() {
		// A new queue is created on each call; setData is called only once, from onCreate.
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// The request parameters are the map built by GetMap.getMap for this context, plus the
		// bill id under the key "id".
		map.put("id", bill_id);
		GsonRequest<BillInfo> request = new GsonRequest<BillInfo>(Request.Method.POST, WebSite.Bill_DETAIL_URL, BillInfo.class,
				new Response.Listener<BillInfo>() {
					@Override
					public void onResponse(BillInfo info) {
						// Only result code 10000 fills the views. Any other code shows the server
						// message as a toast and leaves the views as laid out.
						if (info.getResult().getCode() == 10000) {
							// Type "1" shows the account value with a plus sign. Every other type
							// shows the order money with a minus sign, so type "2" with order
							// money 30 displays "-30".
							if (info.getData().getType().equals("1")) {
								details_money.setText("+" + info.getData().getAccount());
							} else {
								details_money.setText("-" + info.getData().getOrder_money());
							}
							details_name.setText(info.getData().getName());
							details_mobile.setText(info.getData().getMobile());
							details_sn.setText("订单号：" + info.getData().getOrder_sn());
							// The raw account time is formatted by ConvertTime.converttime1 before
							// the label is prefixed.
							details_time.setText("下单时间：" + ConvertTime.converttime1(info.getData().getAccount_time()));
							// Levels "1" to "12" each pick their own badge, and any other value
							// falls to the final else and gets level_mg_v, the same badge as "1".
							// Comparison goes through toString(), so a level of 7 shows
							// level_mg_bigcao.
							if (info.getData().getLevel().toString().equals("1")) {
								details_img.setImageResource(R.drawable.level_mg_v);
							} else if (info.getData().getLevel().toString().equals("2")) {
								details_img.setImageResource(R.drawable.level_mg_0);
							} else if (info.getData().getLevel().toString().equals("3")) {
								details_img.setImageResource(R.drawable.level_mg_1);
							} else if (info.getData().getLevel().toString().equals("4")) {
								details_img.setImageResource(R.drawable.level_mg_2);
							} else if (info.getData().getLevel().toString().equals("5")) {
								details_img.setImageResource(R.drawable.level_mg_3);
							} else if (info.getData().getLevel().toString().equals("6")) {
								details_img.setImageResource(R.drawable.level_mg_smallcao);
							} else if (info.getData().getLevel().toString().equals("7")) {
								details_img.setImageResource(R.drawable.level_mg_bigcao);
							} else if (info.getData().getLevel().toString().equals("8")) {
								details_img.setImageResource(R.drawable.level_mg_bigv);
							} else if (info.getData().getLevel().toString().equals("9")) {
								details_img.setImageResource(R.drawable.level_mg_bigbigv);
							} else if (info.getData().getLevel().toString().equals("10")) {
								details_img.setImageResource(R.drawable.level_mg_zishen);
							} else if (info.getData().getLevel().toString().equals("11")) {
								details_img.setImageResource(R.drawable.level_mg_zuanshi);
							} else if (info.getData().getLevel().toString().equals("12")) {
								details_img.setImageResource(R.drawable.level_mg_huangguan);
							} else {
								details_img.setImageResource(R.drawable.level_mg_v);
							}
						} else {
							BaseActivity.ShowToast(BillDetailsActivity.this, info.getResult().getMsg());
						}
					}
				}, new Response.ErrorListener() {
					// Network and parse failures are ignored, so the views keep their layout
					// defaults.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
		// The timeout is 20000 ms with one retry and a backoff multiplier of 1.0, so the timeout
		// stays at 20 seconds and the request gets at most two attempts.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		queue.add(request);
	}

	@Override
	public void onClick(View view) {
		// Finishing returns to the previous screen without setting a result.
		finish();
	}
}
