/*
 * Lets the user set a payment password by typing it twice. When both trimmed entries match, it
 * posts the value together with GetMap's common parameters. On code 10000 it sets
 * AppConfig.is_pay_password to "1" and closes the screen. A mismatch only shows a toast and sends
 * nothing.
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.merchantpayment.McPayPW_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

public class PayPassWordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView text_title;
	/**
	 * The fields are compared after trim, so leading or trailing spaces never count, and the
	 * trimmed text is what gets sent.
	 */
	private EditText password_et1, password_et2;
	private ImageView back_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_pass_word);
		initView();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("设置安全密码");
		back_view = (ImageView) findViewById(R.id.head_img_left);
		back_view.setVisibility(View.VISIBLE);
		back_view.setOnClickListener(this);

		password_et1 = (EditText) findViewById(R.id.pay_pass_word_et1);
		password_et2 = (EditText) findViewById(R.id.pay_pass_word_et2);

		findViewById(R.id.pay_pass_word_set).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.pay_pass_word_set:
			// Two empty fields compare equal, so the request then goes out with an empty
			// "paypassword"; no length or content check is made here.
			if (password_et1.getText().toString().trim()
					.equals(password_et2.getText().toString().trim())) {
				RequestQueue queue = Volley.newRequestQueue(this);
				Map<String, String> map = GetMap.getMap(this);
				map.put("paypassword", password_et1.getText().toString().trim());
				GsonRequest<McPayPW_Info> request = new GsonRequest<McPayPW_Info>(
						Method.POST, WebSite.SETTING_PAYPASSWORD,
						McPayPW_Info.class,
						new Response.Listener<McPayPW_Info>() {
							@Override
							public void onResponse(McPayPW_Info info) {
								if (info.getResult().getCode() == 10000) {
									BaseActivity.ShowToast(
											PayPassWordActivity.this, "安全密码设置成功!");
									// Set only on success and before finish, so screens that read
									// this static field afterwards see "1".
									AppConfig.is_pay_password = "1";
									PayPassWordActivity.this.finish();
								} else {
									// Any other code shows the server's message and keeps the
									// screen open for another try; network errors show nothing at
									// all.
									Toast.makeText(PayPassWordActivity.this,
											info.getResult().getMsg(),
											Toast.LENGTH_SHORT).show();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}, map);
				// Each attempt waits 20 * 1000 = 20000 ms, with Volley's default retry count and
				// backoff.
				request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				queue.add(request);
			} else {
				ShowToast(this, "请输入相同的安全密码!");
			}
			break;
		}
	}
}
