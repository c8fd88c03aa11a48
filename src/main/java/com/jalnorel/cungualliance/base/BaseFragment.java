/*
 * Base class for the app's fragments, offering static helpers to show a short toast and to start
 * an activity by class with or without an extras Bundle. checkVersion sends the installed version
 * code to WebSite.UpdateUrl through Connect and, from the reply's is_update, shows a "no update"
 * notice on request or an update dialog. Confirming an update dialog opens the download URL in a
 * viewing app. Dialog bodies are padded TextViews. On destroy, the host activity is taken out of
 * ActivityManagerUtil only when it is finishing.
 */
package com.jalnorel.cungualliance.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public abstract class BaseFragment extends Fragment {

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

		// The given context launches the activity, so any Context, including the host activity,
		// works.
		Intent intent = new Intent();
		intent.setClass(context, c);
		context.startActivity(intent);
	}

	public static void startIntentPost(Context context, Class<?> c, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(context, c);
		// The Bundle's entries become intent extras for the started activity.
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * 检查版本更新
	 * 
	 * @param context
	 */
	protected void checkVersion(final Context context, final Boolean isShowNo) {

		UpdataAppParams params = new UpdataAppParams();
		// The version code comes from the passed context, since a fragment is not itself a
		// Context.
		params.setVersion_code(ApplicationUtil.getLocalVersionCode(context) + "");
		RequestParam param = new RequestParam(WebSite.UpdateUrl, params, context, Constant.UPDATA_APP);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object result) {
				// For a Constant.UPDATA_APP request the result is cast to updataData.
				final updataData updatainfo = (updataData) result;
				// A missing is_update, like values other than "0", "1" and "2", is ignored.
				if ("0".equals(updatainfo.getIs_update())) {// "0":不更新，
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
						// The dialog body is a TextView built in code, with black text centred
						// horizontally.
						TextView content = new TextView(context);
						content.setText("暂无更新");
						float titlesize = content.getResources().getDimension(R.dimen.font_size_xlarge);
						content.setTextColor(Color.parseColor("#000000"));
						content.setGravity(Gravity.CENTER_HORIZONTAL);
						
						// Padding is in pixels: 6 above the text and 28 below, none at the sides.
						content.setPadding(0, 6, 0, 28);
						
						dialog.setContent(content);
					}
				} else if ("1".equals(updatainfo.getIs_update())) {
					// Reply "1" opens the update dialog with flag 2 and reply "2" with flag 1.
					showUpdata(context, updatainfo, 2);
				} else if ("2".equals(updatainfo.getIs_update())) {
					showUpdata(context, updatainfo, 1);
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * Builds an update dialog whose body is the version description; flag sets the dialog mode
	 * chosen by checkVersion.
	 */
	private void showUpdata(final Context context, final updataData info, int flag) {
		DialogUtil dialog = new DialogUtil(context, "更新", flag, new DialogUtil.OnCancleAndConfirmListener() {

			@Override
			public void confirm() {
				Intent intent = new Intent();
				// The download URL is sent with ACTION_VIEW, so the system picks a handler such as
				// a browser.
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
		content.setPadding(0, 6, 0, 28);
	
		dialog.setContent(content);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a finishing host leaves the manager: a fragment removed or replaced while its host
		// keeps running leaves the host registered.
		if (getActivity().isFinishing()) {
			ActivityManagerUtil.getInstance().removeActivity(getActivity());
		}
	}

}
