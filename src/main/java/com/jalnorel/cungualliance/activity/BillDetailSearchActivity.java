/*
 * Builds search criteria for a result screen chosen by the "current" extra: positions 0 and 1 need
 * a start and end date picked from a bottom dialog, position 2 needs a phone number. Confirming
 * starts SearchResultActivity with the criteria, broadcasts the same extras with action
 * "search_key", and closes this screen. The isStart flag, set by whichever date label was tapped,
 * tells the dialog's confirm button which label and timestamp field to fill.
 */
package com.jalnorel.cungualliance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.utils.TextUtil;
import com.jalnorel.cungualliance.view.MyDatePicker;

public class BillDetailSearchActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private TextView tvRight;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private String startTimestamp;
	private String endTimestamp;

	private EditText ed_search;// 通过手机号搜索
	private int position;// 当前显示的位置
	private MyDatePicker timerPicker;
	private Dialog selectDateDialog;
	private boolean isStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail_search);
		// Defaults to -1 when the extra is missing, in which case no title is set and neither the
		// date row nor the phone field has its visibility changed.
		position = getIntent().getIntExtra("current", -1);
		// position is read before initView so the title can depend on it, and initView must run
		// before the visibility branch because ed_search is only found there.
		initView();
		if (position == 0 || position == 1) {
			findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
			ed_search.setVisibility(View.GONE);
		} else if (position == 2) {
			findViewById(R.id.ll_date).setVisibility(View.GONE);
			ed_search.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		findViewById(R.id.img_left).setOnClickListener(this);
		title = (TextView) findViewById(R.id.head_text_middle);
		title.setVisibility(View.VISIBLE);
		if (position == 0) {
			title.setText("收款搜索");
		} else if (position == 1) {
			title.setText("结算搜索");
		} else if (position == 2) {
			title.setText("分润搜索");
		}

		tvRight = (TextView) findViewById(R.id.head_text_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("确认");
		tvRight.setOnClickListener(this);
		tvStartTime = (TextView) findViewById(R.id.tv_starttime);
		tvEndTime = (TextView) findViewById(R.id.tv_endtime);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		ed_search = (EditText) findViewById(R.id.ed_search);
	}

	private void selectDate() {
		// A new dialog and picker are built on every tap, so timerPicker always refers to the
		// picker of the dialog being shown.
		selectDateDialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = selectDateDialog.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.select_date_dialog, null);
		timerPicker = (MyDatePicker) view.findViewById(R.id.myTimerPicker);
		view.findViewById(R.id.cancel_dia_btn).setOnClickListener(this);
		view.findViewById(R.id.sure_dia_btn).setOnClickListener(this);
		window.setContentView(view);
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_starttime:
			isStart = true;
			selectDate();
			selectDateDialog.show();
			break;
		case R.id.tv_endtime:
			isStart = false;
			selectDate();
			selectDateDialog.show();
			break;
		case R.id.img_left:
			finish();
			break;
		case R.id.head_text_right:
			Intent intent = new Intent();
			intent.setClass(this, SearchResultActivity.class);
			intent.putExtra("current", position);
			if (position == 2) {
				// An empty phone after trimming shows a toast and keeps this screen open without
				// starting the search.
				if (TextUtil.getInstance().isEmpty(ed_search.getText().toString().trim())) {
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("phone", ed_search.getText().toString().trim());
			} else if (position == 0 || position == 1) {
				// The labels' text is what is checked; both labels must be non-empty before the
				// timestamps are sent.
				if (TextUtil.getInstance().isEmpty(tvStartTime.getText().toString().trim()) || TextUtil.getInstance().isEmpty(tvEndTime.getText().toString().trim())) {
					Toast.makeText(this, "请选择起止日期", Toast.LENGTH_SHORT).show();
					return;
				}
				// The timestamps hold the label text as set from timerPicker.getDate, so their
				// format is whatever getDate returns.
				intent.putExtra("start_date", startTimestamp);
				intent.putExtra("end_date", endTimestamp);
			}
			startActivity(intent);
			// Setting the action after startActivity keeps it out of the launch intent; the
			// broadcast copy has its component cleared so it reaches receivers registered for
			// "search_key" rather than SearchResultActivity.
			intent.setAction("search_key");
			sendBroadcast(new Intent(intent).setComponent(null));
			finish();
			break;

		case R.id.cancel_dia_btn:
			selectDateDialog.dismiss();
			break;
		case R.id.sure_dia_btn:
			selectDateDialog.dismiss();
			// The dialog is dismissed first, yet timerPicker still refers to its picker, so
			// getDate reads the chosen date.
			String date = timerPicker.getDate();
			// isStart was set by the label that was tapped to open this dialog.
			if (isStart) {
				tvStartTime.setText(date);
				startTimestamp = tvStartTime.getText().toString().trim();
			} else {
				tvEndTime.setText(date);
				endTimestamp = tvEndTime.getText().toString().trim();
			}
			break;
		}
	}

}
