/*
 * Activity screen that creates a new shipping address or edits an existing one, then posts it to
 * the server. An intent "id" extra of "0", or no "id" extra at all, selects create mode. Any other
 * value selects edit mode, which pre-fills the form from the other extras and adds "aid" to the
 * save request. Province, city and district are picked in that order from drop-down lists fetched
 * from one endpoint, and changing a higher level clears the lower ones. Saving runs check() first
 * and closes the screen once the server answers with code 10000.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.bank.CityDataInfo;
import com.jalnorel.cungualliance.info.bank.CityInfo;
import com.jalnorel.cungualliance.info.bank.CountryDataInfo;
import com.jalnorel.cungualliance.info.bank.CountryInfo;
import com.jalnorel.cungualliance.info.bank.ProviceDataInfo;
import com.jalnorel.cungualliance.info.bank.ProviceInfo;
import com.jalnorel.cungualliance.shop.info.ShopAddress_Info;
import com.jalnorel.cungualliance.utils.BaseTools;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.PopWindowUtil;
import com.jalnorel.cungualliance.utils.PopWindowUtil.ItemClickListener;
import com.jalnorel.cungualliance.utils.TextUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every click on the screen goes through onClick, which dispatches on the view id.
 */
public class Shop_Add_Address extends BaseActivity implements View.OnClickListener {
	private RelativeLayout head_bg;
	private ImageView head_arrow;
	private TextView text_title;
	private TextView ok_tv;
	private EditText name_et;
	private EditText tel_et;
	private EditText address;
	/**
	 * The default flag sent on save: "0" for a new address, the address's own flag in edit mode.
	 */
	private String status = "0";
	private ImageView select_iv;
	private TextView select_tv;
	/**
	 * Address id taken from the intent; both the pre-fill and the save branch test for the exact
	 * string "0" to mean a new address.
	 */
	private String id;
	/**
	 * Edit-mode values from the intent; each falls back to "0" when its extra is absent, and they
	 * are read only when id is not "0".
	 */
	private String it_name;
	private String it_mobile;
	private String it_province;
	private String it_city;
	private String it_area;
	private String it_address;
	private String it_is_default;

	/**
	 * Shared by the three pickers: each fetch replaces it with a new popup, and the item listeners
	 * dismiss whichever instance the field holds at click time.
	 */
	private PopWindowUtil popWindowUtil;
	private PopupWindow popupWindow;

