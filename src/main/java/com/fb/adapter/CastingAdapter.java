/*
 * Shows a list of face images with rank numbers, one map per row, loaded through ImageLoaders with
 * a fallback drawable. initData must run before the list is shown, because the counting and
 * binding methods read the list it stores. With more than three entries, only the first three rows
 * show their number; with three or fewer, every row shows it.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.image.ImageLoaders;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class CastingAdapter extends BaseAdapter {
    private ArrayList<HashMap<String,String>> list;
    private Context context;

    public CastingAdapter(Context context) {
        this.context=context;
    }

    /**
     * Only stores the list and does not call notifyDataSetChanged, so a list that is already shown
     * needs that call to redraw.
     */
    public void initData(ArrayList<HashMap<String,String>> list) {
        this.list=list;
    }

    @Override public int getCount() {
        return list.size();
    }

    @Override public Object getItem(int position) {
        return list.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    class Holder {
        CircleImageView rankImg;
        TextView rankTv;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.casting_info_item, null);
            holder.rankImg = (CircleImageView) convertView.findViewById(R.id.rast_img);
            holder.rankTv = (TextView) convertView.findViewById(R.id.rast_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HashMap<String,String> map = list.get(position);

        if (list != null && !list.isEmpty()) {
            // Example: with five entries, positions 0 to 2 show 1, 2 and 3 and positions 3 and 4
            // hide the number; with three entries all three show.
            if (list.size() > 3) {
                ImageLoaders.setsendimg(map.get("facePath"), holder.rankImg, R.drawable.welcome_logo);
                if (position > 2) {
                    // INVISIBLE hides the number but keeps the space it takes in the row layout.
                    holder.rankTv.setVisibility(View.INVISIBLE);
                } else {
                    holder.rankTv.setVisibility(View.VISIBLE);
                }
                // The number is one-based: position 0 shows "1".
                holder.rankTv.setText(position + 1 + "");
            } else {
                ImageLoaders.setsendimg(map.get("facePath"), holder.rankImg, R.drawable.welcome_logo);
                holder.rankTv.setVisibility(View.VISIBLE);
                holder.rankTv.setText(position + 1 + "");
            }
        }
        return convertView;
    }

}
