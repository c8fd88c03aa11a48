package com.jalnorel.cungualliance.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;

/**
 * Dialogs built the way MsgUtil builds its one: a loading dialog, a dialog around a given view,
 * and a titled dialog with one button (flag 1) or confirm and cancel buttons (flag 2). Every
 * constructor shows the dialog at once.
 */
public class DialogUtil implements View.OnClickListener {
	private Dialog dialog;
	private Window window;
	private View view;
	private LinearLayout content_ll;
	private TextView title_tv;
	private OnCancleAndConfirmListener listener;

	/**
	 * 加载中对话框
	 */
	public DialogUtil(Context context) {
		super();
		dialog = new Dialog(context, R.style.MyDialgoStyleNew);
		// Back closes it; a tap outside does not.
		dialog.setCanceledOnTouchOutside(false);
		window = dialog.getWindow();
		view = LayoutInflater.from(context).inflate(R.layout.dialog_util_loading, null);
		window.setContentView(view);
		dialog.show();
	}

	/**
	 * 显示传入的 View
	 */
	public DialogUtil(Context context, View content) {
		super();
		dialog = new Dialog(context, R.style.MyDialgoStyleNew);
		// Back closes it; a tap outside does not.
		dialog.setCanceledOnTouchOutside(false);
		window = dialog.getWindow();
		window.setContentView(content);
		dialog.show();
	}

	/**
	 * flag 1：只有确定按钮；flag 2：确定和取消
	 */
	public DialogUtil(Context context, String title, int flag, OnCancleAndConfirmListener listener) {
		this(context, title, null, flag, listener);
	}

	/**
	 * btn_text 为确定按钮的文字，null 时用布局里的"确定"
	 */
	public DialogUtil(Context context, String title, String btn_text, int flag,
			OnCancleAndConfirmListener listener) {
		super();
		this.listener = listener;
		dialog = new Dialog(context, R.style.MyDialgoStyleNew);
		dialog.setCancelable(true);
		window = dialog.getWindow();
		view = LayoutInflater.from(context).inflate(R.layout.dialog_util, null);
		content_ll = (LinearLayout) view.findViewById(R.id.dialog_util_content_ll);
		title_tv = (TextView) view.findViewById(R.id.dialog_util_title_tv);
		title_tv.setText(title);
		View single_ll = view.findViewById(R.id.dialog_util_single_ll);
		View double_ll = view.findViewById(R.id.dialog_util_double_ll);
		TextView confirm;
		if (flag == 1) {
			single_ll.setVisibility(View.VISIBLE);
			double_ll.setVisibility(View.GONE);
			confirm = (TextView) view.findViewById(R.id.dialog_util_single_confirm);
		} else {
			single_ll.setVisibility(View.GONE);
			double_ll.setVisibility(View.VISIBLE);
			confirm = (TextView) view.findViewById(R.id.dialog_util_confirm);
			view.findViewById(R.id.dialog_util_cancle).setOnClickListener(this);
		}
		if (btn_text != null) {
			confirm.setText(btn_text);
		}
		confirm.setOnClickListener(this);
		window.setContentView(view);
		dialog.show();
	}

	/**
	 * 在内容区加入一个 View
	 */
	public void setContent(View content) {
		content_ll.addView(content);
	}

	public void show() {
		dialog.show();
	}

	public boolean isShow() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_util_single_confirm:
		case R.id.dialog_util_confirm:
			dialog.dismiss();
			listener.confirm();
			break;
		case R.id.dialog_util_cancle:
			dialog.dismiss();
			listener.cancle();
			break;
		default:
			break;
		}
	}

	public interface OnCancleAndConfirmListener {
		void confirm();

		void cancle();
	}

}
