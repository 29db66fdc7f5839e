/*
 * Lists invitation reward records, each a map of Object values. Each row shows "mobile",
 * "lastUpdate" and "rewardFb" in three text views, and recycled rows reuse an InvateHolder from
 * the view tag.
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

public class InvateDetailsAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> dataList;
    private Context context;

    public InvateDetailsAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so fillData is never reached with a null dataList.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvateHolder holder;
        if (convertView == null) {
            holder = new InvateHolder();
            convertView = View.inflate(context, R.layout.invate_details_item, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.invate_tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.invate_tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.invate_tv3);
            convertView.setTag(holder);
        } else {
            holder = (InvateHolder) convertView.getTag();
        }
        fillData(holder, position);
        return convertView;
    }

    private void fillData(InvateHolder holder, int position) {
        HashMap<String, Object> map = dataList.get(position);
        // String.valueOf turns a missing key into the text "null" instead of throwing, so
        // incomplete maps still render.
        String reward = String.valueOf(map.get("rewardFb"));
        String data = String.valueOf(map.get("lastUpdate"));
        String nickName = String.valueOf(map.get("mobile"));
        holder.tv1.setText(nickName);
        holder.tv2.setText(data);
        // A reward of 50 displays as "+50FB".
        holder.tv3.setText("+" + reward + "FB");
    }


    class InvateHolder {
        TextView tv1, tv2, tv3;
    }
}
