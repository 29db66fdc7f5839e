/*
 * Shows users who signed up as rows, each holding a round face image and a nickname. getView
 * inflates a row once and keeps its two views in a ViewHolder. initOperation then loads the face
 * with ImageLoaders and sets the text from the "nickname" key. getDataStr turns any missing key
 * into an empty string.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.image.ImageLoaders;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class TomliveUserSignUpAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> items;

    public TomliveUserSignUpAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }

    @Override
    public HashMap<String, String> getItem(int arg0) {
        return items == null ? null : items.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // With an empty list the incoming view is returned unbound.
        if (position >= 0 && getCount() > 0) {
            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.tomlive_user_signup_list_item, null);
                holder = new ViewHolder();

                holder.name = (TextView) view.findViewById(R.id.tomlive_user_signup_name);
                holder.face = (CircleImageView) view.findViewById(R.id.tomlive_user_signup_face);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            initOperation(position, holder);

        }
        return view;
    }

    private void initOperation(int position, final ViewHolder holder) {

        // Indexes the list directly, so the position must be below getCount.
        final HashMap<String, String> item = items.get(position);
        getDataStr(item, "userId");
        final String facePath = getDataStr(item, "facePath");
        final String nickName = getDataStr(item, "nickname");


        ImageLoaders.setsendimg(facePath, holder.face, R.drawable.default_face);
        // A missing nickname arrives as "", which clears any text left by a recycled row.
        holder.name.setText(nickName);


        holder.face.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
            }
        });

    }


    private String getDataStr(HashMap<String, String> item, String key) {
        String str = "";
        try {
            // A missing key makes get return null and toString throw; the empty catch turns that
            // into "".
            str = item.get(key).toString();
        } catch (Exception e) {
        }
        return str;
    }


    class ViewHolder {

        TextView name;
        CircleImageView face;

    }


}
