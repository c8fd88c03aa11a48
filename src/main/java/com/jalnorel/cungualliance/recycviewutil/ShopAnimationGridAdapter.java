/*
 * Binds hot-goods entries into a RecyclerView grid, each cell showing name, price with a yen sign,
 * subtitle and image, and opening ShopGoodsDetails with the goods id when the image is tapped. The
 * item count comes from mItems, a list of ids filled one per entry by the constructor, while cell
 * data is read from list at the same position, so both must stay the same length.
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

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.shop.activity.ShopGoodsDetails;
import com.jalnorel.cungualliance.shop.entity.ShopHotGoodsInfo;
import com.jalnorel.cungualliance.utils.Img_headUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopAnimationGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<Integer> mItems;
    /**
     * Held by reference; edits to the caller's list appear at the next bind, but the count changes
     * only through addItem.
     */
    private ArrayList<ShopHotGoodsInfo> list;
    private int mCurrentItemId = 0;

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView money;
        public final TextView subname;
        public final ImageView img;


        public SimpleViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.shop_hot_product_name);
            money = (TextView) view.findViewById(R.id.shop_hot_product_money);
            subname = (TextView) view.findViewById(R.id.shop_hot_product_subname);
            img = (ImageView) view.findViewById(R.id.shop_hot_product_img);
        }
    }

    public ShopAnimationGridAdapter(Context context, ArrayList<ShopHotGoodsInfo> list) {
        mContext = context;
        mItems = new ArrayList<>(list.size());

        // For a list of n entries mItems ends as the ids 0 to n-1.
        for (int i = 0; i < list.size(); i++) {
            addItem(i);
        }

        this.list = list;
    }


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_recycler_grid_item, parent, false);
        return new SimpleViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SimpleViewHolder) holder).name.setText(list.get(position).getName());
        ((SimpleViewHolder) holder).money.setText("￥" + list.get(position).getPrice());
        ((SimpleViewHolder) holder).subname.setText(list.get(position).getSubname());
        // Image URL is the image host prefix joined to the entry's relative main_pic path.
        Img_headUtil.load_img_head(mContext, AppConfig.SERVER_HOST_IMG + list.get(position).getMain_pic(), ((SimpleViewHolder) holder).img);
        ((SimpleViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The details screen reads the goods id under "id"; NEW_TASK is needed when
                // mContext is not an Activity.
                bundle.putString("id", list.get(position).getId());
                intent.setClass(mContext, ShopGoodsDetails.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Adds only an id; the caller must put the matching entry into list at the same position or
     * binding reads past its end.
     */
    public void addItem(int position) {
        final int id = mCurrentItemId++;
        mItems.add(position, id);
        notifyItemInserted(position);
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

}
