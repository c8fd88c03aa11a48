/*
 * Single-button message dialog. The constructor inflates msg_dialog, sets the title, wires the
 * confirm button and shows the dialog at once, so views added later with setContent appear in the
 * already visible dialog. Clicking confirm dismisses it and then calls the listener's confirm.
 */
package com.jalnorel.cungualliance.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;

public class MsgUtil implements View.OnClickListener{
	private Dialog dialog;
	private Window window;
	private View view;
	private LinearLayout content_ll;
	private RelativeLayout single_rl;
	private OnCancleAndConfirmListener listener;
	private TextView title_tv;

	public MsgUtil(Context context, String title, OnCancleAndConfirmListener listener) {
		super();
		this.listener= listener;
		dialog = new Dialog(context, R.style.MyDialgoStyleNew);
		// Cancelable, so the back key closes it without any listener call.
		dialog.setCancelable(true);
		window = dialog.getWindow();
		view = LayoutInflater.from(context).inflate(
				R.layout.msg_dialog, null);
		content_ll = (LinearLayout) view.findViewById(R.id.content_ll);
		title_tv = (TextView) view.findViewById(R.id.title_tv);
		title_tv.setText(title);
		single_rl = (RelativeLayout) view.findViewById(R.id.single_rl);
		single_rl.setVisibility(View.VISIBLE);
		view.findViewById(R.id.msg_confirm).setOnClickListener(this);
		window.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Content views are appended to content_ll in call order, so repeated calls stack them.
	 */
	public void setContent(View content){
		content_ll.addView(content);
	}
	
	public void setTitle(String title){
		title_tv.setText(title);
	}
	
	public void show(){
		dialog.show();
	}
	
	public boolean isShow(){
		return dialog.isShowing();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_confirm:
			dialog.dismiss();
			// Dismissing first means the listener runs with the dialog already closed; the
			// listener must not be null.
			listener.confirm();
			break;
		default:
			break;
		}
	}
	
	
	public interface OnCancleAndConfirmListener{
		void cancle();
		void confirm();
	}

}
