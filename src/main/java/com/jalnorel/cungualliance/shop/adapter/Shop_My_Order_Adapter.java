/*
 * Binds a list of ShopMyOrderInfo orders to recycled order rows, showing image, title, price,
 * order number and add time, and picks the row's action buttons from the order's status string.
 * Tapping the content area opens ShopOrderDetails with the numeric status and the sn. Status "3"
 * rows can open ShopLogisticsDetails, or ask for confirmation and then POST the sn to
 * WebSite.Shop_Order_Sure through Volley. On a success code the adapter restarts ShopMyOrder with
 * its flag and finishes the hosting context, so that context must be an Activity.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.activity.ShopLogisticsDetails;
import com.jalnorel.cungualliance.shop.activity.ShopMyOrder;
import com.jalnorel.cungualliance.shop.activity.ShopOrderDetails;
import com.jalnorel.cungualliance.shop.entity.ShopOrderInfo;
import com.jalnorel.cungualliance.shop.info.ShopMyOrderInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.deranged.Deranged_ImageLoader;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("InflateParams")
public class Shop_My_Order_Adapter extends BaseAdapter {
	private ArrayList<ShopMyOrderInfo> list;
	private Context context;
	/**
	 * Sent back to ShopMyOrder in the "flag" extra after a receipt is confirmed, so the reopened
	 * order page gets the same value it was built with.
	 */
	private int flag;
	/**
	 * Set from the parent on the first getView call; the cast requires that the adapter backs a
	 * ListView.
	 */
	private ListView mListView;
	/**
	 * One loader is built per adapter and shared by every row's image.
	 */
	private Deranged_ImageLoader imageLoader;

	public Shop_My_Order_Adapter(Context context, ArrayList<ShopMyOrderInfo> list,int flag) {
		this.context = context;
		this.list = list;
		this.flag=flag;
		imageLoader=new Deranged_ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows zero rows rather than failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the first parent is kept; later calls never replace it.
		if (mListView == null) {
			mListView = (ListView) parent;
		}
		Holder holder;
		// The item may be null, and then the whole binding block is skipped, so the row keeps
		// whatever a recycled view last showed.
		ShopMyOrderInfo info = list.get(position);
		// A new row is inflated only when there is no view to recycle; the Holder caches every
		// lookup so later binds skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_my_order_item, null);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.shop_my_order_item_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.shop_my_order_item_money);
			holder.img_iv = (ImageView) convertView
					.findViewById(R.id.shop_my_order_item_img);
			holder.sn_iv = (TextView) convertView
					.findViewById(R.id.shop_my_order_item_sn_num);
			holder.time_iv = (TextView) convertView
					.findViewById(R.id.shop_my_order_item_time);
			holder.dfk_ll = (LinearLayout) convertView
					.findViewById(R.id.shop_my_order_dfk_ll);
			holder.content_ll = (LinearLayout) convertView
					.findViewById(R.id.shop_my_order_content_ll);
			holder.cancle_order = (ImageView) convertView
					.findViewById(R.id.shop_my_order_item_cancle_order);
			holder.check_the_logistics = (ImageView) convertView
					.findViewById(R.id.shop_my_order_item_check_the_logistics);
			holder.confirm_receipt = (ImageView) convertView
					.findViewById(R.id.shop_my_order_item_confirm_receipt);
			holder.confirm_finish = (ImageView) convertView
					.findViewById(R.id.shop_my_order_item_confirm_order_finish);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(info!=null){
			imageLoader.displayImage(list.get(position).getImg(), holder.img_iv);
			holder.text_name.setText(info.getPost_title());
			holder.text_money.setText(info.getPrice());
			holder.sn_iv.setText(info.getSn());
			//订单时间
			if(info.getAddtime()==null ||info.getAddtime().equals("")||info.getAddtime().equals("0")){
				holder.time_iv.setText("暂未下单");
			}else{
				holder.time_iv.setText(ConvertTime.converttime1(info.getAddtime()));
			}
			//订单详情
			holder.content_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ShopOrderDetails.class);
					// The status string is parsed when the row is clicked, so a non-numeric status
					// throws NumberFormatException at that point rather than during binding.
					intent.putExtra("status", Integer.parseInt(info.getStatus()));
					intent.putExtra("sn", info.getSn());
					context.startActivity(intent);
				}
			});
			// Status "2" shows the action bar with only the logistics button, and that button only
			// shows a toast saying no logistics detail exists yet.
			if(info.getStatus().equals("2")){
				holder.dfk_ll.setVisibility(View.VISIBLE);
				holder.cancle_order.setVisibility(View.GONE);
				holder.check_the_logistics.setVisibility(View.VISIBLE);
				holder.confirm_receipt.setVisibility(View.GONE);
				holder.confirm_finish.setVisibility(View.GONE);
				holder.check_the_logistics.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						//查看物流
						Toast.makeText(context, "暂无物流详情", Toast.LENGTH_SHORT).show();
					}
				});
				
			}else if(info.getStatus().equals("3")){//待收货
				// Status "3" shows both the logistics and the confirm-receipt buttons.
				holder.dfk_ll.setVisibility(View.VISIBLE);
				holder.cancle_order.setVisibility(View.GONE);
				holder.check_the_logistics.setVisibility(View.VISIBLE);
				holder.confirm_receipt.setVisibility(View.VISIBLE);
				holder.confirm_finish.setVisibility(View.GONE);
				//查看物流
				holder.check_the_logistics.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Bundle bundle=new Bundle();
						// The express number, not the order sn, is what goes under the "sn" key
						// for the logistics screen.
						bundle.putString("sn", info.getExpressno());
						Intent intent=new Intent();
						intent.setClass(context, ShopLogisticsDetails.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				// Final copy so the nested listeners can reach this row's buttons.
				final Holder finalHolder = holder;
				//确定收货
				holder.confirm_receipt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
//						确认收货
						DialogUtil dialogUtil = new DialogUtil(context,
								"确认收货", 2,
								new DialogUtil.OnCancleAndConfirmListener() {
									@Override
									public void confirm() {
										// The button stays disabled while the request is in
										// flight, which blocks repeated submissions; both the
										// success and the error callbacks turn it back on.
										finalHolder.confirm_receipt.setEnabled(false);
										// A new request queue is created for each confirmation.
										RequestQueue queue = Volley.newRequestQueue(context);
										// GetMap supplies the base request parameters; only the
										// order sn is added to them.
										Map<String, String> map = GetMap.getMap(context);
										map.put("sn", info.getSn());
										GsonRequest<ShopOrderInfo> request = new GsonRequest<ShopOrderInfo>(
												Method.POST,
												WebSite.Shop_Order_Sure,
												ShopOrderInfo.class, new Response.Listener<ShopOrderInfo>() {
													@Override
													public void onResponse(ShopOrderInfo response) {
														finalHolder.confirm_receipt.setEnabled(true);
														// Only result code 10000 counts as success; any
														// other code shows the failure toast and leaves the
														// list as it is.
														if (response.getResult().getCode() == 10000) {
															Toast.makeText(context, "确认收货成功", Toast.LENGTH_SHORT).show();
															//返回到购物订单页
															Intent intent =new Intent();
															Bundle bundle=new Bundle();
															bundle.putInt("flag", flag);
															intent.putExtras(bundle);
															intent.setClass(context, ShopMyOrder.class);
															context.startActivity(intent);
															// The current screen is closed after ShopMyOrder
															// starts, so the refreshed order list replaces it.
															Activity activity = (Activity) context;
															activity.finish();
														} else {
															Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
														}
													}
												}, new Response.ErrorListener() {
													@Override
													public void onErrorResponse(VolleyError error) {
														finalHolder.confirm_receipt.setEnabled(true);
													}
												}, map);
										queue.add(request);
									}
									@Override
									public void cancle() {
									}
								});
						// The question text is built as a view and handed to the dialog after the
						// dialog object exists.
						TextView tv = new TextView(context);
						tv.setText("确定要确认收货吗？");
						int textSize = (int) tv.getResources().getDimension(
								R.dimen.font_size_xlarge);
						tv.setTextColor(Color.parseColor("#000000"));
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						dialogUtil.setContent(tv);
						
						
					}
				});
			}else if(info.getStatus().equals("4")){//已完成
				// Status "4" hides the whole action bar and shows the finished marker; any other
				// status changes no visibility at all.
				holder.dfk_ll.setVisibility(View.GONE);
				holder.confirm_finish.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Row views cached in the convertView tag; one instance per inflated row.
	 */
	class Holder {
		TextView text_name;
		TextView text_money;
		ImageView img_iv,cancle_order,check_the_logistics,confirm_receipt,confirm_finish;
		TextView sn_iv;
		TextView time_iv;
		LinearLayout content_ll,dfk_ll;
	}
}
