/*
 * Renders offline address entries as list rows with a name, a contact line, a phone line and a
 * single combined address line. Row views are reused through a Holder kept in each view's tag, so
 * the four TextView lookups happen only when a row is first inflated.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.entity.OffLine_Address_List;

import java.util.ArrayList;

public class OffLine_Address_list_Adapter extends BaseAdapter{
	private Context context;
	private ArrayList<OffLine_Address_List> list;
	public OffLine_Address_list_Adapter(Context context,ArrayList<OffLine_Address_List> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows; getItem and getView still
		// index the list directly and expect it to be non-null.
		return list!=null ? list.size():0;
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
		Holder holder ;
		if (convertView ==null){
			 holder = new Holder();
			// Inflating with a null parent lets the list view apply its own default row layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.offline_address_listview_item,null);
			holder.text_name = (TextView) convertView.findViewById(R.id.offline_name);
			holder.text_contacts = (TextView) convertView.findViewById(R.id.offline_contacts);
			holder.text_phone = (TextView) convertView.findViewById(R.id.offline_phone);
			holder.text_address = (TextView) convertView.findViewById(R.id.offline_address);
			
			convertView.setTag(holder);
		}else{
			 holder = (Holder) convertView.getTag();
		}
		OffLine_Address_List info = list.get(position);
		holder.text_name.setText(info.getName());
		// Each detail line is a fixed caption followed by the raw field value.
		holder.text_contacts.setText("联系人："+info.getContacts());
		holder.text_phone.setText("电话："+info.getPhone());
		// Province, city, country and street are joined with no separator, so parts "A", "B", "C",
		// "D" print as the caption followed by "ABCD".
		holder.text_address.setText("地址："+info.getProvince()+info.getCity()+info.getCountry()+info.getAddress());
		return convertView;
	}
	
	class Holder{
		TextView text_name;
		TextView text_contacts;
		TextView text_phone;
		TextView text_address;
	}

}
