/*
 * Promotion screen with a back arrow and three entries. The link entry asks the server for a share
 * URL and text and passes them to ShareUtil. The other two entries open the QR and text promotion
 * activities. Only the link entry makes a network request.
 */
package com.jalnorel.cungualliance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.TxtGeneralizeActivity;
import com.jalnorel.cungualliance.activity.skin.MainActivity1;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.Wx_Pay_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;

import java.util.Map;

public class ShareMakeMoneyFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView text_title;
	private ImageView back_view;
	private String phone = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_make_money_fragment, null);
		// ViewUtils.inject from xUtils runs on the inflated view before initView wires the clicks.
		ViewUtils.inject(this, view);
		SPConfig spConfig = SPConfig.getInstance(getActivity());
		// Reads the stored user's mobile number.
		phone = spConfig.getUserInfo().getMobile();
		initView(view);
		Log.d("main", "onCreateView: ");
		return view;
	}

	private void initView(View view) {
		text_title = (TextView) view.findViewById(R.id.head_text_title);
		// Fixed header title, set in code rather than taken from the layout.
		text_title.setText("我要推广");
		view.findViewById(R.id.head_img_left).setOnClickListener(this);
		view.findViewById(R.id.share_make_money_link_ll).setOnClickListener(
				this);
		view.findViewById(R.id.share_make_money_qr_ll).setOnClickListener(this);
		view.findViewById(R.id.share_make_money_text_ll).setOnClickListener(
				this);
	}

	/**
	 * Set from the most recent reply with result code 10000.
	 */
	private String share_url, share_text;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left:
			getActivity().finish();
			break;
		case R.id.share_make_money_link_ll:
			// Each tap creates a new Volley queue and sends only GetMap's base parameters, with no
			// tag, so earlier taps are not cancelled.
			RequestQueue queue = Volley.newRequestQueue(getActivity());
			Map<String, String> map = GetMap.getMap(getActivity());

			GsonRequest<Wx_Pay_Info> request = new GsonRequest<Wx_Pay_Info>(
					Request.Method.POST, WebSite.SHARE_MAKE_MONEY_URL,
					Wx_Pay_Info.class, new Response.Listener<Wx_Pay_Info>() {
						@Override
						public void onResponse(Wx_Pay_Info info) {
							// With result code 10000, the returned URL and text go to
							// ShareUtil.showShare. Any other code shows the server's message as a
							// toast.
							if (info.getResult().getCode() == 10000) {
								share_url = info.getData().getShareurl();
								share_text = info.getData().getShare_content();
								ShareUtil.showShare(getActivity(), null,
										share_url, share_text);
							} else {
								BaseFragment.ShowToast(getActivity(), info
										.getResult().getMsg());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
						}
					}, map);
			// 20-second initial timeout with default retries and backoff.
			request.setRetryPolicy(new DefaultRetryPolicy(20000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(request);
			break;
		case R.id.share_make_money_qr_ll:

			// The QR entry opens MainActivity1.
			startActivity(new Intent(getActivity(), MainActivity1.class));
			break;
		case R.id.share_make_money_text_ll:

			// startIntent comes from BaseFragment and is given the activity and the target class.
			startIntent(getActivity(), TxtGeneralizeActivity.class);
			break;
		default:
			break;
		}
	}
}
