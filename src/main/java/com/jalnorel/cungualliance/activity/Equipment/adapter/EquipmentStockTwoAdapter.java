/*
 * Shows one member's devices, each row carrying the trigger code, POS type and an activation
 * status. Rows are recycled through a Holder stored in the view's tag.
 */
package com.jalnorel.cungualliance.activity.Equipment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;

import java.util.ArrayList;

/**
 *
 * 设备库存
 *
 */

public class EquipmentStockTwoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EquipmentListInfo> list;
    private ProgressDialog pbDialog;

    public EquipmentStockTwoAdapter(Context context, ArrayList<EquipmentListInfo> list) {
        this.context = context;
        this.list = list;
        pbDialog = new ProgressDialog(context);
        pbDialog.setMessage("请稍候...");
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView assume a non-null list.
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
        // Inflation and view lookup happen only for a new row; recycled rows take their Holder
        // back from the tag.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_stock_two_listview_item, null);
            holder.text_sn = (TextView)convertView.findViewById(R.id.equipment_stock_two_item_sn);
            holder.text_type = (TextView)convertView.findViewById(R.id.equipment_stock_two_item_type);
            holder.status1 = (LinearLayout) convertView.findViewById(R.id.equipment_stock_two_item_status1);
            holder.status2 = (TextView) convertView.findViewById(R.id.equipment_stock_two_item_status2);
            holder.time = (TextView) convertView.findViewById(R.id.equipment_stock_two_item_time);

            holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.equipment_stock_two_item_rl);

            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }

        holder.text_sn.setText(list.get(position).getTrigger_code());
        holder.text_type.setText(list.get(position).getPos_type());

        // Only the string "1" counts as activated: status1 is shown, status2 is hidden, and the
        // time field is filled from getTransTime. Both branches set both visibilities, so a
        // recycled row never shows both status views at once.
        if(list.get(position).getIs_activated().equals("1")){
            holder.status1.setVisibility(View.VISIBLE);
            holder.status2.setVisibility(View.GONE);
            holder.time.setText(list.get(position).getTransTime());
        }else{
            // For any other value, status1 is hidden and status2 is shown.
            holder.status1.setVisibility(View.GONE);
            holder.status2.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class Holder{
        TextView text_sn;
        TextView text_type;
        RelativeLayout item_rl;
        LinearLayout status1;
        TextView status2;
        TextView time;
    }
}
