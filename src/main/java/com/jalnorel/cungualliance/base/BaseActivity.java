/*
 * Base class for the app's activities: each instance is registered with ActivityManagerUtil in
 * onCreate and unregistered in onDestroy. Static helpers show a short toast, start an activity by
 * class with or without an extras Bundle, and open the dialer with a number filled in.
 * checkVersion sends the installed version code to WebSite.UpdateUrl through Connect and picks a
 * dialog from the reply's is_update value. Confirming an update dialog opens the download URL, and
 * a failed request shows nothing.
 */
package com.jalnorel.cungualliance.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.Constant;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.RequestParam;
import com.jalnorel.cungualliance.entity.UpdataAppParams;
import com.jalnorel.cungualliance.entity.updataData;
import com.jalnorel.cungualliance.utils.ActivityManagerUtil;
import com.jalnorel.cungualliance.utils.ApplicationUtil;
import com.jalnorel.cungualliance.utils.Connect;
import com.jalnorel.cungualliance.utils.DialogUtil;

public class BaseActivity extends FragmentActivity {
	public static final int REQUEST_CODE_RECOG = 113;
	public static final int RESULT_RECOG_SUCCESS = 103;
	public static final int RESULT_RECOG_FAILED = 104;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so the manager holds this activity only between
		// creation and destruction.
		ActivityManagerUtil.getInstance().addActivity(this);
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param text
	 */
	public static void ShowToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开一个新的Activity
	 * 
	 * @param context
	 * @param c
	 */
	public static void startIntent(Context context, Class<?> c) {

		Intent intent = new Intent();
		intent.setClass(context, c);
		context.startActivity(intent);
	}

	public static void startIntentPost(Context context, Class<?> c, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(context, c);
		// The Bundle's entries become intent extras that the started activity reads back from its
		// intent.
		intent.putExtras(b);
		context.startActivity(intent);
	}

	// 调度到系统拨打电话的界面的方法
	public static void startIntentCallPhone(Context context, String number) {
		// The number is appended to "tel:" exactly as given; ACTION_DIAL only fills it into the
		// dialer and does not place the call.
		Uri uri = Uri.parse("tel:" + number);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// NEW_TASK lets this start from a context that is not an activity, such as an application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * 检查版本更新
	 * 
	 * @param context
	 */
	protected void checkVersion(final Context context, final Boolean isShowNo) {

		UpdataAppParams params = new UpdataAppParams();
		// The version code goes to the server as decimal text, e.g. 12 becomes "12".
		params.setVersion_code(ApplicationUtil.getLocalVersionCode(this) + "");
		RequestParam param = new RequestParam(WebSite.UpdateUrl, params, context, Constant.UPDATA_APP);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				// For a Constant.UPDATA_APP request the result is cast to updataData; a null
				// is_update or any value other than "0", "1" or "2" shows no dialog.
				final updataData updatainfo = (updataData) result;
				if (updatainfo.getIs_update() != null) {
					if (updatainfo.getIs_update().equals("0")) {// "0":不更新，
						// isShowNo is unboxed here, so it must be non-null; false keeps the "no
						// update" reply silent.
						if (isShowNo) {
							DialogUtil dialog = new DialogUtil(context, "更新", 1, new DialogUtil.OnCancleAndConfirmListener() {

								@Override
								public void confirm() {

								}

								@Override
								public void cancle() {

								}
							});
							// The dialog body is a plain TextView built in code, with black text
							// centred horizontally.
							TextView content = new TextView(context);
							content.setText("暂无更新");
							float titlesize = content.getResources().getDimension(R.dimen.font_size_xlarge);
							content.setTextColor(Color.parseColor("#000000"));
							content.setGravity(Gravity.CENTER_HORIZONTAL);
							dialog.setContent(content);
						}
					} else if (updatainfo.getIs_update().equals("1")) {
						// Reply "1" opens the update dialog with flag 2 and reply "2" opens it
						// with flag 1, so the two update kinds get different dialog modes.
						showUpdata(context, updatainfo, 2);
					} else if (updatainfo.getIs_update().equals("2")) {
						showUpdata(context, updatainfo, 1);
					}
				}
			}

			@Override
			public void onFailure(String msg) {

			}
		});
	}

	/**
	 * Builds an update dialog whose body shows the version description; flag sets the dialog mode
	 * as chosen by checkVersion.
	 */
	private void showUpdata(final Context context, final updataData info, int flag) {
		DialogUtil dialog = new DialogUtil(context, "更新", flag, new DialogUtil.OnCancleAndConfirmListener() {

			@Override
			public void confirm() {
				Intent intent = new Intent();
				// The download URL is parsed as a URI and sent with ACTION_VIEW, so the system
				// picks a handler such as a browser.
				intent.setData(Uri.parse(info.getDown_url()));
				intent.setAction(Intent.ACTION_VIEW);
				context.startActivity(intent);
			}

			@Override
			public void cancle() {

			}
		});

		TextView content = new TextView(context);
		content.setText(info.getVersion_desc());
		float titlesize = content.getResources().getDimension(R.dimen.font_size_xlarge);
		content.setTextColor(Color.parseColor("#000000"));
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		dialog.setContent(content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity, matching the registration done in onCreate.
		ActivityManagerUtil.getInstance().removeActivity(this);
	}

}
