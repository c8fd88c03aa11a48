/*
 * Lists the user's shop addresses in a row-based list view, with the same list object backing the
 * count, the rows and every click handler. Each row can make its address the default, delete it
 * after a confirmation dialog, open the edit screen, or return the address to the hosting Activity
 * and close it. Server calls are Volley POSTs built from GetMap parameters plus the address id in
 * "aid". A server code of 10000 means success. Making an address the default leads to
 * getShopAddress, which replaces the whole list, passes the new list to the change listener and
 * redraws. Deleting removes one entry in place.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.shop.activity.Shop_Add_Address;
import com.jalnorel.cungualliance.shop.info.ShopAddressInfo;
import com.jalnorel.cungualliance.shop.info.ShopAddress_Info;
import com.jalnorel.cungualliance.shop.listener.OnShopAddressChangeListener;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

public class Shop_Address_list_Adapter extends BaseAdapter {
    private Context context;
    /**
     * May be null for getCount, but getItem and getView index it directly; getShopAddress swaps in
     * a new list object instead of changing this one.
     */
    private ArrayList<ShopAddressInfo> list;
    /**
     * Optional; receives the newly loaded list through setSettleInfo after a reload.
     */
    private OnShopAddressChangeListener mChangeListener;
    private ProgressDialog pbDialog;

    public Shop_Address_list_Adapter(Context context, ArrayList<ShopAddressInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return (list != null ? list.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever an entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        final ShopAddressInfo info = list.get(position);
        // A new row gets its child views looked up once and cached in a Holder tag; a recycled row
        // reuses that Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_address_item, null);
            holder.text_name = (TextView) convertView
                    .findViewById(R.id.shop_address_item_name);
            holder.text_phone = (TextView) convertView
                    .findViewById(R.id.shop_address_item_phone);
            holder.text_address = (TextView) convertView
                    .findViewById(R.id.shop_address_item_address);
            holder.select_tv = (TextView) convertView.findViewById(R.id.shop_address_select_tv);
            holder.select_iv = (ImageView) convertView
                    .findViewById(R.id.shop_address_select_iv);
            holder.delete_iv = (ImageView) convertView
                    .findViewById(R.id.shop_address_delete_iv);
            holder.editing_iv = (ImageView) convertView
                    .findViewById(R.id.shop_address_editing_iv);
            holder.item_ll = (LinearLayout) convertView.findViewById(R.id.shop_address_item_ll);
            convertView.setTag(holder);
            holder.select_iv.setTag(info.getIsdefault());
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (info != null) {
            // isdefault must be non-null here; "1" draws the row highlighted with the selected
            // icon, and any other value draws it grey.
            if (info.getIsdefault().equals("1")) {
                holder.select_tv.setTextColor(Color.parseColor("#19c5bf"));
                holder.select_iv.setImageResource(R.drawable.choice_selected);
            } else {
                holder.select_tv.setTextColor(Color.parseColor("#808080"));
                holder.select_iv.setImageResource(R.drawable.choice_default);
            }
            holder.text_name.setText(info.getName());
            holder.text_phone.setText(info.getMobile());
            // Parts are joined with no separators after the prefix, e.g. province "A", city "B",
            // area "C", address "D" gives "地址：ABCD".
            holder.text_address.setText("地址：" + info.getProvince() + info.getCity() + info.getArea() + info.getAddress());
        }
        // Listeners are set again on every bind because rows are recycled, and each closure must
        // capture the position and info of the row it is drawing now.
        holder.select_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pbDialog = new ProgressDialog(context);
                pbDialog.setMessage("请稍候...");
                // Acts only on an address that is not yet the default; tapping the current default
                // does nothing. The icon turns selected before the server answers, and the rows are
                // drawn again from the list (where it is still not the default) when that fails.
                if (info.getIsdefault().equals("0")) {
                    holder.select_tv.setTextColor(Color.parseColor("#19c5bf"));
                    holder.select_iv.setImageResource(R.drawable.choice_selected);
                    // A new request queue is made for each tap; the request sends the GetMap
                    // parameters plus this address's id as "aid".
                    RequestQueue queue = Volley.newRequestQueue(context);
                    Map<String, String> map = GetMap.getMap(context);
                    map.put("aid", info.getId());
                    GsonRequest<ShopAddress_Info> request = new GsonRequest<ShopAddress_Info>(
                            Request.Method.POST, WebSite.Shop_Address_defaultadd,
                            ShopAddress_Info.class,
                            new Response.Listener<ShopAddress_Info>() {
                                @Override
                                public void onResponse(ShopAddress_Info data) {
                                    // On success the whole list is fetched again instead of
                                    // changing flags locally, so every row's default state comes
                                    // from the server.
                                    if (data.getResult().getCode() == 10000) {
                                        getShopAddress();
                                    } else {
                                        // Redrawing from the unchanged list puts the icon back to
                                        // the not-default look that was set before the request.
                                        notifyDataSetChanged();
                                        Toast.makeText(context, data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            notifyDataSetChanged();
                            Toast.makeText(context, "网络连接错误!", Toast.LENGTH_SHORT).show();
                        }

                    }, map);
                    queue.add(request);
                }
            }
        });
        holder.delete_iv
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Confirming deletes the entry at the position captured when this row was
                        // bound; cancelling does nothing.
                        DialogUtil dialogUtil = new DialogUtil(context, "警告", 2, new DialogUtil.OnCancleAndConfirmListener() {
                            @Override
                            public void confirm() {
                                DelAddress(list.get(position).getId(), position);
                            }

                            @Override
                            public void cancle() {
                            }
                        });
                        TextView content = new TextView(context);
                        content.setText("你确认要删除？");
                        content.getResources().getDimension(R.dimen.font_size_xlarge);
                        content.setTextColor(Color.parseColor("#000000"));
                        content.setGravity(Gravity.CENTER_HORIZONTAL);
                        dialogUtil.setContent(content);
                    }
                });
        holder.editing_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The edit screen receives the id under "id" plus "is_default", while row
                // selection below sends the id as "a_id".
                bundle.putString("id", list.get(position).getId());
                bundle.putString("a_name",
                        list.get(position).getName());
                bundle.putString("a_mobile",
                        list.get(position).getMobile());
                bundle.putString("province",
                        list.get(position).getProvince());
                bundle.putString("city",
                        list.get(position).getCity());
                bundle.putString("area",
                        list.get(position).getArea());
                bundle.putString("address",
                        list.get(position).getAddress());
                bundle.putString("is_default", list.get(position).getIsdefault());
                intent.setClass(context , Shop_Add_Address.class);
                // Starts the edit screen in a new task so the call also works from a context that
                // is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection goes ahead only with an active connection; otherwise a toast asks the
                // user to check the network.
                if (isNetworkAvailable(context)) {
                    // The address goes back in an intent with result code 0, the value of
                    // Activity.RESULT_CANCELED, so the caller must read the extras rather than
                    // test for RESULT_OK; the context must be an Activity for the casts that
                    // follow.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("a_id",
                            list.get(position).getId());
                    bundle.putString("a_name",
                            list.get(position).getName());
                    bundle.putString("a_mobile",
                            list.get(position).getMobile());
                    bundle.putString("province",
                            list.get(position).getProvince());
                    bundle.putString("city",
                            list.get(position).getCity());
                    bundle.putString("area",
                            list.get(position).getArea());
                    bundle.putString("address",
                            list.get(position).getAddress());
                    intent.putExtras(bundle);
                    ((Activity) context).setResult(0, intent);
                    ((Activity) context).finish();
                } else {
                    Toast.makeText(context, "请检查网络是否可用!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return convertView;

    }

    public String SubPhone(String num) {
        // Keeps the first four and last four characters around five asterisks, e.g. "13812345678"
        // becomes "1381*****5678"; input of four characters or fewer gives just "*****".
        int leg = num.length();
        String sub1 = "", sub2 = "";
        if (leg > 4) {
            sub1 = num.substring(0, 4);
            sub2 = num.substring(leg - 4, leg);
        }
        return (sub1 + "*****" + sub2);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setOnShopAddressChangeListener(
            OnShopAddressChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    /**
     * Passes the current list to the listener, if one is set; called only after a successful
     * reload.
     */
    private void setSettleInfo() {
        if (mChangeListener != null) {
            mChangeListener.onDataChange(list);
        }
    }

    /**
     * Caches a row's child views so recycled rows skip repeated lookups.
     */
    class Holder {
        TextView text_name;
        TextView text_phone;
        TextView select_tv;
        TextView text_address;
        ImageView select_iv;
        ImageView delete_iv;
        ImageView editing_iv;
        LinearLayout item_ll;
    }

    /**
     * Sends the delete request for one address id; the position is used only when the response
     * arrives.
     */
    private void DelAddress(String id, final int position) {
        RequestQueue queue = Volley.newRequestQueue(context);
        Map<String, String> map = GetMap.getMap(context);
        map.put("aid", id);
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(Request.Method.POST, WebSite.Shop_Del_Address_edit, RcodeInfo.class, new Response.Listener<RcodeInfo>() {

            @Override
            public void onResponse(RcodeInfo info) {
                if (info.getResult().getCode() == 10000) {
                    // Removes by index, so the entry must still sit at the position captured when
                    // the row was bound; the rows are then redrawn.
                    list.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures show the Volley error text rather than a fixed
                // message.
                Toast.makeText(context, error.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }, map);
        queue.add(request);
    }

    /**
     * Fetches the full address list and, on code 10000, replaces the adapter's list, informs the
     * listener and redraws; other codes show the server message.
     */
    public void getShopAddress() {
        RequestQueue queue = Volley.newRequestQueue(context);
        Map<String, String> map = GetMap.getMap(context);
        GsonRequest<ShopAddress_Info> request = new GsonRequest<ShopAddress_Info>(
                Request.Method.POST, WebSite.Get_Shop_Address, ShopAddress_Info.class,
                new Response.Listener<ShopAddress_Info>() {
                    @Override
                    public void onResponse(ShopAddress_Info data) {
                        if (data.getResult().getCode() == 10000) {
                            // After this the adapter no longer shares the list object that was
                            // passed to its constructor.
                            list = data.getData().getList();
                            setSettleInfo();
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed reload leaves the current list and rows as they are and shows no message.
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }

        }, map);
        queue.add(request);
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network is present,
     * connected and in the CONNECTED state; any missing piece gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // 判断网络是否可用
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
