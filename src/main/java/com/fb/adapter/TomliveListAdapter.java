/*
 * Builds rows for live-course entries, each a string map holding teacher, course and status
 * fields. getView inflates a row once, sizes its course-intro area from the screen width and
 * caches the child views in a ViewHolder. initOperation then fills them on every bind: durations
 * and counts through format strings, the intro and face images through ImageLoaders, the teacher's
 * place from a continent value or a country name looked up in CommonOpenHelper, and a status line
 * with a red or green icon. Tapping the face opens UserInfoActivityNew for that row's user. The
 * context is cast to Activity for the screen width and for the transition, so the adapter must be
 * built with an Activity.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.db.CommonOpenHelper;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.image.ImageLoaders;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class TomliveListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> items;

    public TomliveListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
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
                view = LayoutInflater.from(context).inflate(R.layout.tomlive_list_item, null);
                holder = new ViewHolder();

                holder.name = (TextView) view.findViewById(R.id.tomlive_teacher_name);
                holder.face = (CircleImageView) view.findViewById(R.id.tomlive_teacher_face);
                holder.nation = (TextView) view.findViewById(R.id.tomlive_teacher_nation);
                holder.headLayout = (LinearLayout) view.findViewById(R.id.tomlive_item_head);
                holder.courseIntroLayout = (RelativeLayout) view.findViewById(R.id.tomlive_course_info_layout);

                // Sizing happens only when a row is first inflated; recycled rows keep the params
                // set at that time.
                int screenWidth = DialogUtil.getScreenWidth((Activity) context);
                // The intro area is 0.64 of the screen width in height: on a screen 1080 pixels
                // wide it is 1080 by 691 (691.2 truncated).
                float screenHeight = screenWidth * 0.64F;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, (int) screenHeight);
                // The new params replace the ones from the layout file, so the rule placing the
                // area under the header must be set again here.
                params.addRule(RelativeLayout.BELOW, R.id.tomlive_item_head);
                holder.courseIntroLayout.setLayoutParams(params);

                holder.courseName = (TextView) view.findViewById(R.id.tomlive_course_name);
                double maxW = 0.8;
                // Caps the course name at 80% of the screen width, for example 864 pixels on a
                // 1080-pixel screen.
                holder.courseName.setMaxWidth((int) (screenWidth * maxW));
                holder.statusName = (TextView) view.findViewById(R.id.tomlive_status_name);
                holder.statusIcon = (ImageView) view.findViewById(R.id.tomlive_status_icon);
                holder.infoBg = (ImageView) view.findViewById(R.id.tomlive_course_info_bg);
                holder.time = (TextView) view.findViewById(R.id.tomlive_teacher_time);
                holder.number = (TextView) view.findViewById(R.id.tomlive_teacher_number);
                holder.numbers = (TextView) view.findViewById(R.id.tomlive_teacher_numbers);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            initOperation(position, holder);

        }
        return view;
    }

    private void initOperation(int position, final ViewHolder holder) {

        // getDataStr returns "" for missing keys, so every field read below is non-null.
        final HashMap<String, String> item = items.get(position);
        final String userId = getDataStr(item, "userId");
        final String facePath = getDataStr(item, "facePath");
        final String teacherName = getDataStr(item, "teacherName");
        final String teacherNation = getDataStr(item, "teacherNation");
        final String courseName = getDataStr(item, "courseName");
        final String courseIntroPath = getDataStr(item, "courseIntroPath");
        final String status = getDataStr(item, "status");
        final String courseTime = getDataStr(item, "courseTime");
        final String isSelf = getDataStr(item, "isSelf");
        final String contient = getDataStr(item, "contient");
        final String totalDuration = getDataStr(item, "totalDuration");
        final String actualEntryCount = getDataStr(item, "actualEntryCount");
        final String totalEntryCount = getDataStr(item, "totalEntryCount");


        // The raw duration and count strings are passed into the format resources as they are,
        // with no parsing.
        holder.time.setText(String.format(context.getResources().getString(R.string.total_duration), totalDuration));
        holder.number.setText(actualEntryCount + "");
        holder.numbers.setText(String.format(context.getResources().getString(R.string.total_entry_count), totalEntryCount));


        ImageLoaders.setsendimg(courseIntroPath, holder.infoBg, R.color.gainsboro);
        ImageLoaders.setsendimg(facePath, holder.face, R.drawable.default_face);

        holder.name.setText(teacherName);

        // The language type only affects the country-name lookup below.
        int type;
        if (FuncUtil.isAppSystemCn(context)) {//简体中文
            type = 1;
        } else {
            type = 2; // 繁体中文、英文
        }
        // The teacher's nation value is the key for the lookup, which runs on every bind.
        String countryName = CommonOpenHelper.queryCountryName(context, type, teacherNation);

        // A non-empty continent value takes precedence over the looked-up country name.
        if (!TextUtils.isEmpty(contient)) {
            holder.nation.setText(FuncUtil.getConstate(context, contient));
        } else {
            holder.nation.setText(countryName);
        }


        holder.courseName.setText(courseName);
        // Starts empty, so any status other than "0", "1" or "2" clears the status text a recycled
        // row had shown.
        String statusName = "";
        // Status "0" shows a red icon and the text "<courseTime> <begin text>".
        if ("0".equals(status)) {//提前直播
            holder.statusIcon.setImageResource(R.drawable.notice_bg_red);
            String time = courseTime + " " + context.getResources().getString(R.string.fb_main_tomlive_begin);
            statusName = time;
        } else if ("2".equals(status) || "1".equals(status)) {
            if ("1".equals(status)) {
                // Status "1" gives the current user's own course a green icon and the can-show
                // text; for anyone else it looks like status "0", a red icon with the start time.
                if ("1".equals(isSelf)) {
                    holder.statusIcon.setImageResource(R.drawable.notice_bg_green);
                    statusName = context.getResources().getString(R.string.fb_main_tomlive_can_show);
                } else {
                    holder.statusIcon.setImageResource(R.drawable.notice_bg_red);
                    String time = courseTime + " " + context.getResources().getString(R.string.fb_main_tomlive_begin);
                    statusName = time;
                }

            } else {
                holder.statusIcon.setImageResource(R.drawable.notice_bg_green);
                statusName = context.getResources().getString(R.string.fb_main_tomlive_showing);
            }
        }
        holder.statusName.setText(statusName);


        // A new listener is set on each bind and captures this row's userId, so a recycled face
        // view opens the user it currently shows.
        holder.face.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent_userinfo = new Intent(context, UserInfoActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", userId);
                intent_userinfo.putExtras(bundle);
                context.startActivity(intent_userinfo);
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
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


    /**
     * Holds the child views found once at inflation, so later binds skip findViewById.
     */
    class ViewHolder {
        TextView name;
        CircleImageView face;
        TextView nation;
        TextView statusName;
        TextView courseName;
        ImageView statusIcon;
        ImageView infoBg;
        LinearLayout headLayout;
        RelativeLayout courseIntroLayout;
        TextView time;
        TextView number;
        TextView numbers;
    }


}
