/*
 * Binds a list of group rows, each a HashMap with keys such as "groupName", "groupId" and
 * "isMember", into item_city_star views. getView inflates or reuses a row and its Holder, then
 * initCommentOfContent fills the row and attaches a click handler whose behaviour depends on
 * membership. For a group not yet joined, the handler shows a confirmation dialog and, on confirm,
 * passes a Bundle to the registered OnCityChatClickListener. For a joined group it opens the chat
 * directly. Two flags, showCityTitle and isCityGroup, are read on every bind and decide which
 * headings, join areas and counts appear.
 */
package com.fb.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fb.R;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.dialog.AlertDialogUtil;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CityStarAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private ArrayList<HashMap<String, Object>> mListItems;
    /**
     * Holds 1 when the first two rows carry section titles and 0 otherwise; it is set through
     * isShowCityTitle.
     */
    private int showCityTitle;
    /**
     * Holds the join dialog opened most recently. Each click on a not-joined row replaces it, and
     * both dialog buttons cancel whatever this field holds when they are pressed.
     */
    private AlertDialogUtil alertDialogUtil = null;
    /**
     * When true, each row's join area follows its "isLocalGroup" flag and the people count is
     * hidden.
     */
    private boolean isCityGroup;


    public CityStarAdapter(Context c, ArrayList<HashMap<String, Object>> list, boolean isCityGroup_) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mListItems = list;
        isCityGroup = isCityGroup_;
    }

    /**
     * The new setting reaches only rows bound after this call.
     */
    public void isShowCityTitle(boolean is){
        if(is){
            showCityTitle=1;
        }else{
            showCityTitle = 0;
        }
    }

    public ArrayList<HashMap<String, Object>> getmListItems() {
        return mListItems;
    }

    /**
     * Replaces the backing list without notifying the list view; getCount and getView read the new
     * list from their next call.
     */
    public void setmListItems(ArrayList<HashMap<String, Object>> mListItems) {
        this.mListItems = mListItems;
    }

    public int getCount() {
        return mListItems == null ? 0 : mListItems.size();
    }

    public Object getItem(int position) {
        return mListItems == null ? null : mListItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class Holder extends ListviewHolder {
        TextView cityTitle;
        ImageView facePath;
        TextView groupName;
        ImageView addImage;
        TextView memberCount;
        ImageView cityChatImage;
        TextView userGroupCountTV;
        LinearLayout mylinear;
    }

    /**
     * A position outside 0..size-1 returns convertView unbound. Otherwise a new row is inflated
     * with its Holder stored as the view tag, or a recycled row reads its Holder back from that
     * tag, so binding never looks views up again.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if ((position >= 0) && (position < mListItems.size())){
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_city_star, parent, false);
                holder = new Holder();

                holder.cityTitle = (TextView) convertView.findViewById(R.id.city_title);
                holder.facePath = (ImageView) convertView.findViewById(R.id.facePath);
                holder.groupName = (TextView) convertView.findViewById(R.id.nickname);
                holder.cityChatImage = (ImageView) convertView.findViewById(R.id.iv_citystar_chat);
                holder.memberCount = (TextView) convertView.findViewById(R.id.user_count);
                holder.mylinear= convertView.findViewById(R.id.group_chat_layout);
                holder.userGroupCountTV = (TextView) convertView
                        .findViewById(R.id.user_group_count);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            initCommentOfContent(position, holder);
        }
        return convertView;
    }


    OnCityChatClickListener onCityChatClickListener;

    public OnCityChatClickListener getOnCityChatClickListener() {
        return onCityChatClickListener;
    }

    public void setOnCityChatClickListener(final OnCityChatClickListener onCityChatClickListener) {
        this.onCityChatClickListener = onCityChatClickListener;
    }

    /**
     * Callback for the host screen: joinGroup receives the Bundle built by a confirmed join
     * dialog, together with the row position and the parsed group id.
     */
    public interface OnCityChatClickListener {
        void joinGroup(Bundle bundle, int position,int groupId);
        void onClick(String groupId);
    }

    //填充各个界面
    private void initCommentOfContent(final int position, Holder holder) {
        // With titles on, row 0 shows the ui_text200 heading and row 1 the ui_text500 heading.
        // Every other row, and every row when titles are off, hides the title so that a recycled
        // row does not keep an old heading.
        if (showCityTitle == 1) {
            switch (position) {
                // 当前城市的提示标题
                case 0:
                    holder.cityTitle.setText(R.string.ui_text200);
                    holder.cityTitle.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.cityTitle.setText(R.string.ui_text500);
                    holder.cityTitle.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.cityTitle.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.cityTitle.setVisibility(View.GONE);
        }
        if(isCityGroup){
            boolean isLocal=false;
            // A missing "isLocalGroup" value fails the unboxing cast, and the empty catch leaves
            // isLocal false, so that row hides its join area.
            try {
                isLocal = (Boolean) mListItems.get(position).get("isLocalGroup");
            } catch (Exception e) {
            }
            if(isLocal){
                holder.mylinear.setVisibility(View.VISIBLE);
            }else{
                holder.mylinear.setVisibility(View.GONE);
            }
        }else{
            holder.mylinear.setVisibility(View.VISIBLE);
        }

            try {
                // Every value below comes from the row map. A missing key or a wrong type throws,
                // and the catch at the end stops binding at that point, so later views keep what
                // the recycled row last showed.
                final String faceImgString = (String) mListItems.get(position).get("facePath");
                GlideUtils.loadImgdoAnim(mContext, holder.facePath, faceImgString);
                final String groupName = (String) mListItems.get(position).get("groupName");
                 holder.groupName.setText(groupName);
                final  String city = (String) mListItems.get(position).get("city");

                String countString = (String) mListItems.get(position).get("memberCount");
                final String groupIdString = (String) mListItems.get(position).get("groupId");
                // An empty id maps to 0, so "" gives 0 and "1024" gives 1024. A non-numeric id
                // throws NumberFormatException and ends the binding.
                final int groupId = Integer.valueOf(groupIdString.equals("") ? "0" : groupIdString);
                // isMember is read through toString, so it may be stored as text or as a number.
                // "0" or "" means not joined; any other integer means joined.
                String isString = mListItems.get(position).get("isMember").toString();
                final int isMember = Integer.valueOf(isString.equals("") ? "0" : isString);

                int joinColor = ContextCompat.getColor(mContext, R.color.colorSendName15);
                int joinedColor = ContextCompat.getColor(mContext, R.color.colorSendName23);

               if (isMember == 0) {
                    holder.cityChatImage.setImageResource(R.drawable.icon_join_add);
                    holder.memberCount.setText(mContext.getString(R.string.recommend_join));
                    holder.memberCount.setTextColor(joinColor);
                }else{
                    holder.memberCount.setText(mContext.getString(R.string.recommend_join_ed));
                   holder.memberCount.setTextColor(joinedColor);
                    holder.cityChatImage.setImageResource(R.drawable.group_social);
                }

                // In the city group list the people count is hidden and memberCount keeps its
                // current visibility. Elsewhere the count is shown followed by the people_tag
                // string, and memberCount is made visible.
                if (isCityGroup) {
                    holder.userGroupCountTV.setVisibility(View.GONE);
                } else {
                    holder.userGroupCountTV.setVisibility(View.VISIBLE);
                    holder.userGroupCountTV.setText(countString +  mContext.getString(R.string.people_tag));
                    holder.memberCount.setVisibility(View.VISIBLE);
                }

                // The handler captures this row's values as finals, and rebinding a recycled row
                // replaces it with a handler for the new data.
                holder.mylinear.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // 没有加入
                        if (isMember == 0) {
                            // With no listener registered, a not-joined row does nothing on click,
                            // because confirming a join needs joinGroup to receive the bundle.
                            if (onCityChatClickListener != null) {
                                alertDialogUtil = new AlertDialogUtil(mContext);
                                alertDialogUtil
                                        .setTitle(mContext.getString(R.string.join_city_chats_title));
                                String from = String.format(
                                        mContext.getString(R.string.join_city_chats),
                                        groupName);
                                alertDialogUtil.setContent(from);
                                alertDialogUtil.setConfirmClickListener(
                                        mContext.getString(R.string.ui_text11),
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                // The group id is sent as "userid" with "isGroup"
                                                // true. The name is repeated under "nickName" and
                                                // "name", and the city under "cityName" and "city",
                                                // so the receiver can read either key.
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isGroup", true);
                                                bundle.putString("userid", groupId + "");
                                                bundle.putString("nickName", groupName);
                                                bundle.putString("name", groupName);
                                                bundle.putString("facePath", faceImgString);
                                                bundle.putString("cityName", city);
                                                bundle.putString("city",city);
                                                onCityChatClickListener.joinGroup(bundle, position,groupId);
                                                alertDialogUtil.cancel();
                                            }
                                        });
                                alertDialogUtil.setCancelClickListener(
                                        mContext.getString(R.string.ui_text12), new View.OnClickListener() {
                                            public void onClick(View v) {
                                                alertDialogUtil.cancel();
                                            }
                                        });
                                alertDialogUtil.show();
                            }

                        } else { // 已经加入
                            // A joined member skips the dialog and goes straight to the group
                            // chat, passing the group id as a string and the group name.
                            TUIKitUtils.openChatActivity(mContext, 2,groupId+"",groupName);
                        }

                    }
                });
            } catch (Exception e) {
            }

    }
}
