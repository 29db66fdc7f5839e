/*
 * Binds user rows, each a HashMap with keys such as "userId", "nickname", "age" and "isFollow",
 * into item_city_star_user views. getView inflates or reuses a row and its Holder, then
 * initCommentOfContent sets the face, name, distance, age badge and follow button. The name shown
 * is the result of RemarkCache.findRemark. When it differs from the nickname, updateSearchItems
 * copies it into the separate searchItems list, so both lists show the same name without a
 * rebuild.
 */
package com.fb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fb.R;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CityStarUserAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private ArrayList<HashMap<String, Object>> mListItems;
    private View.OnClickListener addFollow;
    private View.OnClickListener delFollow;
    /**
     * Static, so one value is shared by every instance of this adapter rather than set per list.
     */
    public static boolean showStar = true;
    /**
     * A second list of row maps, separate from mListItems; updateSearchItems overwrites its
     * "nickname" entries with remarks found while binding.
     */
    private ArrayList<HashMap<String, Object>> searchItems;


    public CityStarUserAdapter(Context c, ArrayList<HashMap<String, Object>> list,
                               ArrayList<HashMap<String, Object>> searchItems, View.OnClickListener followOnClickListener,
                               View.OnClickListener followCancelOnClickListener) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mListItems = list;
        this.searchItems = searchItems;
        this.addFollow = followOnClickListener;
        this.delFollow = followCancelOnClickListener;
    }

    public int getCount() {
        return mListItems == null ? 0 : mListItems.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the row map.
     */
    public Object getItem(int position) {
        return mListItems == null ? null : position;
    }

    public long getItemId(int position) {
        return position;
    }

    class Holder extends ListviewHolder {
        ImageView starImg;
        ImageView facePath;
        TextView nickname;
        TextView historyInfo;
        TextView male;
        TextView distance;
        TextView blog;
        Button isFollow;

    }

    /**
     * The Holder lives in the view tag. The follow button is hidden once when the row is inflated,
     * and the binding below never changes its visibility.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if ((position >= 0) && (position < mListItems.size())) {
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_city_star_user, parent,
                        false);
                holder = new Holder();
                holder.starImg = (ImageView) convertView.findViewById(R.id.star_image);
                holder.facePath = (ImageView) convertView.findViewById(R.id.facePath);
                holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
                holder.historyInfo = (TextView) convertView.findViewById(R.id.historyinfo);
                holder.male = (TextView) convertView.findViewById(R.id.userinfo);
                holder.distance = (TextView) convertView.findViewById(R.id.distance);
                holder.blog = (TextView) convertView.findViewById(R.id.text_blog);
                holder.isFollow = (Button) convertView.findViewById(R.id.button_follow);
                convertView.setTag(holder);
                holder.isFollow.setVisibility(View.GONE);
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
        if (position == 0 && showStar) {
            holder.starImg.setVisibility(View.GONE);
        }else{
            holder.starImg.setVisibility(View.GONE);
        }
        // Without a face path no image load starts, and the previous face is cleared.
        if (facePath != null && facePath.length() > 0) {
            int defaultResId =R.drawable.default_face;
            GlideUtils.loadImgdoAnim(mContext, holder.facePath, facePath,R.drawable.default_glide_load,defaultResId,100,100);
        } else {
            holder.facePath.setImageDrawable(null);
        }
        // "userId", "nickname" and "age" are read through toString with no catch around them, so a
        // row missing any of these keys throws during binding.
        String userId =mListItems.get(position).get("userId").toString();
        String nickName =mListItems.get(position).get("nickname").toString();
        String userRemark = RemarkCache.findRemark(userId, nickName);
        holder.nickname.setText(userRemark);
        // Equal strings mean the remark lookup returned the nickname unchanged, and then the
        // search list is left as it is.
        if(!nickName.equals(userRemark)){
            updateSearchItems(userId, userRemark);
        }
        holder.historyInfo.setText((CharSequence) mListItems.get(position).get("historyInfo"));
        if (mListItems.get(position).get("distance") == null || "".equals(mListItems.get(position).get("distance").toString())) {
            holder.distance.setVisibility(View.GONE);
        } else {
            // A distance of "3.2" is shown as "3.2km"; a null or empty distance hides the view
            // instead.
            holder.distance.setText((CharSequence) mListItems.get(position).get("distance") + "km");
            holder.distance.setVisibility(View.VISIBLE);
        }
        String age =mListItems.get(position).get("age").toString();
        // Concatenating with "" turns a missing gender into the text "null". That is not "0", so
        // it takes the male branch; only a value whose text is "0" selects the female icon and
        // background.
        String gender ="" + mListItems.get(position).get("userGender");
        age = (age==null || age.equals("")) ? "0":age;
        gender = (gender==null) ? "0":gender;
        // 是否是女
        if (gender.equals("0")) {
            Drawable drawable = ContextCompat.getDrawable(mContext,
                    R.drawable.personal_homepage_female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.male.setCompoundDrawables(drawable, null, null, null);
            holder.male.setBackgroundResource(R.drawable.user_info_tv_f);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext,
                    R.drawable.personal_homepage_male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.male.setCompoundDrawables(drawable, null, null, null);
            holder.male.setBackgroundResource(R.drawable.user_info_tv_m);
        }
        holder.male.setText("" + age);

        // The user id goes on the button's tag, so the shared listeners, which receive only the
        // clicked view, can tell which user it belongs to.
        holder.isFollow.setTag(mListItems.get(position).get("userId").toString());
        // Here "isFollow" must be a String. "true" gives the cancel style wired to delFollow; any
        // other text gives the follow style wired to addFollow.
        if (((String) mListItems.get(position).get("isFollow")).equals("true")) {
            holder.isFollow.setBackgroundResource(R.drawable.btn_follow_cancel);
            holder.isFollow.setOnClickListener(delFollow);
        } else {
            holder.isFollow.setBackgroundResource(R.drawable.btn_follow);
            holder.isFollow.setOnClickListener(addFollow);
        }

    }

    /**
     * 更新用户备注，无需重新刷新列表
     */
    private void updateSearchItems(String userId, String remark){
        // Stops at the first row whose "userId" equals the given id, so later duplicates keep
        // their old nickname. When no row matches, nothing changes.
        for (int i = 0; i < searchItems.size(); i++) {
            if (searchItems.get(i).get("userId").equals(userId)) {
                searchItems.get(i).put("nickname", remark);
                break;
            }
        }
    }
}
