/*
 * Fills device-record rows with each entry's trigger code, POS type and add time. The time is
 * passed through ConvertTime.converttime1 before display.
 */
package com.jalnorel.cungualliance.activity.Equipment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.ArrayList;

/**
 *
 * 设备记录
 *
 */

public class EquipmentRecordOneAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EquipmentListInfo> list;
    private ProgressDialog pbDialog;

    public EquipmentRecordOneAdapter(Context context, ArrayList<EquipmentListInfo> list) {
        this.context = context;
        this.list = list;
        pbDialog = new ProgressDialog(context);
        pbDialog.setMessage("请稍候...");
    }

    @Override
    public int getCount() {
        // The count is null-safe, so a null list yields an empty view; getItem and getView index
        // the list without a check.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The three TextViews are looked up once per inflated row and read back from the tag when
        // a row is recycled.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_record_one_listview_item, null);
            holder.text_sn = (TextView)convertView.findViewById(R.id.equipment_record_one_item_sn);
            holder.text_type = (TextView)convertView.findViewById(R.id.equipment_record_one_item_type);
            holder.text_time = (TextView)convertView.findViewById(R.id.equipment_record_one_item_time);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }

        // Every field is written on each bind, so a recycled row never keeps text from the entry
        // it showed before.
        holder.text_sn.setText(list.get(position).getTrigger_code());
        holder.text_type.setText(list.get(position).getPos_type());
        holder.text_time.setText(ConvertTime.converttime1(list.get(position).getAddtime()));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class Holder{
        TextView text_sn;
        TextView text_type;
        TextView text_time;

    }
}
