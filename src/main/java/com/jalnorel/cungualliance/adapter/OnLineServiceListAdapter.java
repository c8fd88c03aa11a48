/*
 * Reuses Instructions_list_Adapter unchanged: only a constructor is added, so rows, reuse and
 * clicks behave exactly as there.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;

import com.jalnorel.cungualliance.entity.InstructionsInfo;

import java.util.ArrayList;

/**
 * 在线客服账户列表：和外链列表一样，每行一个入口，点开在 MoreWebActivity 里打开它的网页
 */
public class OnLineServiceListAdapter extends Instructions_list_Adapter {

	public OnLineServiceListAdapter(Context context,
			ArrayList<InstructionsInfo> list) {
		super(context, list);
	}
}
