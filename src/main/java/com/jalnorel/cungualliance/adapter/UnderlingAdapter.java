/*
 * Lists direct agents from EquipmentListInfo entries, showing each one's name and level name. Rows
 * are reused through a Holder in the tag. The row itself has no click handler. Tapping its "set"
 * text starts UnderlingSetActivity with the agent's usid as an extra.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.UnderlingSetActivity;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;

import java.util.ArrayList;

/**
 * 直属代理：每行显示代理的名字和等级，"设置"打开 UnderlingSetActivity 为该代理设置返现金额和截止时间
 */
public class UnderlingAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EquipmentListInfo> list;

    public UnderlingAdapter(Context context, ArrayList<EquipmentListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Unlike some other list adapters here, a null list is not treated as empty, so the list
        // must be non-null.
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.underling_item, null);
            holder.text_name = (TextView) convertView.findViewById(R.id.underling_item_name);
            holder.text_level = (TextView) convertView.findViewById(R.id.underling_item_level);
            holder.text_set = (TextView) convertView.findViewById(R.id.underling_item_set);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.text_name.setText(list.get(position).getName());
        holder.text_level.setText(list.get(position).getLevelname());
        // A new listener is bound on each bind, so a reused row's set button targets the current
        // position. The entry is read from the list only when tapped, so it is whatever sits at
        // that index then.
        holder.text_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // UnderlingSetActivity 读取 "equipment_usid"
                bundle.putString("equipment_usid", list.get(position).getUsid());
                intent.putExtras(bundle);
                intent.setClass(context, UnderlingSetActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        TextView text_name;
        TextView text_level;
        TextView text_set;
    }
}