	/**
	 * Server lists and the name arrays built from them for each picker level; a click position
	 * indexes the name array directly, so both come from the same response.
	 */
	private ArrayList<ProviceDataInfo> provicelist;
	private String[] provinceData;
	private TextView text_province;
	private ArrayList<CityDataInfo> citylist;
	private String[] cityData;
	private TextView text_city;
	/**
	 * Progress dialog shown while a location list is loading.
	 */
	private ProgressDialog pbDialog;
	private ArrayList<CountryDataInfo> countrylist;
	private String[] countryData;
	private TextView text_country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_add_address);
		// getExtras() must not be null here, so the screen has to be started with at least one
		// extra; a missing "id" key yields "0", which means create mode.
		id = this.getIntent().getExtras().getString("id", "0");// 接受传递过来的id
		if (!id.equals("0")) {
			it_name = this.getIntent().getExtras().getString("a_name", "0");
			it_mobile = this.getIntent().getExtras().getString("a_mobile", "0");
			it_province = this.getIntent().getExtras().getString("province",
					"0");
			it_city = this.getIntent().getExtras().getString("city", "0");
			it_area = this.getIntent().getExtras().getString("area", "0");
			it_address = this.getIntent().getExtras().getString("address", "0");
			it_is_default = this.getIntent().getExtras()
					.getString("is_default", "0");
			// The saved default flag seeds status, so re-saving without touching the toggle keeps
			// the address's current flag.
			status = it_is_default;
		}
		pbDialog = new ProgressDialog(Shop_Add_Address.this);
		pbDialog.setMessage("加载中请稍候...");
		initView();
	}

	private void initView() {
		head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));

		text_title = (TextView) this.findViewById(R.id.head_text_title);
		text_title.setTextColor(Color.parseColor("#000000"));
		text_title.setText("添加收货地址");

		head_arrow = (ImageView) this.findViewById(R.id.head_img_left);
		head_arrow.setOnClickListener(this);
		head_arrow.setVisibility(View.VISIBLE);
		head_arrow.setImageResource(R.drawable.head_back_arrow_black);

		ok_tv = (TextView) this.findViewById(R.id.head_tv_right);
		ok_tv.setVisibility(View.VISIBLE);
		ok_tv.setTextColor(Color.parseColor("#000000"));
		ok_tv.setText("保存");
		ok_tv.setOnClickListener(this);

		select_iv = (ImageView) this.findViewById(R.id.shop_address_select_iv);
		select_tv = (TextView) this.findViewById(R.id.shop_address_select_tv);

		name_et = (EditText) this.findViewById(R.id.shop_add_address_consignee_et);
		tel_et = (EditText) this.findViewById(R.id.shop_add_address_tel_et);
		address = (EditText) this.findViewById(R.id.shop_add_address_particular);
		text_province = (TextView) this.findViewById(R.id.tv_yibao_province);
		text_city = (TextView) this.findViewById(R.id.tv_yibao_city);
		text_country = (TextView) this.findViewById(R.id.tv_yibao_country);

		text_province.setOnClickListener(this);
		text_city.setOnClickListener(this);
		text_country.setOnClickListener(this);

		// Edit mode only: fill the form and show the default toggle, where "0" renders as
		// unselected grey and any other value as selected teal.
		if (!id.equals("0")) {
			name_et.setText(it_name);
			tel_et.setText(it_mobile);
			text_province.setText(it_province);
			text_city.setText(it_city);
			text_country.setText(it_area);
			address.setText(it_address);

			if (it_is_default.equals("0")) {
				select_tv.setTextColor(Color.parseColor("#808080"));
				select_iv.setImageResource(R.drawable.choice_default);

			} else {
				select_tv.setTextColor(Color.parseColor("#19c5bf"));
				select_iv.setImageResource(R.drawable.choice_selected);

			}

		}

		// The whole default row is clickable, not just its icon or label.
		this.findViewById(R.id.shop_address_select_rl).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			this.finish();
			break;
		case R.id.tv_yibao_province:
			// A new province invalidates the city and district, so both are cleared before the
			// province list is fetched.
			text_city.setText("");
			text_country.setText("");
			getProvince();
			break;
		case R.id.tv_yibao_city:
			// The district depends on the city, so it is cleared even when the city list is not
			// fetched.
			text_country.setText("");
			// The city list is requested by province name, so nothing is fetched until a province
			// is shown.
			if (text_province.getText() != null
					&& !text_province.getText().equals("")) {
				getCity();
			} else {
				ShowToast(this, "请先选择省");
			}
			break;
		case R.id.tv_yibao_country:
			// Only the city is tested, because tapping the province field already clears the city.
			if (text_city.getText() != null
					&& !text_city.getText().equals("")) {
				getAddress();
			} else {
				ShowToast(this, "请先选择市");
			}
			break;
		case R.id.head_tv_right:// 提交数据
			// check() shows its own message for the first missing field, so nothing more is done
			// on failure.
			if (check()) {
				// The button stays disabled until the response or error arrives, so repeated taps
				// cannot post the same address twice; both listeners turn it back on.
				ok_tv.setClickable(false);
				RequestQueue queue = Volley.newRequestQueue(Shop_Add_Address.this);
				// GetMap supplies the base parameters, and the trimmed address fields are added on
				// top.
				Map<String, String> map = GetMap.getMap(this);
				if (id.equals("0")) {//检测是否传递了id过来
					map.put("name", name_et.getText().toString().trim());
					map.put("mobile", tel_et.getText().toString().trim());
					map.put("province", text_province.getText().toString()
							.trim());
					map.put("city", text_city.getText().toString().trim());
					map.put("area", text_country.getText().toString().trim());
					map.put("address", address.getText().toString().trim());
					map.put("isdefault", status);
	
					GsonRequest<ShopAddress_Info> request = new GsonRequest<ShopAddress_Info>(
							Method.POST, WebSite.Shop_Address_Add, ShopAddress_Info.class,
							new Listener<ShopAddress_Info>() {
	
								@Override
								public void onResponse(ShopAddress_Info data) {
									ok_tv.setClickable(true);
	
									// Only code 10000 counts as success; any other code shows the
									// server's message and keeps the form open for correction.
									if (data.getResult().getCode() == 10000) {
										ShowToast(Shop_Add_Address.this, "保存成功");
	
										finish();
									} else {
										ShowToast(Shop_Add_Address.this, data.getResult().getMsg());
									}
	
								}
							}, new ErrorListener() {
	
								@Override
								public void onErrorResponse(VolleyError arg0) {
									// A network or parse failure only re-enables the save button
									// and shows no message.
									ok_tv.setClickable(true);
								}
							}, map);
					queue.add(request);
					
					
				} else {
					// Edit mode sends the existing id as "aid" and posts to the edit endpoint;
					// otherwise the payload matches the create branch.
					map.put("aid", id);
					map.put("name", name_et.getText().toString().trim());
					map.put("mobile", tel_et.getText().toString().trim());
					map.put("province", text_province.getText().toString().trim());
					map.put("city", text_city.getText().toString().trim());
					map.put("area", text_country.getText().toString().trim());
					map.put("address", address.getText().toString().trim());
					map.put("isdefault", status);
	
					GsonRequest<ShopAddress_Info> request = new GsonRequest<ShopAddress_Info>(
							Method.POST, WebSite.Shop_Address_edit,ShopAddress_Info.class,
							new Listener<ShopAddress_Info>() {
	
								@Override
								public void onResponse(ShopAddress_Info data) {
									ok_tv.setClickable(true);
	
									if (data.getResult().getCode() == 10000) {
										ShowToast(Shop_Add_Address.this, "保存成功");
	
										finish();
									} else {
										ShowToast(Shop_Add_Address.this, data.getResult().getMsg());
									}
								}
							}, new ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
									ok_tv.setClickable(true);
								}
							}, map);
	
					queue.add(request);
				}
			}

			break;
		case R.id.shop_address_select_rl:
			// Toggles between "0" and "1"; the value is sent as isdefault when the address is
			// saved.
			if (status.equals("1")) {
				select_tv.setTextColor(Color.parseColor("#000000"));
				select_iv.setImageResource(R.drawable.choice_default);
				status = "0";
			} else {
				select_tv.setTextColor(Color.parseColor("#19c5bf"));
				select_iv.setImageResource(R.drawable.choice_selected);
				status = "1";
			}
			break;
		default:
			break;
		}
	}

	// 检测是否填写完整信息
	private boolean check() {
		// Fields are checked top to bottom and only the first failure is reported, so the toast
		// names the first gap in form order.
		TextUtil textUtil = TextUtil.getInstance();
		if (textUtil.isEmpty(name_et.getText().toString())) {
			Toast.makeText(this,
					getResources().getString(R.string.real_name),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (textUtil.isEmpty(tel_et.getText().toString())) {
			Toast.makeText(this,
					getResources().getString(R.string.correct_phone),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (tel_et.length() != 11) {
			Toast.makeText(this,
					getResources().getString(R.string.correct_phone),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (textUtil.isEmpty(text_province.getText().toString())) {
			Toast.makeText(this, "请选择省", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (textUtil.isEmpty(text_city.getText().toString())) {
			Toast.makeText(this, "请选择市", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (textUtil.isEmpty(text_country.getText().toString())) {
			Toast.makeText(this, "请选择区/县", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (textUtil.isEmpty(address.getText().toString())) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.apply_for_merchant_detail_address),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * The province request carries only the GetMap parameters; getCity() and getAddress() post to
	 * the same URL with province, and then province and city, added.
	 */
	private void getProvince() {
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);

		GsonRequest<ProviceInfo> request = new GsonRequest<ProviceInfo>(
				Method.POST, WebSite.YI_BAO_DATA_UR, ProviceInfo.class,
				new Listener<ProviceInfo>() {

					@Override
					public void onResponse(ProviceInfo info) {

						if (info.getResult().getCode() == 10000) {
							// The list is read only on code 10000; any other code dismisses the
							// dialog and shows the server's message.
							provicelist = info.getData().getList();

							if (provicelist != null) {

								// Names are copied in list order, so a popup position maps
								// straight back to provinceData.
								provinceData = new String[provicelist.size()];
								for (int i = 0; i < provicelist.size(); i++) {
									provinceData[i] = provicelist.get(i)
											.getName();
								}

								popWindowUtil = new PopWindowUtil(Shop_Add_Address.this,
										provinceData,
										new ItemClickListener() {
											@Override
											public void onItemClick(int position) {
												// The popup only sets the label, because the city
												// and district were already cleared when the
												// province field was tapped.
												text_province
														.setText(provinceData[position]);

												popWindowUtil.dismiss();

											}
										});

								popupWindow = popWindowUtil.getmPopupWindow();
								// The popup is as wide as the field and half the window height
								// minus 50 px tall, so a 1920 px window gives 910 px; it opens 5
								// px below the field.
								popupWindow.setWidth(text_province.getWidth());
								popupWindow.setHeight(BaseTools
										.getWindowsHeigth(Shop_Add_Address.this) / 2 - 50);

								popupWindow.showAsDropDown(text_province, 0, 5);
								pbDialog.dismiss();
							}
						} else {

							pbDialog.dismiss();
							ShowToast(Shop_Add_Address.this,
									info.getResult().getMsg());
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						pbDialog.dismiss();

					}
				}, map);
		// A 20 s timeout with one retry and a backoff multiplier of 1.0 gives a first attempt of
		// 20 s and a retry of 40 s, about 60 s before the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		queue.add(request);
	}

	private void getCity() {
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// The displayed province name is the lookup key, so the city list depends on the label
		// text rather than an id.
		map.put("province", "" + text_province.getText().toString().trim());

		GsonRequest<CityInfo> request = new GsonRequest<CityInfo>(Method.POST,
				WebSite.YI_BAO_DATA_UR, CityInfo.class,
				new Listener<CityInfo>() {

					@Override
					public void onResponse(CityInfo info) {

						if (info.getResult().getCode() == 10000) {
							citylist = info.getData().getList();

							if (citylist != null) {

								cityData = new String[citylist.size()];
								for (int i = 0; i < citylist.size(); i++) {
									cityData[i] = citylist.get(i).getName();
								}
								popWindowUtil = new PopWindowUtil(Shop_Add_Address.this,
										cityData, new ItemClickListener() {

											@Override
											public void onItemClick(int position) {
												// Choosing a city does not clear the district here;
												// that happens when the city field is tapped.
												text_city
														.setText(cityData[position]);

												popWindowUtil.dismiss();

											}
										});

								popupWindow = popWindowUtil.getmPopupWindow();
								// Uses the same sizing as the province popup, anchored under the
								// city field.
								popupWindow.setWidth(text_city.getWidth());
								popupWindow.setHeight(BaseTools
										.getWindowsHeigth(Shop_Add_Address.this) / 2 - 50);
								popupWindow.showAsDropDown(text_city, 0, 5);
								pbDialog.dismiss();
							}
						} else {
							pbDialog.dismiss();
							ShowToast(Shop_Add_Address.this,
									info.getResult().getMsg());
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						pbDialog.dismiss();
					}
				}, map);
		// Same retry policy as getProvince().
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		queue.add(request);
	}

	private void getAddress() {
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// Both parent levels are sent by display name to narrow the district list.
		map.put("province", "" + text_province.getText().toString().trim());
		map.put("city", "" + text_city.getText().toString().trim());

		GsonRequest<CountryInfo> request = new GsonRequest<CountryInfo>(
				Method.POST, WebSite.YI_BAO_DATA_UR, CountryInfo.class,
				new Listener<CountryInfo>() {

					@Override
					public void onResponse(CountryInfo info) {

						if (info.getResult().getCode() == 10000) {
							countrylist = info.getData().getList();

							if (countrylist != null) {

								countryData = new String[countrylist.size()];
								for (int i = 0; i < countrylist.size(); i++) {
									countryData[i] = countrylist.get(i)
											.getName();
								}
								popWindowUtil = new PopWindowUtil(Shop_Add_Address.this,
										countryData, new ItemClickListener() {

											@Override
											public void onItemClick(int position) {
												// check() and the save request both read the
												// district from this view, where it is sent as
												// "area".
												text_country.setText(countryData[position]);

												popWindowUtil.dismiss();

											}
										});

								popupWindow = popWindowUtil.getmPopupWindow();
								popupWindow.setWidth(text_country.getWidth());
								popupWindow.setHeight(BaseTools
										.getWindowsHeigth(Shop_Add_Address.this) / 2 - 50);
								popupWindow.showAsDropDown(text_country, 0, 5);
								pbDialog.dismiss();
							}
						} else {
							pbDialog.dismiss();
							ShowToast(Shop_Add_Address.this,
									info.getResult().getMsg());
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						pbDialog.dismiss();
					}
				}, map);
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		queue.add(request);
	}
}
