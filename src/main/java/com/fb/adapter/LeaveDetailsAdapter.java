/*
 * Lists leave entries from string maps. Each row shows the "lastUpdate" value with every letter T
 * turned into a space, and recycled rows reuse a Holder kept in the view tag.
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

public class LeaveDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HashMap<String, String>> dataList;

    public LeaveDetailsAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.mContext = context;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so fillConvertView never runs against null data.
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
        Holder mHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.leave_layout_details_item, null);
            mHolder = new Holder();
            mHolder.tvSTime = (TextView) convertView.findViewById(R.id.leave_item_stime);
            mHolder.tvReason = (TextView) convertView.findViewById(R.id.leave_item_reason);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        fillConvertView(mHolder, position);
        return convertView;
    }

    private void fillConvertView(Holder holder, int position) {
        HashMap<String, String> dataM = dataList.get(position);
        String time = dataM.get("lastUpdate");
        // Every map must hold "lastUpdate", or time is null and the replace call throws.
        // replaceAll treats "T" as a regex matching a literal T, so "aTb" becomes "a b"; any other
        // T in the text is replaced too.
        holder.tvSTime.setText(time.replaceAll("T", " "));
    }

    class Holder {
        TextView tvSTime;
        TextView tvReason;
    }
}
