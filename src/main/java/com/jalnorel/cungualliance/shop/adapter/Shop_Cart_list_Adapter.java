/*
 * Binds shopping-cart items to list rows and turns taps on a row into POST requests on the shared
 * Volley queue from CunguApp. getView fills each row from its item, shows the picture from an
 * in-memory LruCache or starts a BitmapWorkerTask to download it, and wires the picture, checkbox,
 * plus and minus buttons. A change the server accepts ends in getShopCart, which replaces the list
 * with the server's copy, hands it to the registered OnShoppingCartChangeListener and redraws the
 * rows. The checkbox handler also keeps the running total in the static
 * AppSp.shop_cart_total_money string, which other code can read.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.AppSp;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.shop.activity.ShopGoodsDetails;
import com.jalnorel.cungualliance.shop.entity.ShopCartCheck_Info;
import com.jalnorel.cungualliance.shop.info.ShopCartInfo;
import com.jalnorel.cungualliance.shop.info.ShopCart_Info;
import com.jalnorel.cungualliance.shop.listener.OnShoppingCartChangeListener;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.Img_headUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 购物车适配器
 *
 */
public class Shop_Cart_list_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced as a whole whenever getShopCart or deleteShopCart gets a response, so row positions
     * always refer to the latest server list; getCount treats null as zero rows.
     */
    private ArrayList<ShopCartInfo> list;
    /**
     * Keyed by row position as a string, holding the new quantity as a string; the plus and minus
     * handlers write an entry and read it back for the row text and the request's "num".
     */
    private Map<String, String> numList = new HashMap<String, String>();
    private DecimalFormat decimalFormat;
    private ListView mListView;
    /**
     * Keys are full image URLs, SERVER_HOST followed by the picture path, the same form that
     * getView looks up and BitmapWorkerTask stores.
     */
    private LruCache<String, BitmapDrawable> mMemoryCache;
    //购物车改变监听
    private OnShoppingCartChangeListener mChangeListener;

    @SuppressWarnings("deprecation")
    public Shop_Cart_list_Adapter(Context context, ArrayList<ShopCartInfo> list) {
        // The cache budget is one eighth of the maximum heap in bytes, e.g. a 256 MB heap gives 32
        // MB, which matches sizeOf counting in bytes.
        long maxMemory = Runtime.getRuntime().maxMemory();
        int cacheSize = (int) (maxMemory / 8);

        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize) {
            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, BitmapDrawable drawable) {
                // Measures each entry by its pixel bytes, e.g. a 200x200 ARGB_8888 bitmap counts
                // as 160,000 toward the budget.
                return drawable.getBitmap().getByteCount();
            }
        };
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across a reload of the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent is kept as a ListView so BitmapWorkerTask can search the rows by tag; it is
        // set on the first bind, before any task is started.
        if (mListView == null) {
            mListView = (ListView) parent;
        }
        Holder holder = null;

        final ShopCartInfo info = list.get(position);

        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null root, so the item layout's own layout parameters on its root
            // are not applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_cart_listview_item, null);
            holder.shop_img = (ImageView) convertView.findViewById(R.id.shop_cart_img);
            holder.text_name = (TextView) convertView.findViewById(R.id.shop_cart_name);
            holder.text_money = (TextView) convertView.findViewById(R.id.shop_cart_money);
            holder.text_num = (TextView) convertView.findViewById(R.id.shop_cart_num_tv);
            holder.img_check = (ImageView) convertView.findViewById(R.id.shop_cart_img_del);
            holder.img_add = (ImageView) convertView.findViewById(R.id.shop_cart_add_iv);
            holder.img_minus = (ImageView) convertView.findViewById(R.id.shop_cart_minus_iv);
            holder.goods_weight = (TextView) convertView.findViewById(R.id.shop_goods_details_weight);
            // This tag is set only when a row is first inflated, so a recycled row keeps the
            // value of the item it was created for.
            holder.img_check.setTag(info.getChecked_status());
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set on every bind, so a recycled row carries its current item's picture path. The tag
        // is the bare picture path, without AppConfig.SERVER_HOST in front.
        holder.shop_img.setTag(list.get(position).getMain_pic());

        if (info != null) {
            // 使用LruCache进行缓存实现
            BitmapDrawable drawable = getBitmapFromMemoryCache(AppConfig.SERVER_HOST + info.getMain_pic());

            if (drawable != null) {// 缓存图片
                holder.shop_img.setImageDrawable(drawable);
            } else {
                // 开启异步线程下载图片
                BitmapWorkerTask task = new BitmapWorkerTask();
                // A new task is started on every bind that misses the cache, so scrolling back to
                // an uncached row starts another download of the same URL.
                task.execute(AppConfig.SERVER_HOST + info.getMain_pic());
            }

            // The tag was just set from this same item, so this test passes whenever the picture
            // path is not null.
            if (holder.shop_img.getTag() != null && holder.shop_img.getTag().equals(info.getMain_pic())) {
                Img_headUtil.load_img_head(
                        context,
                        AppConfig.SERVER_HOST + info.getMain_pic(),
                        holder.shop_img
                );
            }

            Log.e("getChecked_status", info.getChecked_status() + "*-*");

            // A status other than 0 or 1 leaves the checkbox image as the previous binding of this
            // row left it.
            if (info.getChecked_status() == 1) {
                holder.img_check.setImageResource(R.drawable.shop_cart_selected);
            } else if (info.getChecked_status() == 0) {
                holder.img_check.setImageResource(R.drawable.shop_cart_select_bg);
            }

            holder.goods_weight.setText(info.getS_weight());
            holder.text_name.setText(info.getName());
            holder.text_money.setText("￥" + info.getPrice());
            holder.text_num.setText(info.getNum());
        }

        // The anonymous listeners below need a final reference to the row's holder.
        final Holder finalHolder = holder;
        // The checkbox callbacks read this field. With the ".00" pattern, values below one lose
        // the leading zero, e.g. 0.5 gives ".50" and 0 gives ".00". The point is the decimal
        // separator in every locale, so parseFloat reads the total back.
        decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));

        // Opens ShopGoodsDetails with the product id under "id"; FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work when context is not an Activity. The id is read from the list at
        // click time, so after a reload it comes from the new list.
        holder.shop_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).getProid());
                intent.setClass(context, ShopGoodsDetails.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // 是否选择，观察是否多了或者少了
        holder.img_check.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sends the opposite of the item's status as bound; a status other than 0 or 1
                // sends no checked_status at all. The total is then adjusted from that same bound
                // status, not from the server's reply.
                RequestQueue queue = CunguApp.getInstance().getRequestQueue();
                Map<String, String> map = GetMap.getMap(context);
                map.put("id", info.getId());

                if (info.getChecked_status() == 1) {
                    map.put("checked_status", "0");
                } else if (info.getChecked_status() == 0) {
                    map.put("checked_status", "1");
                }

                GsonRequest<ShopCartCheck_Info> request = new GsonRequest<ShopCartCheck_Info>(
                        Method.POST,
                        WebSite.Get_Shop_Cart_Check,
                        ShopCartCheck_Info.class,
                        new Response.Listener<ShopCartCheck_Info>() {
                            @Override
                            public void onResponse(ShopCartCheck_Info data) {
                                // Only code 10000 together with data "success" counts; any other
                                // reply or a network error leaves the total and list unchanged,
                                // since the error listener does nothing.
                                if (data.getResult().getCode() == 10000 && data.getData().equals("success")) {
                                    // The item was checked and is now unchecked, so its line total
                                    // comes off, e.g. total "25.00", price "5" and num "3" give 25
                                    // - 15 = 10, formatted "10.00".
                                    if (info.getChecked_status() == 1) {
                                        // With an empty total nothing is subtracted and no reload
                                        // is made.
                                        if (!AppSp.shop_cart_total_money.equals("")) {
                                            AppSp.shop_cart_total_money = decimalFormat.format(Float.parseFloat(AppSp.shop_cart_total_money)
                                                    - Float.parseFloat(info.getPrice()) * Float.parseFloat(info.getNum()));
                                            // A total of zero formats as ".00", so it is
                                            // normalized to "0.00"; the cart is then fetched
                                            // again.
                                            if (AppSp.shop_cart_total_money.equals(".00") || AppSp.shop_cart_total_money.equals("0")) {
                                                AppSp.shop_cart_total_money = "0.00";
                                            }
                                            getShopCart();
                                        }
                                    } else if (info.getChecked_status() == 0) {
                                        // The item becomes checked, so its line total is added,
                                        // e.g. "10.00" plus 2.5 × 2 gives "15.00".
                                        if (!AppSp.shop_cart_total_money.equals("")) {
                                            AppSp.shop_cart_total_money = decimalFormat.format(Float.parseFloat(AppSp.shop_cart_total_money)
                                                    + Float.parseFloat(info.getPrice()) * Float.parseFloat(info.getNum()));
                                            getShopCart();
                                        } else {
                                            // With no total yet, the total starts from this item
                                            // alone, e.g. price "3" and num "4" give "12.00".
                                            AppSp.shop_cart_total_money = decimalFormat.format(Float.parseFloat(info.getPrice()) * Float.parseFloat(info.getNum()));
                                            getShopCart();
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                            }
                        },
                        map
                );

                queue.add(request);
            }
        });

        // add
        holder.img_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The new quantity is computed from the quantity bound with this row, e.g. "2"
                // becomes "3", and is shown at once, before the server answers.
                numList.put(position + "", (Integer.parseInt(info.getNum()) + 1) + "");
                finalHolder.text_num.setText(numList.get(position + ""));

                RequestQueue queue = CunguApp.getInstance().getRequestQueue();
                Map<String, String> map = GetMap.getMap(context);
                map.put("id", info.getId());
                map.put("num", numList.get(position + ""));

                GsonRequest<ShopCartCheck_Info> request = new GsonRequest<ShopCartCheck_Info>(
                        Method.POST,
                        WebSite.Shop_Change_Goods_Num,
                        ShopCartCheck_Info.class,
                        new Response.Listener<ShopCartCheck_Info>() {
                            @Override
                            public void onResponse(ShopCartCheck_Info data) {
                                if (data.getResult().getCode() == 10000 && data.getData().equals("success")) {
                                    // Only a confirmed change reloads the cart; on failure the row
                                    // keeps showing the new number until the rows are next
                                    // redrawn.
                                    getShopCart();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                            }
                        },
                        map
                );
                queue.add(request);
            }
        });

        // minus
        holder.img_minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A quantity of 1 is the floor: at 1 a tap does nothing and sends no request.
                if (Integer.parseInt(info.getNum()) > 1) {
                    numList.put(position + "", (Integer.parseInt(info.getNum()) - 1) + "");
                    finalHolder.text_num.setText(numList.get(position + ""));

                    RequestQueue queue = CunguApp.getInstance().getRequestQueue();
                    Map<String, String> map = GetMap.getMap(context);
                    map.put("id", info.getId());
                    map.put("num", numList.get(position + ""));

                    GsonRequest<ShopCartCheck_Info> request = new GsonRequest<ShopCartCheck_Info>(
                            Method.POST, WebSite.Shop_Change_Goods_Num,
                            ShopCartCheck_Info.class,
                            new Response.Listener<ShopCartCheck_Info>() {

                                @Override
                                public void onResponse(ShopCartCheck_Info data) {
                                    if (data.getResult().getCode() == 10000 && data.getData().equals("success")) {
                                        // As with the plus button, the list and totals are
                                        // refreshed from the server only after a confirmed change.
                                        getShopCart();
                                    }
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError arg0) {
                                }
                            },
                            map
                    );

                    queue.add(request);
                }
            }

        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The listener receives the new list after each reload; with none set, reloads only redraw the
     * rows.
     */
    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    /**
     * 调用接口中的结算方法
     */
    private void setSettleInfo() {
        if (mChangeListener != null)
            mChangeListener.onDataChange(list);
    }

    // 删除购物车中物品
    public void DelShopCart(String id) {
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(context);
        map.put("id", id);
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
                Method.POST,
                WebSite.Shop_delete_Goods,
                RcodeInfo.class, new Response.Listener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo response) {
                if (response.getResult().getCode() == 10000) {
                    getShopCart();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }, map
        );
        queue.add(request);
    }

    // 购物车内容
    public void getShopCart() {
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(context);

        GsonRequest<ShopCart_Info> request = new GsonRequest<ShopCart_Info>(
                Method.POST,
                WebSite.Get_Shop_Cart,
                ShopCart_Info.class,
                new Response.Listener<ShopCart_Info>() {
                    @Override
                    public void onResponse(ShopCart_Info info) {
                        list = info.getData().getList();
                        setSettleInfo();
                        notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                },
                map
        );

        queue.add(request);
    }

    // 删除购物车有选择的项目
    public void deleteShopCart() {
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(context);

        GsonRequest<ShopCart_Info> request = new GsonRequest<ShopCart_Info>(
                Method.POST,
                WebSite.Get_Shop_Cart,
                ShopCart_Info.class, new Response.Listener<ShopCart_Info>() {

            @Override
            public void onResponse(ShopCart_Info info) {
                if (info.getResult().getCode() == 10000) {
                    list = info.getData().getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getChecked_status() == 1) {
                            DelShopCart(list.get(i).getId());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);

        queue.add(request);
    }

    /**
     * Holds the row's child views so recycled rows skip the findViewById lookups.
     */
    class Holder {
        ImageView shop_img, img_check, img_add, img_minus;
        TextView text_name, text_money, text_num, goods_weight;
    }

    /**
     * Stores only when the key is absent, so the first drawable for a URL stays; when two tasks
     * fetch the same URL, the second one's drawable is returned for display but not stored.
     */
    public void addBitmapToMemoryCache(String key, BitmapDrawable drawable) {
        if (getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, drawable);
        }
    }

    /**
     * LruCache.get also marks the entry as most recently used, so pictures still being shown are
     * the last to be evicted.
     */
    public BitmapDrawable getBitmapFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Takes one URL and yields a drawable; the download and caching run on a background thread,
     * while the view lookup and display run on the UI thread.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, BitmapDrawable> {
        private String imageUrl;

        @Override
        protected BitmapDrawable doInBackground(String... params) {
            // Kept in a field because onPostExecute needs the URL to find the matching view.
            imageUrl = params[0];

            Bitmap bitmap = downloadBitmap(imageUrl);
            // A failed download is neither cached nor shown.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            addBitmapToMemoryCache(imageUrl, drawable);
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
            // The drawable is shown only on a view whose tag equals imageUrl; with no match, or a
            // null drawable, the picture stays only in the cache for later binds.
            ImageView imageView = (ImageView) mListView.findViewWithTag(imageUrl);

            if (imageView != null && drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }

        /**
         * Waits at most 5 seconds to connect and 10 seconds per read; any exception gives null,
         * and BitmapFactory also returns null for data it cannot decode. The connection is closed
         * in every case.
         */
        private Bitmap downloadBitmap(String imageUrl) {
            Bitmap bitmap = null;
            HttpURLConnection con = null;

            try {
                URL url = new URL(imageUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5 * 1000);
                con.setReadTimeout(10 * 1000);
                bitmap = BitmapFactory.decodeStream(con.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return bitmap;
        }
    }
}
