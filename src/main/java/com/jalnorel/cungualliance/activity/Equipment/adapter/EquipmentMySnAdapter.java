/*
 * Binds a list of SN entries to rows that show each entry's trigger code and whether it is
 * activated, reusing inflated rows through a Holder kept in the view's tag.
 */
package com.jalnorel.cungualliance.activity.Equipment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;

import java.util.ArrayList;

/**
 * 我的SN码的listView的适配器
 */
public class EquipmentMySnAdapter extends BaseAdapter{
    private Context context;
    //存放数据的集合
    private ArrayList<EquipmentListInfo> snList;

    public EquipmentMySnAdapter(Context context, ArrayList<EquipmentListInfo> snList) {
        this.context = context;
        this.snList = snList;
    }
    @Override
    public int getCount() {
        // A null list is shown as empty. getItem and getView index the list directly, which is
        // only done for positions below this count.
        return snList == null ? 0 : snList.size();
    }
    @Override
    public Object getItem(int position) {
        return snList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are inflated only when no recycled view is offered. A recycled view brings its
        // Holder back from the tag instead of repeating findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_my_sn_item, null);
            holder = new Holder();
            holder.item_code = (TextView)convertView.findViewById(R.id.equipment_my_sn_item_code);
            holder.item_activited = (TextView)convertView.findViewById(R.id.equipment_my_sn_item_activited);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        EquipmentListInfo eli = snList.get(position);
        holder.item_code.setText(eli.getTrigger_code());
        // Only the exact string "1" counts as activated. Any other value shows the not-activated
        // label and sets its text color to black.
        if(eli.getIs_activated().equals("1")){
            holder.item_activited.setText("已激活");
        }else{
            holder.item_activited.setText("未激活");
            holder.item_activited.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    class Holder{
        private TextView item_code;
        private TextView item_activited;
    }
}
