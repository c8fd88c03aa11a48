/*
 * Asks the server to send a verification code, then runs a one-per-second countdown on the
 * get-code label. A click on that label checks that the Alipay account field is not blank,
 * disables the label and posts the request. On success the Timer starts, and each tick posts an
 * empty message that the Handler callback turns into a decrement of time and new label text. When
 * time reaches zero, or the activity is destroyed, stopTimeMeter cancels the Timer so that no more
 * messages arrive.
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入验证码
 */
public class CodeDialog extends BaseActivity implements View.OnClickListener {
	private EditText code_et;// 验证码
	private EditText ali_accounts_et;// 支付宝账号
	/**
	 * Seconds left in the countdown; getIdentifyingCode resets it to 60 at the start of each
	 * attempt.
	 */
	private int time = 180;
	private TextView code_dialog_getcode;// 获取验证码
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * The Handler below is created while the activity is constructed, which happens on the main
	 * thread, so this callback runs there. That is why the Timer thread goes through it to change
	 * the label.
	 */
	private Handler.Callback callback = new Handler.Callback() { // 计时器每次触发后，通过handler的CallBack机制，在handleMessage里通知主线程更新UI
		@Override
		public boolean handleMessage(Message msg) {
			CodeDialog.this.time--;
			code_dialog_getcode.setText(time + "秒后重新获取");
			// From 60 with an immediate first tick, the label reads 59 at once. The countdown ends
			// on the sixtieth tick, about 59 seconds later.
			if (CodeDialog.this.time == 0) {
				stopTimeMeter();
				code_dialog_getcode.setVisibility(View.VISIBLE);
				code_dialog_getcode.setClickable(true);
				code_dialog_getcode.setText("获取验证码");
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	};
	private Handler handler = new Handler(callback);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.code_dialog);
		code_dialog_getcode = (TextView) findViewById(R.id.code_dialog_getcode);//获取验证码
		code_dialog_getcode.setOnClickListener(this);
		ali_accounts_et = (EditText) findViewById(R.id.ali_accounts_et);
		code_et = (EditText) findViewById(R.id.code_et);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.code_dialog_getcode) {
			getIdentifyingCode();
		}
	}

	// 获取验证码
	private void getIdentifyingCode() {
		time = 60;
		if (!ali_accounts_et.getText().toString().trim().equals("")) {
			// Blocked while the request is pending; re-enabled on a non-success code, a network
			// error or when the countdown ends.
			code_dialog_getcode.setClickable(false);
			RequestQueue queue = Volley.newRequestQueue(this);
			Map<String, String> map = GetMap.getMap(this);
			GsonRequest<RcodeInfo> request = new GsonRequest<>(Request.Method.POST, WebSite.ALI_CODE_VERIFY, RcodeInfo.class,
					new Response.Listener<RcodeInfo>() {
						@Override
						public void onResponse(RcodeInfo Info) {
							if (Info.getResult().getCode() == 10000) {
								// Shows the full 60 until the first tick lowers it.
								code_dialog_getcode.setText(time + "秒后重新获取");
								Toast.makeText(CodeDialog.this, getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT).show();
								timeMeter();
							} else {
								code_dialog_getcode.setClickable(true);
								Toast.makeText(CodeDialog.this, Info.getResult().getMsg().toString(), Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					code_dialog_getcode.setClickable(true);
					Toast.makeText(CodeDialog.this, "网络连接错误!", Toast.LENGTH_SHORT).show();
				}
			}, map);
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			queue.add(request);
		} else {
			ShowToast(this, "请输入支付宝帐号");
		}
	}

	private void timeMeter() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// 发送消息
				handler.sendEmptyMessage(0);
			}
		};
		// With zero delay and a 1000 ms period, the first message is sent at once, then one per
		// second from the Timer's background thread.
		timer.schedule(timerTask, 0, 1000);
	}

	private void stopTimeMeter() {
		// Both references are nulled, so a second stop does nothing and the next timeMeter call
		// builds fresh objects.
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This keeps the Timer thread from posting to the Handler after the activity is gone.
		stopTimeMeter();
	}
}
