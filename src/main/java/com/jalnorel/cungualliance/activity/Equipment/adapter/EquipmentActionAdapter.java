/*
 * Binds a list of agents to ListView rows and reuses recycled rows through a Holder stored in the
 * view's tag. For each position, getView fills in the name and level and attaches a click listener
 * that starts EquipmentActionOne with that agent's usid. getCount returns 0 while the list is
 * null, so no row is requested until a list is given.
 */
package com.jalnorel.cungualliance.activity.Equipment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.EquipmentActionOne;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;

import java.util.ArrayList;

/**
 *
 * 设备划拨 选择代理商
 *
 */

public class EquipmentActionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EquipmentListInfo> list;

    /**
     * One row per agent, with name and level. Tapping a row opens EquipmentActionOne for that
     * agent. The list is kept by reference, so rows appended by the activity show after notify.
     */
    public EquipmentActionAdapter(Context context, ArrayList<EquipmentListInfo> list) {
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
        // Row ids are just positions, so a row's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new row is inflated and has its child views looked up. A recycled convertView
        // already carries its Holder in the tag, which saves the findViewById calls.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_action_listview_item, null);
            holder.text_name = (TextView)convertView.findViewById(R.id.equipment_action_item_name);
            holder.text_level = (TextView)convertView.findViewById(R.id.equipment_action_item_level);
            holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.equipment_action_item_rl);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        holder.text_name.setText(list.get(position).getName());
        holder.text_level.setText(list.get(position).getLevelname());
        // A new listener is set on every bind and replaces the one left from the row's previous
        // position, so a recycled row opens the agent now at its position. position is final so
        // the anonymous class can capture it.
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下拨给该代理商: 代理商的 usid 以 "equipment_usid" 传给下一页
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The list is read at click time, so the usid comes from whatever object sits at
                // this index when the row is tapped.
                bundle.putString("equipment_usid", list.get(position).getUsid());
                intent.putExtras(bundle);
                intent.setClass(context, EquipmentActionOne.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class Holder{
        TextView text_name;
        TextView text_level;
        RelativeLayout item_rl;
    }
}
