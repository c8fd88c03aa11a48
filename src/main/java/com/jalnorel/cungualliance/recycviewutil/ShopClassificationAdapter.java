/*
 * Binds a list of goods to RecyclerView rows. onCreateViewHolder inflates one item layout and
 * caches its three views in SimpleViewHolder. onBindViewHolder fills them from the item at the
 * given position. A tap starts ShopGoodsDetails with the item's id under the "id" extra. The list
 * is held by reference, so changes to it appear only after the owner notifies the adapter.
 */
package com.jalnorel.cungualliance.recycviewutil;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.activity.ShopGoodsDetails;
import com.jalnorel.cungualliance.shop.entity.ShopClassificationGoodsInfo;
import com.jalnorel.cungualliance.utils.Img_headUtil;

import java.util.ArrayList;

/**
 * Goods of one category. Each row shows image, title and price; a tap opens the goods detail page.
 */
public class ShopClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Same list object the caller passed in; it may be null, in which case no rows are bound.
     */
    private ArrayList<ShopClassificationGoodsInfo> list;

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView money;
        public final ImageView img;

        public SimpleViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.shop_classification_item_name);
            money = (TextView) view.findViewById(R.id.shop_classification_item_money);
            img = (ImageView) view.findViewById(R.id.shop_classification_item_img);
        }
    }

    public ShopClassificationAdapter(Context context, ArrayList<ShopClassificationGoodsInfo> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_classification_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SimpleViewHolder) holder).name.setText(list.get(position).getPost_title());
        ((SimpleViewHolder) holder).money.setText("￥" + list.get(position).getPost_price());
        // img 是完整地址（与确认订单页的产品图相同），不再拼接服务器前缀
        Img_headUtil.load_img_head(mContext, list.get(position).getImg(), ((SimpleViewHolder) holder).img);
        // A new listener is set on every bind and replaces the one from the row's earlier use, so
        // a recycled row opens the item it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopGoodsDetails.class);
                // The detail page reads the item id from the "id" key, so the extra name must
                // match on both sides.
                intent.putExtra("id", list.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built before data arrives shows no rows.
        return list != null ? list.size() : 0;
    }

}
