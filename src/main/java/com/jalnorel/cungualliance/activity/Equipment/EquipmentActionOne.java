/*
 * Lets the user query an agent's POS stock either by a serial range or by a single serial, plus a
 * device type picked from a server list. type holds the mode (1 range, 2 single), and both the
 * choice row and the choice icon toggle it and show or hide begin_sn_rl. Tapping the type field
 * fetches the types over POST and shows them in a drop-down popup that writes the chosen name into
 * type_tv2. The query button checks the fields for the current mode and posts Posstart, Posend and
 * pos_type. On a 10000 result it opens EquipmentActionTwo with the returned list and the agent id
 * from the launching intent.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentInfo;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.BaseTools;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.Map;

public class EquipmentActionOne extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Mode switch read by the query button: mode 1 requires begin, end and type, while mode 2
	 * requires only begin and type.
	 */
	private int type;// 1:范围，2:单选
	private PopupWindow popupWindow;
	private PopWindowUtil popWindowUtil;
	private RelativeLayout begin_sn_rl;
	private TextView begin_sn_et, type_tv2, end_sn_et, text_title;
	/**
	 * Agent id taken from the launching intent. It is only passed on to EquipmentActionTwo and is
	 * not sent with any request here.
	 */
	private String equipment_usid;
	/**
	 * Type names in server order. The popup reports a position, which indexes this array to get
	 * the text.
	 */
	private String[] postypeData;
	private ImageView choice_iv;
	private ArrayList<EquipmentListInfo> postypelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_action_one);
		// 代理商ID
		equipment_usid = getIntent().getStringExtra("equipment_usid");
		initView();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("代理商库存");
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);

		findViewById(R.id.equipment_action_one_query_bt).setOnClickListener(
				this);

		begin_sn_et = (TextView) findViewById(R.id.equipment_begin_sn_et);
		end_sn_et = (TextView) findViewById(R.id.equipment_end_sn_et);
		type_tv2 = (TextView) findViewById(R.id.equipment_type_tv2);
		type_tv2.setOnClickListener(this);
		findViewById(R.id.equipment_if_choice_rl).setOnClickListener(this);

		begin_sn_rl = (RelativeLayout) findViewById(R.id.equipment_begin_sn_rl);
		choice_iv = (ImageView) findViewById(R.id.equipment_if_choice_iv);
		choice_iv.setOnClickListener(this);

		// Starts in range mode with the unselected icon, matching the first branch of the toggle.
		type = 1;
		choice_iv.setImageResource(R.drawable.choice_default);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		case R.id.equipment_if_choice_rl:// 是否选择区间
			if (type == 1) {
				type = 2;
				choice_iv.setImageResource(R.drawable.choice_selected);
				// Hides the row that holds end_sn_et. In single mode the one serial is read from
				// begin_sn_et, which is why the query below uses begin_sn_et for both ends.
				begin_sn_rl.setVisibility(View.GONE);
			} else if (type == 2) {
				type = 1;
				choice_iv.setImageResource(R.drawable.choice_default);
				begin_sn_rl.setVisibility(View.VISIBLE);
			}
			break;
		// Same toggle as the row above, so tapping the icon itself also switches mode.
		case R.id.equipment_if_choice_iv:// 是否选择区间
			if (type == 1) {
				type = 2;
				choice_iv.setImageResource(R.drawable.choice_selected);
				begin_sn_rl.setVisibility(View.GONE);
			} else if (type == 2) {
				type = 1;
				choice_iv.setImageResource(R.drawable.choice_default);
				begin_sn_rl.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.equipment_type_tv2:// 选择设备类型
			// Each tap on the type field sends a new request and builds a new popup. If the list
			// is null nothing is shown, and a non-10000 result shows the server message.
			RequestQueue requestQueue = Volley.newRequestQueue(this);
			Map<String, String> map = GetMap.getMap(this);
			GsonRequest<EquipmentInfo> gsonRequest = new GsonRequest<EquipmentInfo>(
					Method.POST,
					WebSite.EQUIPMENT_GET_POS_TYPE,
					EquipmentInfo.class,
					// 请求成功的监听
					new Response.Listener<EquipmentInfo>() {
						@Override
						public void onResponse(EquipmentInfo info) {
							if (info.getResult().getCode() == 10000) {
								postypelist = info.getData().getList();
								if (postypelist != null) {
									// Copies each pos_type into a plain array so the popup can
									// show names and hand back an index.
									postypeData = new String[postypelist.size()];
									for (int i = 0; i < postypelist.size(); i++) {
										postypeData[i] = postypelist.get(i)
												.getPos_type();
									}
									popWindowUtil = new PopWindowUtil(
											EquipmentActionOne.this,
											postypeData,
											new PopWindowUtil.ItemClickListener() {

												@Override
												public void onItemClick(int pos) {

													type_tv2
															.setText(postypeData[pos]);
													popWindowUtil.dismiss();
												}
											});
									popupWindow = popWindowUtil
											.getmPopupWindow();
									// The popup matches the type field's width, and its height is
									// half of BaseTools.getWindowsHeigth minus 50. It opens 5
									// pixels below the field.
									popupWindow.setWidth(type_tv2.getWidth());
									popupWindow.setHeight(BaseTools
											.getWindowsHeigth(EquipmentActionOne.this) / 2 - 50);
									popupWindow.showAsDropDown(type_tv2, 0, 5);
								}
							} else {
								ShowToast(EquipmentActionOne.this, info
										.getResult().getMsg());
							}

						}

					}, new Response.ErrorListener() {
						// Network failures are ignored here, so the field stays unchanged and no
						// message appears.
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}

					}, map);
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
			requestQueue.add(gsonRequest);

			break;
		case R.id.equipment_action_one_query_bt:// 查询

			// Fields are compared after trim, so whitespace-only input counts as empty and stops
			// the query with a toast.
			if (type == 1) {
				if (begin_sn_et.getText().toString().trim().equals("")
						|| end_sn_et.getText().toString().trim().equals("")
						|| type_tv2.getText().toString().trim().equals("")) {
					ShowToast(this, "请填写查询信息");
					return;
				} else {
					// 网络请求
					RequestQueue requestQueue2 = Volley.newRequestQueue(this);
					Map<String, String> map2 = GetMap.getMap(this);
					map2.put("Posstart", begin_sn_et.getText().toString()
							.trim());
					map2.put("Posend", end_sn_et.getText().toString().trim());
					map2.put("pos_type", type_tv2.getText().toString().trim());
					GsonRequest<EquipmentInfo> gsonRequest2 = new GsonRequest<EquipmentInfo>(
							Method.POST,
							WebSite.EQUIPMENT_GET_POS_LISTT,
							EquipmentInfo.class,
							// 请求成功的监听
							new Response.Listener<EquipmentInfo>() {
								@Override
								public void onResponse(EquipmentInfo info) {
									if (info.getResult().getCode() == 10000) {
										Bundle bundle = new Bundle();
										// The returned list goes into the bundle as a Serializable
										// under "list", and EquipmentActionTwo reads it back with
										// the same key along with equipment_usid.
										bundle.putSerializable("list", info
												.getData().getList());
										bundle.putString("equipment_usid",
												equipment_usid);
										startIntentPost(
												EquipmentActionOne.this,
												EquipmentActionTwo.class,
												bundle);
									} else {
										ShowToast(EquipmentActionOne.this, info
												.getResult().getMsg());
									}

								}

							}, new Response.ErrorListener() {
								// Failed queries are ignored: nothing is shown and no screen
								// opens.
								@Override
								public void onErrorResponse(VolleyError arg0) {
								}

							}, map2);
					gsonRequest2.setRetryPolicy(new DefaultRetryPolicy(20000,
							1, 1));
					requestQueue2.add(gsonRequest2);
				}
			} else if (type == 2) {
				if (begin_sn_et.getText().toString().trim().equals("")
						|| type_tv2.getText().toString().trim().equals("")) {
					ShowToast(this, "请填写查询信息");
					return;
				} else {
					// 网络请求
					RequestQueue requestQueue2 = Volley.newRequestQueue(this);
					Map<String, String> map2 = GetMap.getMap(this);
					map2.put("Posstart", begin_sn_et.getText().toString()
							.trim());
					// The one serial fills both ends, e.g. entering A100 sends Posstart A100 and
					// Posend A100.
					map2.put("Posend", begin_sn_et.getText().toString().trim());
					map2.put("pos_type", type_tv2.getText().toString().trim());
					GsonRequest<EquipmentInfo> gsonRequest2 = new GsonRequest<EquipmentInfo>(
							Method.POST,
							WebSite.EQUIPMENT_GET_POS_LISTT,
							EquipmentInfo.class,
							// 请求成功的监听
							new Response.Listener<EquipmentInfo>() {
								@Override
								public void onResponse(EquipmentInfo info) {
									if (info.getResult().getCode() == 10000) {
										Bundle bundle = new Bundle();
										bundle.putSerializable("list", info
												.getData().getList());
										bundle.putString("equipment_usid",
												equipment_usid);
										startIntentPost(
												EquipmentActionOne.this,
												EquipmentActionTwo.class,
												bundle);
									} else {
										ShowToast(EquipmentActionOne.this, info
												.getResult().getMsg());
									}

								}

							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
								}

							}, map2);
					gsonRequest2.setRetryPolicy(new DefaultRetryPolicy(20000,
							1, 1));
					requestQueue2.add(gsonRequest2);
				}
			}

			break;

		default:
			break;
		}

	}
}
