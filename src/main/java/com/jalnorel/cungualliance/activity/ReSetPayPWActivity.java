/*
 * Lets a logged-in user reset their payment password by requesting a verification code for their
 * stored mobile number and then posting that code with the new password. Clicks go through
 * onClick, either to getIdentifyingCode or to the validated reset request. A successful code
 * request starts timeMeter, whose TimerTask sends a message each second to a Handler that lowers
 * the shared time field and relabels the code button. At zero, stopTimeMeter is called, which
 * onDestroy also calls.
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.info.merchantpayment.McPayPW_Info;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.TextUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置支付密码
 * 
 */
public class ReSetPayPWActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * account_getcode acts both as the "get code" button and as the countdown label, and
	 * hint_content_tv belongs to the progress dialog view rather than the layout.
	 */
	private TextView text_title, text_tel, account_getcode,hint_content_tv;
	private ImageView back_view;
	private EditText password_et1, password_et2;
	private EditText account_user_code;
	
	private SPConfig spConfig;
	private DialogUtil finishDialogUtil;
	private  Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left before a new code may be requested. It is set to 30 in getIdentifyingCode and
	 * lowered only in the Handler callback.
	 */
	private int time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pay_pass_word);
		spConfig=SPConfig.getInstance(this);
		initView();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("重置安全密码");
		back_view = (ImageView) findViewById(R.id.head_img_left);
		back_view.setVisibility(View.VISIBLE);
		back_view.setOnClickListener(this);
		password_et1 = (EditText) findViewById(R.id.reset_pay_pass_word_et1);
		password_et2 = (EditText) findViewById(R.id.reset_pay_pass_word_et2);
		text_tel = (TextView) findViewById(R.id.reset_text_phone);

		if (spConfig != null) {
			text_tel.setText(spConfig.getUserInfo().getMobile());
		}

		account_user_code = (EditText) findViewById(R.id.reset_account_phone_code);
		account_getcode = (TextView) findViewById(R.id.reset_account_getcode);
		account_getcode.setOnClickListener(this);
		findViewById(R.id.reset_pay_pass_word_set)
				.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.reset_account_getcode:
			getIdentifyingCode();
			break;
		case R.id.reset_pay_pass_word_set:
			// The reset is sent only if check passes. The code is sent as typed, the first
			// password entry is trimmed, and the second entry is used only for the match check.
			if(check()){
				RequestQueue queue=Volley.newRequestQueue(this);
				Map<String, String> map=GetMap.getMap(this);
				map.put("code", account_user_code.getText().toString());
				map.put("paypassword", password_et1.getText().toString().trim());
				
				GsonRequest<McPayPW_Info> resetPwRequest = new GsonRequest<McPayPW_Info>(
						Method.POST,
						WebSite.RESET_PAY_PASSWD,
						McPayPW_Info.class, new Response.Listener<McPayPW_Info>() {

							@Override
							public void onResponse(McPayPW_Info info) {
								// 10000 is the success code for both requests here. On success the
								// activity closes, and on any other code the server's message is
								// shown.
								if (info.getResult().getCode() == 10000) {
									BaseActivity.ShowToast(ReSetPayPWActivity.this, "安全密码重置成功,请重新登录!");
									finish();
								} else {
									Toast.makeText(ReSetPayPWActivity.this, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {

							}
						}, map);
				// Allows 20 seconds per attempt, with Volley's default retry count and backoff
				// multiplier.
				resetPwRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				queue.add(resetPwRequest);
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The empty-code rule is checked before the password match, so at most one toast is shown per
	 * click.
	 */
	private boolean check(){
		boolean flag=true;
		TextUtil textUtil=TextUtil.getInstance();
		if(textUtil.isEmpty(account_user_code.getText().toString())){
			Toast.makeText(this, getResources().getString(R.string.please_input_identifing_code), Toast.LENGTH_SHORT).show();
			flag=false;
		}else if(!textUtil.isSame(password_et1.getText().toString(), password_et2.getText().toString())){
			ShowToast(this, "请输入相同的安全密码");
			flag=false;
		}
		return flag;
	}
	/**
	 * Builds the progress dialog that both code-request listeners dismiss. It must run before the
	 * request is queued so finishDialogUtil is set when a response arrives.
	 */
	private void finishDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress,
				null);
		hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
		hint_content_tv.setText("   请求中,请稍候...");
		finishDialogUtil = new DialogUtil(this, view);
	}
	private Handler.Callback callback=new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {

			// Runs on the thread that created the Handler, so the views can be touched here. The
			// button reads 30 after a successful request, the first tick shows 29, and the
			// thirtieth tick reaches 0, which stops the timer and restores the button.
			time--;

			account_getcode.setText(time + "秒后重新获取");
			if(time==0){
				stopTimeMeter();
				account_getcode.setVisibility(View.VISIBLE);
				account_getcode.setClickable(true);
				account_getcode.setText("获取验证码");
			}

			return false;
		}
	};
	private  Handler handler = new Handler(callback);
	
	/**
	 * 通过网络获取识别码
	 */
	private void getIdentifyingCode() {
		// The countdown is reset on every click, even when no request is sent because the phone
		// text is empty.
		time=30;
		String phone = text_tel.getText().toString();
		// The check uses the displayed number, but the request sends the mobile number from
		// spConfig, which initView copied into text_tel.
		if (!TextUtil.getInstance().isEmpty(phone)) {

			// The button stays unclickable while the code request is in flight. It is enabled
			// again when the server answers with a non-success code, when the request fails or
			// when the countdown reaches zero.
			account_getcode.setClickable(false);
			finishDialog();
			RequestQueue queue = Volley.newRequestQueue(this);
			Map<String, String> map = GetMap.getMap(this);
			map.put("mobile", spConfig.getUserInfo().getMobile());

			GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
					Method.POST, WebSite.RESET_PAY_PASSWD_CODE,
					RcodeInfo.class, new Response.Listener<RcodeInfo>() {

						@Override
						public void onResponse(RcodeInfo info) {

							finishDialogUtil.dismiss();
							if (info.getResult().getCode() == 10000) {
								account_getcode.setText(time + "秒后重新获取");
								Toast.makeText(
										ReSetPayPWActivity.this,
										getResources().getString(
												R.string.send_hint),
										Toast.LENGTH_SHORT).show();
								timeMeter();
							} else {
								account_getcode.setClickable(true);
								Toast.makeText(
										ReSetPayPWActivity.this,
										info.getResult().getMsg().toString(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							finishDialogUtil.dismiss();
							account_getcode.setClickable(true);
							Toast.makeText(ReSetPayPWActivity.this, "网络连接错误!", Toast.LENGTH_SHORT).show();

						}
					}, map);

			// Allows 30 seconds per attempt for the code request, with default retries and
			// backoff.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(request);
		}
	}
	private void timeMeter(){
		timer=new Timer();
		timerTask=new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				
			}
		};
		// The first tick fires at once and then one fires every 1000 ms on the Timer's own thread.
		// That is why run only posts a message and leaves the view updates to the Handler.
		timer.schedule(timerTask, 0, 1000);
	}
	
	/**
	 * Nulling both fields makes later calls do nothing, so onDestroy after a finished countdown is
	 * harmless.
	 */
	private void stopTimeMeter(){
		if(timer!=null){
			timer.cancel();
			timer=null;
			if(timerTask!=null){
				timerTask.cancel();
				timerTask=null;
			}
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the Timer so its thread stops posting ticks once the activity is destroyed.
		stopTimeMeter();
	}
}
