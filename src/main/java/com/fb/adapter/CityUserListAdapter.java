/*
 * Binds user rows from a list of HashMaps into item_city_user views, and tapping a row opens
 * UserInfoActivityNew for that row's user id. getView inflates or reuses a row and its Holder.
 * initCommentOfContent then sets the face, name, distance, biography and gender-age badge, and
 * wires the follow button to one of the two listeners passed in by the caller. The follow button
 * is made invisible when a row is inflated, and the binding only ever sets it invisible again.
 */
package com.fb.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CityUserListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private ArrayList<HashMap<String, Object>> mListItems;
    private String userString;
    private ImageView lastImageView;
    private MediaPlayer player;
    private View.OnClickListener addFollow;
    private View.OnClickListener delFollow;
    boolean playerFlag = false;
    private int mlastposition = -1;

    public CityUserListAdapter(Context c, ArrayList<HashMap<String, Object>> list,
                               View.OnClickListener addFollow,
                               View.OnClickListener delFollow) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mListItems = list;
        this.addFollow = addFollow;
        this.delFollow = delFollow;
    }

    public int getCount() {
        return mListItems == null ? 0 : mListItems.size();
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row map.
        return mListItems == null ? null : position;
    }

    public long getItemId(int position) {
        return position;
    }

    class Holder extends ListviewHolder {
        ImageView facePath;
        TextView nickname;
        TextView historyInfo;
        TextView male;
        TextView distance;
        TextView blog;
        Button isFollow;
        RelativeLayout layoutClick;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position outside 0..size-1 comes back unbound. A new row is inflated with its Holder
        // kept in the view tag, and a recycled row reads the Holder back from that tag.
        if ((position >= 0) && (position < mListItems.size())) {
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_city_user, parent,
                        false);
                holder = new Holder();

                holder.layoutClick = (RelativeLayout)convertView
                        .findViewById(R.id.layout_click);
                holder.facePath = (ImageView) convertView.findViewById(R.id.facePath);
                holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
                holder.historyInfo = (TextView) convertView.findViewById(R.id.historyinfo);
                holder.male = (TextView) convertView.findViewById(R.id.userinfo);
                holder.distance = (TextView) convertView.findViewById(R.id.distance);
                holder.blog = (TextView) convertView.findViewById(R.id.text_blog);
                holder.isFollow = (Button) convertView.findViewById(R.id.button_follow);
                holder.isFollow.setVisibility(View.INVISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            initCommentOfContent(position, holder);
        }
        return convertView;
    }

    //填充各个界面
    private void initCommentOfContent(final int position, Holder holder) {
        String facePath = (String) mListItems.get(position).get("facePath");
        if (facePath != null && facePath.length() > 0) {
            GlideUtils.loadImgdoAnim( mContext, holder.facePath, facePath);
        } else {
            holder.facePath.setImageDrawable(null);
        }
        // The row click is set only when a userId exists. A row without one gets no listener.
        if (mListItems.get(position).get("userId") != null) {
            final String userId = mListItems.get(position).get("userId").toString();
            holder.layoutClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserInfoActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", userId);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Clearing the listener matters for recycled rows, which could otherwise still open
            // the user from the row they showed before.
            holder.layoutClick.setOnClickListener(null);
        }

        String nName= mListItems.get(position).get("nickname").toString();
        holder.nickname.setText(nName);
        // The application object must be a MyApp. The follow button is hidden when the row's
        // nickname equals the nickname in the application's user info, so the match is by name,
        // not by id.
        MyApp myApplication = (MyApp) mContext.getApplicationContext();
        if(nName.equals(myApplication.getUserInfo().getNickname())){
            holder.isFollow.setVisibility(View.INVISIBLE);
        }
        holder.historyInfo.setText((CharSequence) mListItems.get(position).get("historyInfo"));
        // A distance of "3.2" is shown as "3.2km"; a null or empty value hides the view.
        if (mListItems.get(position).get("distance") == null || "".equals(mListItems.get(position).get("distance").toString())) {
            holder.distance.setVisibility(View.GONE);
        } else {
            holder.distance.setText((CharSequence) mListItems.get(position).get("distance") + "km");
            holder.distance.setVisibility(View.VISIBLE);
        }
        // The biography is cast to CharSequence, so a non-text value throws here.
        holder.blog.setText((CharSequence) mListItems.get(position).get("biography"));
        // A missing or empty age hides the badge. Otherwise the gender sets the prefix: userGender
        // 0 gives "F 25" with the female background, and 1 or any other number gives "M 25". A
        // missing gender leaves plain "25" with the default background.
        if (mListItems.get(position).get("age") == null || mListItems.get(position).get("age").equals("")) {
            holder.male.setVisibility(View.GONE);
        } else {
            String age = mListItems.get(position).get("age").toString();
            if (mListItems.get(position).get("userGender") != null) {
                // "userGender" must be stored as an Integer here; any other type fails the cast,
                // and nothing catches it.
                int userGender = (Integer) mListItems.get(position).get("userGender");
                if (userGender == 0) {
                   age = "F " + age;
                    holder.male.setBackgroundResource(R.drawable.textview_female);
                } else if (userGender == 1) {
                    age = "M " + age;
                    holder.male.setBackgroundResource(R.drawable.textview_back);
                } else {
                    age = "M " + age;
                    holder.male.setBackgroundResource(R.drawable.textview_back);
                }
            }else{
                holder.male.setBackgroundResource(R.drawable.textview_back);
            }
            holder.male.setText(age);
            holder.male.setVisibility(View.VISIBLE);
        }
        // The button tag carries the user id, or null when the row has none, so the shared follow
        // listeners can read it from the clicked view.
        holder.isFollow.setTag(mListItems.get(position).get("userId") == null ? null
                : mListItems.get(position).get("userId").toString());
        // "isFollow" is unboxed as a Boolean, so a missing value throws. true gives the cancel
        // style wired to delFollow; false gives the follow style wired to addFollow.
        if ((Boolean) mListItems.get(position).get("isFollow")) {
            holder.isFollow.setBackgroundResource(R.drawable.btn_follow_cancel);
            holder.isFollow.setOnClickListener(delFollow);
        } else {
            holder.isFollow.setBackgroundResource(R.drawable.btn_follow);
            holder.isFollow.setOnClickListener(addFollow);
        }


    }

    public void setUserString(String userString) {
        this.userString = userString;
    }



    public void setMediaPlayer(MediaPlayer mPlayer) {
        this.player = mPlayer;
    }


}
