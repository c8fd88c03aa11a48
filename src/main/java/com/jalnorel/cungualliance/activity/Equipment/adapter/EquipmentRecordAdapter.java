/*
 * Binds transfer records to ListView rows, using a recycled Holder kept in the view tag. For each
 * position, getView shows the receiver's name and level, the device count with its unit and the
 * formatted add time. It also sets a click listener that starts EquipmentRecordOne with the
 * record's usid. A null list gives zero rows.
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
import com.jalnorel.cungualliance.activity.Equipment.EquipmentRecordOne;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

/**
 *
 * 下拨记录
 *
 */

public class EquipmentRecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EquipmentListInfo> list;

    /**
     * One row per transfer: the receiving agent's name and level, the number of devices and the
     * time. Tapping a row opens EquipmentRecordOne with the devices sent to that agent.
     */
    public EquipmentRecordAdapter(Context context, ArrayList<EquipmentListInfo> list) {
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
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new row is inflated and wired to its child views; a reused row takes its Holder
        // from the tag.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_record_listview_item, null);
            holder.text_name = (TextView)convertView.findViewById(R.id.equipment_record_item_name);
            holder.text_level = (TextView)convertView.findViewById(R.id.equipment_record_item_level);
            holder.text_num = (TextView)convertView.findViewById(R.id.equipment_record_item_num);
            holder.text_time = (TextView)convertView.findViewById(R.id.equipment_record_item_time);
            holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.equipment_record_item_rl);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        EquipmentListInfo info = list.get(position);
        holder.text_name.setText(info.getName());
        holder.text_level.setText(info.getLevelname());
        // The count is concatenated with the unit, so a count of 5 shows as "5台".
        holder.text_num.setText(info.getCount() + "台");
        // The time text comes entirely from ConvertTime.converttime1, the formatter also used by
        // the not-activated list and the message detail screen, so a change there changes all
        // three.
        holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
        // Reset on every bind so that a reused row opens the record now at its position, not the
        // one it showed before.
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下拨记录详情: 接收方的 usid 以 "equipment_usid" 传给下一页
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The list is read again at click time. If the list has changed since the row was
                // bound, the usid at this index belongs to whatever record is there now.
                bundle.putString("equipment_usid", list.get(position).getUsid());
                intent.putExtras(bundle);
                intent.setClass(context, EquipmentRecordOne.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class Holder{
        TextView text_name;
        TextView text_level;
        TextView text_num;
        TextView text_time;
        RelativeLayout item_rl;
    }
}
