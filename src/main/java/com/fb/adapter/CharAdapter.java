/*
 * Lists recharge options, one map per row, showing each option's credit amount and its unit price
 * followed by a string resource suffix. initData stores the list that the counting and binding
 * methods read, so it has to run before the adapter is used. Rows are reused through a Holder
 * stored in each row's tag.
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

public class CharAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> dataList;

    private Context context;

    public CharAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so a list that is already shown does
     * not redraw by itself.
     */
    public void initData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }

    @Override public int getCount() {
        return dataList.isEmpty() ? 0 : dataList.size();
    }

    @Override public Object getItem(int position) {
        return dataList.isEmpty() ? null : dataList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    class Holder {
        TextView tvPrice;
        TextView tvCoin;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.send_gift_view_charge_item, null);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.charge_item_price);
            holder.tvCoin = (TextView) convertView.findViewById(R.id.charge_item_coin);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HashMap<String, String> info = dataList.get(position);
        // Both values come from the map as strings; the price line then appends the text of
        // R.string.live_txt29.
        holder.tvCoin.setText((info.get("credit")).toString());
        holder.tvPrice.setText((info.get("unitPrice")).toString() + context.getString(R.string.live_txt29));

        return convertView;
    }
}
