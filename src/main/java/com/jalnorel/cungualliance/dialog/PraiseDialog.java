/*
 * Dialog styled by the given theme whose content view is inflated from the praise_dialog layout as
 * soon as it is constructed.
 */
package com.jalnorel.cungualliance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.jalnorel.cungualliance.R;

public class PraiseDialog extends Dialog{

	public PraiseDialog(Context context, int theme) {
		super(context, theme);
		setContentView(LayoutInflater.from(context).inflate(R.layout.praise_dialog, null));
	}

}
