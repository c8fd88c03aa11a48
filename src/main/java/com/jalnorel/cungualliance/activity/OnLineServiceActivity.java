/*
 * Shows the online customer service screen. It fills a list from the server, dials the numbers
 * shown in three text views, copies a fixed text and offers to open another app, and saves the
 * displayed QR image to external storage. onCreate lays out and wires the views, then a worker
 * thread posts message 1 to mHandler. That handler runs GetPayType on the main thread, so the
 * Volley request is built there and its response updates the list there. Clicks all go through
 * onClick, which dispatches on the view id.
 */
package com.jalnorel.cungualliance.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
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
import com.jalnorel.cungualliance.adapter.OnLineServiceListAdapter;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.OnLineServiceInfo;
import com.jalnorel.cungualliance.shop.utils.MyListView;
import com.jalnorel.cungualliance.utils.BaseTools;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;

public class OnLineServiceActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Filled only when the server answers with code 10000; each such response replaces the adapter
	 * wholesale.
	 */
	private MyListView listview;
	private OnLineServiceListAdapter adapter;
	private ImageView gzh_qr_iv;
	/**
	 * The three number views are read at click time, so whatever text they hold then is exactly
	 * what gets dialled.
	 */
	private TextView text_phone, text_audit_num, text_goods_num, text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.on_line_service);
		initView();
		// The thread does nothing but post message 1; the real work runs later on mHandler's
		// thread, not on this worker.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		thread.start();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, and the activity is
	 * built on the main thread, so handleMessage runs there and may touch views. Only what == 1
	 * does anything.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GetPayType();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * A new request queue is built on every call. Network errors are ignored, so the list simply
	 * stays empty; a refusal shows the server's message.
	 */
	private void GetPayType() {
		RequestQueue queue = Volley.newRequestQueue(this);

		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<OnLineServiceInfo> request = new GsonRequest<OnLineServiceInfo>(
				Method.POST, WebSite.On_Line_Service_Url,
				OnLineServiceInfo.class,
				new Response.Listener<OnLineServiceInfo>() {
					@Override
					public void onResponse(OnLineServiceInfo info) {
						// Code 10000 is the success value these screens check; any other code
						// shows the server's message and leaves any earlier adapter in place.
						if (info.getResult().getCode() == 10000) {
							adapter = new OnLineServiceListAdapter(
									OnLineServiceActivity.this, info.getData()
											.getList());
							listview.setAdapter(adapter);
						} else {
							BaseActivity.ShowToast(OnLineServiceActivity.this, info.getResult().getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
		// Each attempt waits 20 * 1000 = 20000 ms; the retry count and backoff keep Volley's
		// defaults.
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	/**
	 * Every id wired here must exist in on_line_service, since findViewById would return null and
	 * the chained setOnClickListener would then throw.
	 */
	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("在线客服");
		text_phone = (TextView) findViewById(R.id.on_line_phone_tv);
		text_audit_num = (TextView) findViewById(R.id.on_line_audit_num_tv);
		text_goods_num = (TextView) findViewById(R.id.on_line_goods_num_tv);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.on_line_gzh_qr_tv).setOnClickListener(this);
		findViewById(R.id.on_line_phone_rl).setOnClickListener(this);
		findViewById(R.id.on_line_audit_num_rl).setOnClickListener(this);
		findViewById(R.id.on_line_goods_rl).setOnClickListener(this);
		findViewById(R.id.on_line_wechat_ll).setOnClickListener(this);
		findViewById(R.id.on_line_wechat).setOnClickListener(this);
		gzh_qr_iv = (ImageView) findViewById(R.id.on_line_gzh_qr_iv);
		gzh_qr_iv.setOnClickListener(this);
		listview = (MyListView) findViewById(R.id.on_line_service_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			onBackPressed();
			break;
		// Copies the fixed text first, then asks in a dialog before leaving the app; only confirm
		// acts, cancel does nothing here.
		case R.id.on_line_wechat_ll:
			BaseTools.copy("村菇官网", this);
			DialogUtil dialogUtil = new DialogUtil(this, "温馨提醒",
					2, new DialogUtil.OnCancleAndConfirmListener() {

						@Override
						public void confirm() {
							// An explicit component is set, so if that package or activity is
							// absent, startActivityForResult throws ActivityNotFoundException,
							// which is caught and told. Because of FLAG_ACTIVITY_NEW_TASK, the
							// platform returns a cancelled result at once, so request code 0
							// carries no outcome.
							Intent wxIt = new Intent();
							ComponentName cmp = new ComponentName(
									"com.tencent.mm",
									"com.tencent.mm.ui.LauncherUI");
							wxIt.setAction(Intent.ACTION_MAIN);
							wxIt.addCategory(Intent.CATEGORY_LAUNCHER);
							wxIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							wxIt.setComponent(cmp);
							try {
								startActivityForResult(wxIt, 0);
							} catch (ActivityNotFoundException e) {
								BaseActivity.ShowToast(OnLineServiceActivity.this, "未安装微信");
							}
						}

						@Override
						public void cancle() {
						}
					});
			// The message view is built after the dialog and handed to it through setContent.
			TextView content = new TextView(this);
			content.setText("复制成功，是否跳转至微信搜索添加公众号");
			content.getResources().getDimension(R.dimen.font_size_xlarge);
			content.setTextColor(Color.parseColor("#000000"));
			content.setGravity(Gravity.CENTER_HORIZONTAL);
			dialogUtil.setContent(content);
			break;

		// Same steps as the case above under a second view id, so a change to one must be copied
		// to the other.
		case R.id.on_line_wechat:
			BaseTools.copy("村菇官网", this);
			DialogUtil dialogUtil1 = new DialogUtil(this, "温馨提醒",
					2, new DialogUtil.OnCancleAndConfirmListener() {

						@Override
						public void confirm() {
							Intent wxIt = new Intent();
							ComponentName cmp = new ComponentName(
									"com.tencent.mm",
									"com.tencent.mm.ui.LauncherUI");
							wxIt.setAction(Intent.ACTION_MAIN);
							wxIt.addCategory(Intent.CATEGORY_LAUNCHER);
							wxIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							wxIt.setComponent(cmp);
							try {
								startActivityForResult(wxIt, 0);
							} catch (ActivityNotFoundException e) {
								BaseActivity.ShowToast(OnLineServiceActivity.this, "未安装微信");
							}
						}

						@Override
						public void cancle() {
						}
					});
			TextView content1 = new TextView(this);
			content1.setText("复制成功，是否跳转至微信搜索添加公众号");
			content1.getResources().getDimension(R.dimen.font_size_xlarge);
			content1.setTextColor(Color.parseColor("#000000"));
			content1.setGravity(Gravity.CENTER_HORIZONTAL);
			dialogUtil1.setContent(content1);
			break;

		// Saves the image currently shown in gzh_qr_iv.
		case R.id.on_line_gzh_qr_tv:
			GetandSaveQRcode();
			break;

		// ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
		// example, text "12345" becomes tel:12345.
		case R.id.on_line_goods_rl:
			Uri uri2 = Uri
					.parse("tel:" + text_goods_num.getText().toString());
			Intent intent2 = new Intent();
			intent2.setAction(Intent.ACTION_DIAL);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.setData(uri2);
			startActivity(intent2);
			break;
		// Same dial flow, taking the number from text_audit_num.
		case R.id.on_line_audit_num_rl:
			Uri uri1 = Uri.parse("tel:"
					+ text_audit_num.getText().toString());
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_DIAL);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setData(uri1);
			startActivity(intent1);
			break;
		// Same dial flow, taking the number from text_phone.
		case R.id.on_line_phone_rl:
			Uri uri = Uri.parse("tel:" + text_phone.getText().toString());
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(uri);
			startActivity(intent);
			break;
		}
	}

	/**
	 * The bitmap comes from the image view's drawing cache and is written as JPEG at quality 90 to
	 * a fixed file name under the external storage root. The name never changes, so each save
	 * overwrites the previous one.
	 */
	private void GetandSaveQRcode() {
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		view.getDrawingCache();

		gzh_qr_iv.buildDrawingCache(true);
		gzh_qr_iv.buildDrawingCache();
		Bitmap bp = gzh_qr_iv.getDrawingCache();
		view.destroyDrawingCache();
		String SavePath = getSDCardPath() + "/村菇梦";

		// 保存bitmap到本地
		try {
			File path = new File(SavePath);
			String filepath = SavePath + "/" + "官方公众号二维码" + ".jpg";
			File file = new File(filepath);
			// The directory has to exist before createNewFile, or creating the file would throw
			// and land in the outer catch.
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opening the stream truncates any earlier file, so the new image fully replaces it.
			FileOutputStream fos = new FileOutputStream(file);
			if (fos != null) {
				bp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();

				try {
					// Adds a copy to the system image store; a failure here is only logged, and
					// the broadcast and toast still follow.
					MediaStore.Images.Media.insertImage(getContentResolver(),
							file.getAbsolutePath(), filepath, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// 保存图片后发送广播通知更新数据库...
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				// The authority is the package name plus ".provider", which must match a
				// FileProvider declared for this app whose paths cover this file; otherwise
				// getUriForFile throws, the outer catch logs it and no toast appears.
				Uri uri = FileProvider.getUriForFile(
						this,
						getApplicationContext().getPackageName()
								+ ".provider", file);
				intent.setData(uri);
				sendBroadcast(intent);

				Toast.makeText(this, "图片已保存至相册", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any failure while saving is only logged, so the user sees no message.
			e.printStackTrace();
		}
		// Runs whether or not the save worked.
		gzh_qr_iv.setDrawingCacheEnabled(false);
	}

	/**
	 * Returns the external storage root when its state is MEDIA_MOUNTED.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		return sdcardDir.toString();
	}
}
