/*
 * Binds a checkable list of devices; each row shows a check box and the device's code and type.
 * The box state comes from each item's isChoosed flag. A tap does not change that flag here.
 * Instead it reports the position and the box's new state through CheckInterface, so the flag
 * changes only if the receiver writes it back and the list is refreshed.
 */
package com.jalnorel.cungualliance.activity.Equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;

import java.util.ArrayList;

/**
 *
 * 选择设备(勾选要下拨的机器)
 *
 */

public class EquipmentActionTwoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EquipmentListInfo> list;
    /**
     * Must be set through setCheckInterface before any check box is tapped, because the click
     * handler calls it without a null check.
     */
    private CheckInterface checkInterface;

    public EquipmentActionTwoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference; the activity changes the selection on it and notifies.
     */
    public void setShoppingCartBeanList(ArrayList<EquipmentListInfo> list) {
        // Stores the reference, not a copy, and refreshes at once. Until this is called, getCount
        // is 0 and no rows are drawn.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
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
        // final so that the click listener below can read holder.check after getView has returned.
        final Holder holder;
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_action_two_listview_item, null);
            holder.check = (CheckBox)convertView.findViewById(R.id.equipment_action_two_item_cb);
            holder.text_sn = (TextView)convertView.findViewById(R.id.equipment_action_two_item_sn);
            holder.text_type = (TextView)convertView.findViewById(R.id.equipment_action_two_item_type);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        EquipmentListInfo info = list.get(position);
        // The state is set on every bind because a recycled row still shows the check state of the
        // item it displayed before.
        holder.check.setChecked(info.isChoosed());
        holder.text_sn.setText(info.getTrigger_code());
        holder.text_type.setText(info.getPos_type());
        // A click listener is used rather than a checked-change listener, so the setChecked call
        // above does not fire the callback. A CheckBox toggles before its click listener runs, so
        // isChecked() inside the handler already holds the new state.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 勾选状态交给界面处理(写回列表、全选框、台数)
                checkInterface.checkGroup(position, holder.check.isChecked());
            }
        });

        return convertView;
    }

    class Holder{
        CheckBox check;
        TextView text_sn;
        TextView text_type;
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * @param position  选项的位置
         * @param isChecked 选项是否选中
         */
        void checkGroup(int position, boolean isChecked);
    }
}
