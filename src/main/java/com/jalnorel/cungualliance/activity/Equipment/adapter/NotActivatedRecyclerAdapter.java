/*
 * Adapts shipped but inactive device records to a RecyclerView. onCreateViewHolder inflates a row,
 * and ViewHolder looks up its three text views once. onBindViewHolder then copies the code, the
 * type and the formatted time of the bean at that position into them. The item count follows the
 * shared list and is 0 while that list is null.
 */
package com.jalnorel.cungualliance.activity.Equipment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.NotActivatedInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

/**
 * 已发货未激活列表的适配器: 每行显示机器编码、机型和发货时间。
 */
public class NotActivatedRecyclerAdapter extends RecyclerView.Adapter<NotActivatedRecyclerAdapter.ViewHolder> {
    private Context context;
    //存放数据的集合, 与界面共用同一个对象, 追加后 notifyDataSetChanged 即可
    private ArrayList<NotActivatedInfo.DataBean.ListBean> list;

    public NotActivatedRecyclerAdapter(Context context, ArrayList<NotActivatedInfo.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout parameters from
        // the RecyclerView, which adds the view itself later.
        View view = LayoutInflater.from(context).inflate(R.layout.not_activated_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotActivatedInfo.DataBean.ListBean bean = list.get(position);
        holder.text_sn.setText(bean.getTrigger_code());
        holder.text_type.setText(bean.getPos_type());
        // addtime is a String and is passed unparsed to ConvertTime.converttime1.
        holder.text_time.setText(ConvertTime.converttime1(bean.getAddtime()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * static so that holders keep no reference to the adapter. The view lookups run once per
     * holder, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_sn;
        TextView text_type;
        TextView text_time;

        ViewHolder(View itemView) {
            super(itemView);
            text_sn = (TextView) itemView.findViewById(R.id.not_activated_item_sn);
            text_type = (TextView) itemView.findViewById(R.id.not_activated_item_type);
            text_time = (TextView) itemView.findViewById(R.id.not_activated_item_time);
        }
    }
}
