/*
 * Shows address records in a list view, one row per map, with the address line, contact name and
 * phone read from fixed keys. setDataList swaps in a new list and asks the view to redraw. getView
 * reuses rows through a Holder stored in the row's tag.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> dataList;

    /**
     * Replaces the whole backing list and calls notifyDataSetChanged, so the attached list view
     * queries the count again and rebinds the visible rows.
     */
    public void setDataList(ArrayList<HashMap<String, Object>> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public AddressAdapter(Context context, ArrayList<HashMap<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public int getCount() {
        return dataList.isEmpty() ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.isEmpty() ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        TextView tvAddr;
        TextView tvName;
        TextView tvPhone;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressAdapter.Holder holder;
        if (convertView == null) {
            holder = new AddressAdapter.Holder();
            convertView = View.inflate(context, R.layout.address_layout_item, null);
            holder.tvAddr = (TextView) convertView.findViewById(R.id.addr_item_address);
            holder.tvName = (TextView) convertView.findViewById(R.id.addr_item_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.addr_item_phone);
            convertView.setTag(holder);
        } else {
            holder = (AddressAdapter.Holder) convertView.getTag();
        }
        HashMap<String, Object> stringObjectHashMap = dataList.get(position);
        // The leading empty string turns this into string concatenation. District and address are
        // joined with no separator, and a missing key appears as the text "null".
        holder.tvAddr.setText("" + stringObjectHashMap.get("district") + stringObjectHashMap.get("address"));
        holder.tvName.setText(String.valueOf(stringObjectHashMap.get("contactname")));
        holder.tvPhone.setText(String.valueOf(stringObjectHashMap.get("phone")));
        return convertView;
    }
}
