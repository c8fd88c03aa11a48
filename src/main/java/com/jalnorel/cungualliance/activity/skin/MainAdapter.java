/*
 * Adapts ImageBean rows to a RecyclerView. Each bind sets the name and loads the picture from the
 * bean's url with Img_headUtil.load_img_head. It also installs a click listener that starts
 * MyQRImageActivity_NEW3 with the bean's id as "id" and its name as "share_text". The count is 0
 * while the list is null.
 */
package com.jalnorel.cungualliance.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.MyQRImageActivity_NEW3;
import com.jalnorel.cungualliance.utils.Img_headUtil;

import java.util.ArrayList;

/**
 * 分享图列表：每行显示图片和名称，点开用这张图生成我的推广二维码（MyQRImageActivity_NEW3）
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ImageBean> list;

    public MainAdapter(Context context, ArrayList<ImageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_pic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so that the click listener captures this bean rather than a position. A later
        // change to the list does not change what an already bound row opens until that row is
        // bound again.
        final ImageBean bean = list.get(position);
        holder.text_name.setText(bean.getName());
        // Called on every bind with the current bean's url, so a recycled holder is given the
        // picture for its new position.
        Img_headUtil.load_img_head(context, bean.getUrl(), holder.img_cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyQRImageActivity_NEW3.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("share_text", bean.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_cover;
        TextView text_name;

        ViewHolder(View itemView) {
            super(itemView);
            img_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            text_name = (TextView) itemView.findViewById(R.id.share_pic_name);
        }
    }
}
