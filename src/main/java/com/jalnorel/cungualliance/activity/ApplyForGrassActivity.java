/*
 * Collects three required text fields for an application, posts them with the "status" extra as
 * the type to a payment endpoint through Volley, and on result code 10000 hands the returned order
 * string to the Alipay PayTask on a background thread. The pay result comes back to the main
 * thread as a message on mHandler, which re-enables the submit button and shows a dialog or a
 * toast depending on the result status. The submit button is disabled while a request is in flight
 * and is re-enabled by the response, the error and the pay outcome paths.
 */
package com.jalnorel.cungualliance.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.PayResult;
import com.jalnorel.cungualliance.info.UpgradeWxPayInfo;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

public class ApplyForGrassActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_view;
	private TextView text_title;
	private EditText et1, et2, et3;
	private TextView refund_submit;
	/**
	 * Raw value of the "status" intent extra; it picks the title here and is sent unchanged as the
	 * "type" parameter.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_grass);

		type = getIntent().getStringExtra("status");

		initView();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		// Only the exact string "1" gives the first title, and any other value gets the second;
		// equals is called on type, so the status extra must be present.
		if (type.equals("1"))
			text_title.setText("申请小草");
		else
			text_title.setText("申请大V");
		back_view = (ImageView) findViewById(R.id.head_img_left);
		back_view.setVisibility(View.VISIBLE);
		back_view.setOnClickListener(this);
		refund_submit = (TextView) findViewById(R.id.apply_for_grass_submit_bt);
		refund_submit.setOnClickListener(this);
		et1 = (EditText) findViewById(R.id.apply_for_grass_et1);
		et2 = (EditText) findViewById(R.id.apply_for_grass_et2);
		et3 = (EditText) findViewById(R.id.apply_for_grass_et3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.apply_for_grass_submit_bt:
			// Each field is trimmed before the check, so input of only spaces counts as empty and
			// stops the submit.
			if (et1.getText().toString().trim().equals("")
					|| et2.getText().toString().trim().equals("") || et3.getText().toString().trim().equals("")) {
				ShowToast(this, "请填写完整申请内容");
				return;
			}
			// Disabling the button blocks a second submit until the response, error or pay result
			// path enables it again.
			refund_submit.setEnabled(false);
			RequestQueue queue = Volley.newRequestQueue(this);
			// GetMap supplies the base parameter map, and the four application fields are added on
			// top of it.
			Map<String, String> map = GetMap.getMap(this);
			map.put("type", type);
			map.put("wxnum", et1.getText().toString().trim());
			map.put("mobile", et2.getText().toString().trim());
			map.put("name", et3.getText().toString().trim());
			GsonRequest<UpgradeWxPayInfo> request = new GsonRequest<UpgradeWxPayInfo>(Request.Method.POST, WebSite.PAY_CAO_OR_BIGV_URL, UpgradeWxPayInfo.class, new Response.Listener<UpgradeWxPayInfo>() {

				@Override
				public void onResponse(UpgradeWxPayInfo info) {
					refund_submit.setEnabled(true);
					// Only code 10000 goes on to payment; any other code shows the server's
					// message, with the button already enabled again.
					if (info.getResult().getCode() == 10000) {
						final String orderInfo = info.getData().getOrder_info();   // 订单信息

						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								PayTask alipay = new PayTask(ApplyForGrassActivity.this);
								Map<String, String> result = alipay.payV2(orderInfo, true);

								// The pay result map is posted to mHandler instead of touching
								// views from this worker thread.
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};
						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} else {
						BaseActivity.ShowToast(ApplyForGrassActivity.this, info.getResult().getMsg());
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					refund_submit.setEnabled(true);
				}
			}, map);
			queue.add(request);
			break;
		}
	}

	//支付宝支付
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Runs on the thread that created the activity, so it can update the button and show dialogs;
	 * messages other than SDK_PAY_FLAG are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// The return value of getResult is discarded; only the result status decides the
				// outcome.
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Only the status string "9000" takes the success branch with the confirmation
				// dialog; any other status, including null, shows the failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					refund_submit.setEnabled(true);
					new AlertDialog.Builder(ApplyForGrassActivity.this).setMessage("恭喜您已支付成功，一个工作日内，我司工作人员会与您联系办理代理商相关手续。").setPositiveButton("确定", null).show();
				} else {
					refund_submit.setEnabled(true);
					Toast.makeText(ApplyForGrassActivity.this, "支付失败或取消", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}
	};
}
