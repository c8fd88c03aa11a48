/*
 * Shows the shopping cart: it loads the cart from the server on each resume and lists it through
 * Shop_Cart_list_Adapter. It also keeps a total and a count of the checked goods in the footer.
 * initData fills the shared fields list, STATE and if_select, and AppSp.shop_cart_total_money.
 * onClick then reads them to choose the select-all type, to allow checkout or to start deletion.
 * The adapter calls back through OnShoppingCartChangeListener, and the same sums are rebuilt from
 * the list it passes. Every request goes through the app-wide Volley queue with the map from
 * GetMap.getMap, and failed requests change nothing on screen.
 */
package com.jalnorel.cungualliance.shop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.AppSp;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.adapter.Shop_Cart_list_Adapter;
import com.jalnorel.cungualliance.shop.entity.ShopBuyGoodsNowList;
import com.jalnorel.cungualliance.shop.entity.ShopBuyGoodsNow_Info;
import com.jalnorel.cungualliance.shop.entity.ShopCartCheck_Info;
import com.jalnorel.cungualliance.shop.info.ShopCartInfo;
import com.jalnorel.cungualliance.shop.info.ShopCart_Info;
import com.jalnorel.cungualliance.shop.listener.OnShoppingCartChangeListener;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 购物车
 * 
 */
public class ShoppingCartFragment extends BaseFragment implements OnClickListener {

	private RelativeLayout head_bg;
	private TextView text_title;
	private ImageView text_left;
	private ListView listview;

	private TextView money_total_tv;
	private TextView clearing_tv;

	private ImageView select_iv;

	/**
	 * Set from the last computed cart: 0 when every item is checked, 1 otherwise, including the
	 * empty-cart case only by the equal-size test below. onClick sends it as the "type" of the
	 * select-all request. Being static, it is shared by every instance of this fragment and kept
	 * across reloads.
	 */
	private static int STATE; //0为取消全选，1为全选
	private Shop_Cart_list_Adapter adapter;
	
