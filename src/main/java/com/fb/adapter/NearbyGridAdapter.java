/*
 * Fills a grid of nearby users from a list of string-keyed maps, reading "facePath", "userId",
 * "distance" and "userGender" from each map. getView reuses each cell's views through a Holder
 * kept in the view tag. It then loads the avatar with Glide, makes an avatar tap open the user
 * profile screen for that id, shortens the distance text and picks a gender icon. The list is held
 * by reference and only read here.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附近的人GridView适配器
 */
public class NearbyGridAdapter extends BaseAdapter {
    /**
     * Each map is one user. getView casts values by key, so facePath and distance must be Strings
     * and userGender an Integer, or the cast throws.
     */
    private ArrayList<HashMap<String, Object>> items;
    private Context context;

    public NearbyGridAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position outside the list returns the given view unchanged, without binding.
        if (position < 0 || position >= items.size()) {
            return convertView;
        }
        // On first inflate the holder is stored as the view tag, so recycled views skip the
        // findViewById lookups.
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_grid, null);
            holder = new Holder();
            holder.facePath = (ImageView) convertView.findViewById(R.id.user_head);
            holder.distance = (TextView) convertView.findViewById(R.id.user_location);
            holder.male = (ImageView) convertView.findViewById(R.id.user_gender);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // 设置头像
        String facePath = (String) items.get(position).get("facePath");
        if (facePath != null && facePath.length() > 0) {
            GlideUtils.loadImgdoAnim(
                    context,
                    holder.facePath,
                    facePath);
            // Tagging the view with the URL, and clearing both image and tag in the else branch,
            // means a recycled cell never keeps an earlier user's avatar.
            holder.facePath.setTag(facePath);
        } else {
            holder.facePath.setImageDrawable(null);
            holder.facePath.setTag(null);
        }
        if (items.get(position).get("userId") != null) {
            final String userId = items.get(position).get("userId").toString();
            holder.facePath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile with the id under the "userid" key. The transition that
                    // follows casts the context to Activity, so the adapter must be built with an
                    // Activity.
                    Intent intent = new Intent(context, UserInfoActivityNew.class);
                    Bundle b = new Bundle();
                    b.putString("userid", userId);
                    intent.putExtras(b);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            });
        } else {
            // Removes a click listener left over from the user who previously occupied this
            // recycled cell.
            holder.facePath.setOnClickListener(null);
        }

        // 设置距离公里
        String str = "0km";
        if (items.get(position).get("distance") != null
                && !"".equals(items.get(position).get("distance"))) {
            String songkm = (String) items.get(position).get("distance");
            // Keeps the first four characters and appends the unit without rounding. For example,
            // "1.23456" becomes "1.23km" and "0.5" becomes "0.5km".
            if (songkm.length() > 4) {
                songkm = songkm.substring(0, 4) + "km";
            } else {
                songkm = songkm + "km";
            }
            str = songkm;
        }
        holder.distance.setText(str);

        // A missing gender is treated as 0, so it shows the same icon as an explicit 0.
        Integer userGender = (Integer) items.get(position).get("userGender");
        if (userGender == null) {
            userGender = 0;
        }

        // 0 selects the girl icon, and any other value selects the boy icon.
        if (userGender == 0) { // 性别
            holder.male.setBackgroundResource(R.drawable.icon_peoplenearby_girl);
        } else {
            holder.male.setBackgroundResource(R.drawable.icon_peoplenearby_boy);
        }
        return convertView;
    }

    /**
     * Caches the avatar, distance and gender views for one cell so recycled cells can be rebound
     * without new lookups.
     */
    class Holder extends ListviewHolder {
        ImageView facePath;
        TextView distance;
        ImageView male;
    }
}
