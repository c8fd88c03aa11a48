/*
 * Binds a grid of shop goods in a RecyclerView, one cell per ShopLevelGoodsInfo, showing name,
 * price and image and wiring four tap targets. The item count comes from mItems, a parallel list
 * of integer ids that the constructor builds with one id per goods entry, while cell data is read
 * from list at the same position, so both must stay the same length. Tapping the image or the buy
 * icon opens ShopGoodsDetails with the goods id. The share icon calls ShareUtil, and the add icon
 * posts an add-to-cart request with Volley and toasts the reply.
 */
package com.jalnorel.cungualliance.recycviewutil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.activity.ShopGoodsDetails;
import com.jalnorel.cungualliance.shop.entity.ShopAddToCart_Info;
import com.jalnorel.cungualliance.shop.entity.ShopLevelGoodsInfo;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.Img_headUtil;
import com.jalnorel.cungualliance.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnimationGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;

    /**
     * Holds one id per row and alone decides getItemCount, so it must be kept the same size as
     * list or onBindViewHolder reads past the end of list.
     */
    private final List<Integer> mItems;
private ArrayList<ShopLevelGoodsInfo> list;
    /**
     * Next id handed out by addItem; it only grows, so ids stay distinct even after rows are
     * removed.
     */
    private int mCurrentItemId = 0;

    /**
     * Caches the views of one grid cell so binding doesn't look them up again; findViewById gives
     * null for any id missing from recycler_grid_item.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView money;
        public final ImageView img;
        public final ImageView add;
        public final ImageView shop_buy;
        public final ImageView one_good_share;


        public SimpleViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.shop_hot_product_name);
            money = (TextView) view.findViewById(R.id.shop_hot_product_money);
            img = (ImageView) view.findViewById(R.id.shop_hot_product_img);
            add = (ImageView) view.findViewById(R.id.shop_add_to_cart);
            shop_buy = (ImageView) view.findViewById(R.id.shop_buy);
            one_good_share = (ImageView) view.findViewById(R.id.shop_share_to_wechat);
        }
    }

    /**
     * Fills mItems by calling addItem for each index before list is stored; for three goods mItems
     * becomes [0, 1, 2]. The caller's list is kept by reference, not copied, so later edits to it
     * show up at the next bind.
     */
    public AnimationGridAdapter(Context context, ArrayList<ShopLevelGoodsInfo> list) {
        mContext = context;
        mItems = new ArrayList<>(list.size());

        for (int i = 0; i < list.size(); i++) {
            addItem(i);
        }
        this.list = list;
    }


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the RecyclerView, not the inflater, adds the cell
        // to the parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_grid_item, parent, false);
        return new SimpleViewHolder(view);

    }

    /**
     * Sets every view and every listener on each bind, since a recycled holder still carries the
     * text, icons and listeners of the row it last showed. The listeners capture position as
     * final, so they read list at the position current when the row was bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((SimpleViewHolder) holder).name.setText(list.get(position).getName());
        ((SimpleViewHolder) holder).money.setText(list.get(position).getPrice());
        // The image URL is the image host prefix joined to the entry's relative main_pic path.
        Img_headUtil.load_img_head(mContext, AppConfig.SERVER_HOST_IMG + list.get(position).getMain_pic(), ((SimpleViewHolder) holder).img);
        // getBeforehand_status must not be null, or equals throws. The value "1" swaps the buy
        // icon for the pre-sale image and hides add-to-cart; any other value puts both back, as a
        // recycled row may have shown a pre-sale entry.
        if (list.get(position).getBeforehand_status().equals("1")) {
            ((SimpleViewHolder) holder).shop_buy.setImageResource(R.drawable.yushou);
            ((SimpleViewHolder) holder).add.setVisibility(View.GONE);
        } else {
            ((SimpleViewHolder) holder).shop_buy.setImageResource(R.drawable.shop_buy);
            ((SimpleViewHolder) holder).add.setVisibility(View.VISIBLE);
        }

        ((SimpleViewHolder) holder).shop_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as the image tap: the details screen gets the goods id under the
                // key "id". FLAG_ACTIVITY_NEW_TASK is set because mContext may not be an Activity,
                // and starting an activity from a non-activity context requires it.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).getId());
                intent.setClass(mContext, ShopGoodsDetails.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        ((SimpleViewHolder) holder).one_good_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the entry's own share URL and text under a fixed title.
                ShareUtil.showShare(mContext,"村菇梦",list.get(position).getShareUrl(),list.get(position).getShareText());
            }
        });
        ((SimpleViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).getId());
                intent.setClass(mContext, ShopGoodsDetails.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        ((SimpleViewHolder) holder).add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//添加到购物车
                // The POST body is GetMap's base parameters plus the goods id, a quantity of one,
                // and the price string as shown on the cell.
                RequestQueue queue = Volley.newRequestQueue(mContext);
                Map<String, String> map = GetMap.getMap(mContext);
                map.put("proid",list.get(position).getId());
                map.put("num","1");
                map.put("price",list.get(position).getPrice());
                GsonRequest<ShopAddToCart_Info> request = new GsonRequest<>(Request.Method.POST, WebSite.Add_To_Cart, ShopAddToCart_Info.class,
                        new Response.Listener<ShopAddToCart_Info>() {
                            @Override
                            public void onResponse(ShopAddToCart_Info shopAddToCart_info) {
                                // Only a result code of 10000 is handled: data equal to "success"
                                // gives the fixed success toast, any other data is toasted as its
                                // string. Other codes and network errors end with no feedback.
                                if(shopAddToCart_info.getResult().getCode() == 10000){
                                    if(shopAddToCart_info.getData().equals("success"))
                                        Toast.makeText(mContext,"商品添加成功",Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(mContext,shopAddToCart_info.getData().toString(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }, map);
                queue.add(request);
            }
        });

    }

    /**
     * Inserts the next id at position and shifts later ids down; it adds nothing to list, so a
     * caller must insert a matching goods entry at the same position.
     */
    public void addItem(int position) {
        final int id = mCurrentItemId++;
        mItems.add(position, id);
        notifyItemInserted(position);
    }

    /**
     * Removes the id and the goods entry, and rebinds the rows that shift up, so their listeners
     * capture their new positions.
     */
    public void removeItem(int position) {
        mItems.remove(position);
        list.remove(position);
        notifyItemRemoved(position);
        // The changed range starts at the removed slot and counts the rows now after it; removing
        // position 2 of five leaves four, so rows 2 and 3 are rebound.
        notifyItemRangeChanged(position, mItems.size() - position);
    }

    @Override
    public int getItemCount() {
        // The count comes from mItems, not from list.
        return mItems.size();
    }

}
