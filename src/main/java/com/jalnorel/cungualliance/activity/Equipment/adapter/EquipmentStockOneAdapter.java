/*
 * Lists members' device stock, showing a name, a level name and three device counts per row, and
 * opens EquipmentStockTwo for the tapped member. Rows are recycled through a Holder kept in the
 * view's tag. Each bind rewrites both the text and the click listener, so a reused row reflects
 * its current position.
 */
package com.jalnorel.cungualliance.activity.Equipment.adapter;

import android.app.ProgressDialog;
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
import com.jalnorel.cungualliance.activity.Equipment.EquipmentStockTwo;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;

import java.util.ArrayList;

/**
 *
 * 设备库存
 *
 */

public class EquipmentStockOneAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EquipmentListInfo> list;
    private ProgressDialog pbDialog;

    public EquipmentStockOneAdapter(Context context, ArrayList<EquipmentListInfo> list) {
        this.context = context;
        this.list = list;
        pbDialog = new ProgressDialog(context);
        pbDialog.setMessage("请稍候...");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView index the list directly.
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
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_stock_one_listview_item, null);
            holder.text_name = (TextView)convertView.findViewById(R.id.equipment_stock_one_item_name);
            holder.text_level = (TextView)convertView.findViewById(R.id.equipment_stock_one_item_level);

            holder.item_num1 = (TextView)convertView.findViewById(R.id.equipment_stock_one_item_num1);
            holder.item_num2 = (TextView)convertView.findViewById(R.id.equipment_stock_one_item_num2);
            holder.item_num3 = (TextView)convertView.findViewById(R.id.equipment_stock_one_item_num3);

            holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.equipment_stock_one_item_rl);

            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        holder.text_name.setText(list.get(position).getName());
        holder.text_level.setText(list.get(position).getLevelname());
        // The listener is set again on every bind, replacing the one a recycled row carried. A tap
        // therefore always opens the stock of the member now at this position, not the one the row
        // first showed.
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is made explicit with setClass and is started from the context passed
                // to the adapter.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The member's usid travels under the key "equipment_usid", which EquipmentStockTwo
                // reads.
                bundle.putString("equipment_usid", list.get(position).getUsid());
                intent.putExtras(bundle);
                intent.setClass(context, EquipmentStockTwo.class);
                context.startActivity(intent);
            }
        });

        // The three counts are the activated number, the lfid number and the total. Each is shown
        // with the unit 台 appended; for example, a total of 5 reads 5台.
        holder.item_num1.setText(list.get(position).getActivied_num() + "台");
        holder.item_num2.setText(list.get(position).getLfid_num() + "台");
        holder.item_num3.setText(list.get(position).getTotal() + "台");

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class Holder{
        TextView text_name;
        TextView text_level;
        RelativeLayout item_rl;
        TextView item_num1;
        TextView item_num2;
        TextView item_num3;
    }
}