	/**
	 * Replaced by the server list on each successful load or delete fetch; the adapter is built
	 * over the same list object.
	 */
	private ArrayList<ShopCartInfo> list = new ArrayList<ShopCartInfo>();
	private ArrayList<ShopBuyGoodsNowList> Goodslist = new ArrayList<ShopBuyGoodsNowList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopping_cart, null);
		ViewUtils.inject(this, view);
		initview(view);
		return view;
	}

	private void initview(View view){
		head_bg = (RelativeLayout) view.findViewById(R.id.head_top_bg);
		head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		text_title = (TextView) view.findViewById(R.id.head_text_title);
		text_title.setTextColor(Color.parseColor("#000000"));
		text_title.setText("购物车");
		text_left = (ImageView) view.findViewById(R.id.head_img_left);
		text_left.setImageResource(R.drawable.head_back_arrow_black);
		text_left.setVisibility(View.VISIBLE);
		text_left.setOnClickListener(this);

		listview = (ListView) view.findViewById(R.id.shop_cart_listview);

		view.findViewById(R.id.shop_cart_delete).setOnClickListener(this);

		money_total_tv = (TextView) view.findViewById(R.id.shop_cart_money_total);
		clearing_tv = (TextView) view.findViewById(R.id.shop_cart_clearing_tv);
		clearing_tv.setOnClickListener(this);

		select_iv = (ImageView) view.findViewById(R.id.shop_cart_select_iv);
		select_iv.setOnClickListener(this);
	}

	/**
	 * True when at least one item was checked at the last sum; checkout is refused while it is
	 * false. Static, like STATE.
	 */
	private static boolean if_select;

	@Override
	public void onResume() {
		super.onResume();
		// Refetches the cart every time the fragment comes back to the front, so changes made
		// elsewhere show up.
		handler.sendEmptyMessage(1000);
	}

	/**
	 * Only message 1000 does anything; it runs initData on the handler's thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){

				case 1000:
					initData();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Posts to the cart endpoint. On success it sums the checked items, sets the footer and the
	 * select icon, and installs a new adapter.
	 */
	void initData(){
		RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();

		Map<String, String> paramMap = GetMap.getMap(getActivity());

		GsonRequest<ShopCart_Info> shopcart = new GsonRequest<ShopCart_Info>(Method.POST, WebSite.Get_Shop_Cart, ShopCart_Info.class, new Listener<ShopCart_Info>() {
			@Override
			public void onResponse(ShopCart_Info data) {
				// Result code 10000 is the only one acted on; any other code leaves the old list
				// and views in place.
				if(data.getResult().getCode() == 10000){
					list = data.getData().getList();
					List<Integer> dlist = new ArrayList<Integer>();
					// Reset before summing so a reload does not add to the previous total.
					AppSp.shop_cart_total_money = "0.00";
					int total_num = 0;
					if_select = false;
					for (int i = 0; i < list.size(); i++) {
						int status = list.get(i).getChecked_status();
						if(status == 1){
							if_select = true;
							dlist.add(i);
							String count = list.get(i).getNum();
							total_num += Integer.parseInt(count);
							String get_money = list.get(i).getPrice();
							// Each pass reparses the running string and formats it again with
							// Locale.US, so the decimal point stays a dot that Float.parseFloat
							// accepts. Example: price "12.50" × num "2" on "0.00" gives "25.00".
							AppSp.shop_cart_total_money = String.format(Locale.US, "%.2f", Float.parseFloat(AppSp.shop_cart_total_money) + Float.parseFloat(get_money)*Float.parseFloat(count));
						}
					}
					money_total_tv.setText("￥"+AppSp.shop_cart_total_money);
					// An empty cart gives 0 == 0, so it counts as all selected: STATE 0 and the
					// selected icon.
					if(dlist.size() == list.size()){
						STATE = 0;
						clearing_tv.setText("结算("+total_num+")");
						select_iv.setImageResource(R.drawable.shop_cart_selected);
					}else{
						STATE = 1;
						clearing_tv.setText("结算("+total_num+")");
						select_iv.setImageResource(R.drawable.shop_cart_select_bg);
					}
					adapter = new Shop_Cart_list_Adapter(getActivity(), list);
					// Called by the adapter when checks or contents change; it redoes the count,
					// icon and total from the list the adapter passes, not from the field.
					adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {
						@Override
						public void onDataChange(ArrayList<ShopCartInfo> list) {
							if (list != null) {
								List<Integer> dlist = new ArrayList<Integer>();
								int total_num = 0;
								if_select = false;
								for (int i = 0; i < list.size(); i++) {
									int status = list.get(i).getChecked_status();
									if(status == 1){
										if_select = true;
										dlist.add(i);
										String count = list.get(i).getNum();
										total_num += Integer.parseInt(count);
									}
								}
								// Same rule as in the load: every item checked sets STATE 0 and
								// the selected icon, otherwise STATE 1.
								if(dlist.size() == list.size()){
									STATE = 0;
									for (int j = 0; j < list.size(); j++) {
										int status1 = list.get(j).getChecked_status();
										if(status1 == 1){
											clearing_tv.setText("结算("+total_num+")");
										}
									}
									select_iv.setImageResource(R.drawable.shop_cart_selected);
								}else{
									STATE = 1;
									clearing_tv.setText("结算("+total_num+")");
									select_iv.setImageResource(R.drawable.shop_cart_select_bg);
								}
								// The total is rebuilt from zero in a second pass over the checked
								// items, formatted to two places as in the load.
								AppSp.shop_cart_total_money = "0";
								for (int i = 0; i < list.size(); i++) {
									int status = list.get(i).getChecked_status();
									if(status == 1){
										dlist.add(i);
										String get_money = list.get(i).getPrice();
										AppSp.shop_cart_total_money = String.format(Locale.US, "%.2f", Float.parseFloat(AppSp.shop_cart_total_money) + Float.parseFloat(get_money)*Float.parseFloat(list.get(i).getNum()));
									}
								}
								money_total_tv.setText("￥"+AppSp.shop_cart_total_money);

							}else {
								select_iv.setImageResource(R.drawable.shop_cart_select_bg);
								listview.setVisibility(View.GONE);
								money_total_tv.setText("￥0.00");
							}
						}
					});
					listview.setAdapter(adapter);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, paramMap);

		mQueue.add(shopcart);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			getActivity().finish();
			break;

		case R.id.shop_cart_select_iv:
			// Both guards stop a select-all or delete before the first load has built an adapter.
			if (adapter == null||list == null) {
				ShowToast(getActivity(), "请添加商品");
			} else {
				RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();

				Map<String, String> paramMap = GetMap.getMap(getActivity());
				// The server receives the current STATE; on a "success" reply the icon follows
				// STATE and the adapter's getShopCart is called.
				paramMap.put("type", STATE+"");
				GsonRequest<ShopCartCheck_Info> checked = new GsonRequest<ShopCartCheck_Info>(Method.POST, WebSite.Get_Shop_Cart_Check_All, ShopCartCheck_Info.class, new Listener<ShopCartCheck_Info>() {
					@Override
					public void onResponse(ShopCartCheck_Info data) {
						if(data.getResult().getCode() == 10000){
							// Beyond result code 10000, the data payload must equal "success"
							// before the view changes.
							if(data.getData().equals("success")){
								if (STATE == 0) {
									select_iv.setImageResource(R.drawable.shop_cart_selected);
									adapter.getShopCart();
								}else if(STATE == 1){
									select_iv.setImageResource(R.drawable.shop_cart_select_bg);
									adapter.getShopCart();
								}
							}

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, paramMap);

				mQueue.add(checked);
			}
			break;

		case R.id.shop_cart_delete:
			if (adapter == null||list == null) {
				ShowToast(getActivity(), "请添加商品");
			} else {
				RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();

				Map<String, String> paramMap = GetMap.getMap(getActivity());

				// Delete first refetches the cart so that deleteGoods checks the server's current
				// checked flags, not the local copy.
				GsonRequest<ShopCart_Info> shop = new GsonRequest<ShopCart_Info>(Method.POST, WebSite.Get_Shop_Cart, ShopCart_Info.class, new Listener<ShopCart_Info>() {
					@Override
					public void onResponse(ShopCart_Info data) {
						if(data.getResult().getCode() == 10000){
							list = data.getData().getList();
							deleteGoods();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, paramMap);

				mQueue.add(shop);
			}

			break;

		case R.id.shop_cart_clearing_tv:
			// Uses if_select from the latest sum; with nothing checked only a toast is shown and
			// no request is sent.
			if (if_select) {
				RequestQueue mQueue = CunguApp.getInstance().getRequestQueue();

				Map<String, String> paramMap = GetMap.getMap(getActivity());

				GsonRequest<ShopBuyGoodsNow_Info> buygoods = new GsonRequest<ShopBuyGoodsNow_Info>(Method.POST, WebSite.Shop_Cart_Buy_Goods, ShopBuyGoodsNow_Info.class, new Listener<ShopBuyGoodsNow_Info>() {
					@Override
					public void onResponse(ShopBuyGoodsNow_Info data) {
						// The server message is shown either way; a success reloads the cart,
						// whose bought goods are gone.
						ShowToast(getActivity(), data.getResult().getMsg());
						if(data.getResult().getCode() == 10000){
							initData();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, paramMap);

				mQueue.add(buygoods);

			}else {
				ShowToast(getActivity(), "请选择商品");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Collects the indexes of the checked items in list. With none, it asks the user to pick
	 * goods.
	 */
	private void deleteGoods() {
		List<Integer> dlist = new ArrayList<Integer>();
		int total_num = 0;
		for (int i = 0; i < list.size(); i++) {
			int status = list.get(i).getChecked_status();
			if(status == 1){
				dlist.add(i);
				String count = list.get(i).getNum();
				total_num += Integer.parseInt(count);
			}
		}
		// With at least one checked item, a confirm dialog is shown; only confirm hands the
		// deletion to adapter.deleteShopCart.
		if (dlist.size() > 0) {

			DialogUtil dialogUtil = new DialogUtil(getActivity(), "警告", 2,
					new DialogUtil.OnCancleAndConfirmListener() {
				@Override
				public void confirm() {
					// The success toast is shown straight after the call, without waiting for any
					// result from the adapter.
					adapter.deleteShopCart();
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void cancle() {

				}
			});
			TextView content = new TextView(getActivity());
			content.setText("你确认要删除？");
			content.getResources().getDimension(R.dimen.font_size_xlarge);
			content.setTextColor(Color.parseColor("#000000"));
			content.setGravity(Gravity.CENTER_HORIZONTAL);
			dialogUtil.setContent(content);
		}else{
			ShowToast(getActivity(), "请选择商品");
		}
	}

}
