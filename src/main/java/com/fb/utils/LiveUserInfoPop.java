/*
 * Builds a centered profile card popup for a live-session user from a map of values and dims the
 * host activity while the card is shown. The view is inflated once in the constructor and reused.
 * Each showInfo call refills the fields, rebuilds the ranking entries and rebinds the click
 * listeners, and those listeners forward to the callback, most of them after dismissing. Every
 * dismissal restores full window opacity through the dismiss listener. The context must be an
 * Activity, since backgroundAlpha casts it to one. setCallback must be called before the user taps
 * any action, since the listeners call the callback without a null check.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.image.ImageLoaders;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveUserInfoPop {
    private Context context;
    private PopupWindow popWindow,pWindow;
    private ImageView infoCancle;
    private CircleImageView infoPor;
    private TextView infoName,infoAge,infoExp,infoTime,infoFans,infoFollow;
    private ImageView noRank,infoChat,infoHome;
    private LinearLayout infoRank,infoBtn;
    private RelativeLayout infoBottom;
    /**
     * Replaced on each showInfo call by the map's "rankingUsers" list.
     */
    private ArrayList<HashMap<String, String>> rankList = new ArrayList<HashMap<String, String>>();
    /**
     * Number of children the ranking layout has from its XML. It is recorded in initView before
     * any rank entries are added, so later calls know which children to remove.
     */
    private int rankBaseCount;
    private LiveShowUserInfoCallback callback;
    public interface LiveShowUserInfoCallback{
        void addFriendClick(View v);
        void delFriendClick(View v);
        void infoRankClick();
        void infoHomeClick();
        void infoChatClick(String name,String face);

    }
    public LiveUserInfoPop(Context context) {
        this.context = context;
        initView();
    }

    public void setCallback(LiveShowUserInfoCallback callback) {
        this.callback = callback;
    }

    private void initView () {
        View v = View.inflate(context, R.layout.live_host_info,null);
        infoCancle = (ImageView) v.findViewById(R.id.host_info_cancel);
        infoPor = (CircleImageView) v.findViewById(R.id.host_info_por);
        infoName = (TextView) v.findViewById(R.id.host_info_name);
        infoAge = (TextView) v.findViewById(R.id.host_info_age);
        infoExp = (TextView) v.findViewById(R.id.host_info_explain);
        infoTime = (TextView) v.findViewById(R.id.host_live_time);
        infoFans = (TextView) v.findViewById(R.id.host_live_fans);
        infoBottom = (RelativeLayout) v.findViewById(R.id.host_live_bottom);
        infoFollow = (TextView) v.findViewById(R.id.host_info_follow);
        infoChat = (ImageView) v.findViewById(R.id.host_live_chat);
        infoHome = (ImageView) v.findViewById(R.id.host_live_home);
        noRank = (ImageView) v.findViewById(R.id.host_live_norank);
        infoBtn = (LinearLayout) v.findViewById(R.id.host_info_btn);
        infoRank = (LinearLayout) v.findViewById(R.id.host_rank_lin);
        rankBaseCount = infoRank.getChildCount();
        pWindow = new PopupWindow(v,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        pWindow.setBackgroundDrawable(new BitmapDrawable());//空白的背景
        pWindow.setFocusable(true);//设置pop可获取焦点
        pWindow.setOutsideTouchable(false);//设置pop不可触碰外围
        pWindow.setAnimationStyle(R.style.ShowUserInfoAnimation);
        infoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
            }
        });
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the opacity that showInfo lowered to 0.3, whichever listener dismissed
                // the card.
                backgroundAlpha(1f);
            }
        });
    }

    public void showInfo (HashMap<String, Object> item,View v,String userId) {
        // String.valueOf accepts any stored type, so both the integer 1 and the string "1" count
        // as followed.
        final boolean hasFollowed = String.valueOf(item.get("hasFollowed")).equals("1");
        final String facePath = String.valueOf(item.get("facePath"));
        final String nickname = String.valueOf(item.get("nickname"));
        final String userId1 = String.valueOf(item.get("userId"));
        final String gender = String.valueOf(item.get("gender"));
        final String age = String.valueOf(item.get("age"));
        final String biography = String.valueOf(item.get("biography"));
        final String totalDuration = String.valueOf(item.get("totalDuration"));
        final String fansCount = String.valueOf(item.get("fansCount"));
        // The bottom area is hidden when the profile's userId matches the one passed in, and shown
        // for anyone else.
        if (userId.equals(userId1)){
            infoBottom.setVisibility(View.GONE);
        }else {
            infoBottom.setVisibility(View.VISIBLE);
        }
        infoName.setText(""+nickname);
        ImageLoaders.setsendimg(facePath,infoPor,R.drawable.default_face);
        rankList = (ArrayList<HashMap<String, String>>) item.get("rankingUsers");
        // Any gender value other than "0", including a missing one, gets the "M" label.
        if (gender.equals("0")){
            infoAge.setText("F "+age);
            infoAge.setBackgroundResource(R.drawable.host_info_f);
        }
        else{
            infoAge.setText("M "+age);
            infoAge.setBackgroundResource(R.drawable.host_info_m);
        }
        infoExp.setText(biography);
        if (!TextUtils.isEmpty(totalDuration)){
            int time = Integer.parseInt(totalDuration);
            // Values of 60 or more are shown as time / 60 with the hour string, using integer
            // division, so 150 shows 2; smaller values are shown as given with the other unit
            // string.
            if (time>=60){
                infoTime.setText(time/60 + context.getString(R.string.fb_teaching_time_hour));
            }else {
                infoTime.setText(totalDuration + context.getString(R.string.live_txt26));
            }
        }

        infoFans.setText(fansCount);
        if (rankList.isEmpty() ){
            noRank.setVisibility(View.VISIBLE);
            infoRank.setVisibility(View.GONE);
        }
        else{
            noRank.setVisibility(View.GONE);
            infoRank.setVisibility(View.VISIBLE);
            int count = 0;
            // At most the first three ranked users are shown.
            if (rankList.size() > 3) count = 3;
            else count = rankList.size();
            // Removes only the entries an earlier call added and keeps the layout's own children,
            // so repeated calls don't stack rows.
            infoRank.removeViews(rankBaseCount, infoRank.getChildCount() - rankBaseCount);
            for (int i=0;i<count;i++){

                View item1 = View.inflate(context, R.layout.casting_info_item, null);
                ImageView icon = (ImageView) item1.findViewById(R.id.rast_img);
                TextView num = (TextView) item1.findViewById(R.id.rast_tv);

                ImageLoaders.setsendimg(String.valueOf(rankList.get(i).get("facePath")), icon,R.drawable.welcome_logo);

                num.setText("" + (i + 1));
                infoRank.addView(item1);
                // Each of the first three positions gets its own badge background, and with count
                // capped at 3 no other index occurs.
                if (i == 0)
                    num.setBackgroundResource(R.drawable.castind_item_bg);
                else if (i == 1)
                    num.setBackgroundResource(R.drawable.castind_item_bg_1);
                else if (i == 2)
                    num.setBackgroundResource(R.drawable.castind_item_bg_2);
            }
        }
        //关注标识
        if (hasFollowed){
            // The listener is replaced on every call so that a click matches the current follow
            // state. The click only notifies the callback; the label changes only on the next
            // showInfo.
            infoFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.delFriendClick(infoFollow);
                }
            });
            showFollowed();
        }
        else{
            infoFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.addFriendClick(infoFollow);
                }
            });
            showUnfollow();
        }
        backgroundAlpha(0.3f);
        pWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        // These listeners dismiss first, so the dismiss listener has reset the window opacity
        // before the callback runs.
        infoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                // Uses the name and face path captured from this call's map, since the listener is
                // rebound on every call.
                callback.infoChatClick(nickname,facePath);
            }
        });
        infoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                callback.infoHomeClick();
            }
        });
        infoRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                callback.infoRankClick();
            }
        });
    }

    private void  showUnfollow(){
        infoFollow.setText(R.string.ui_text49);
        infoFollow.setTextColor(context.getResources().getColor(R.color.colorSendName13));
        infoFollow.setBackgroundResource(R.drawable.host_info_follow);
    }
    private void  showFollowed(){
        infoFollow.setText(R.string.ui_text49_1);
        infoFollow.setTextColor(context.getResources().getColor(R.color.colorSendName14));
        infoFollow.setBackgroundResource(R.drawable.host_info_unfollow);
    }

    /**
     * Alpha applies to the whole activity window: 1 is fully opaque, and 0.3 dims it behind the
     * card.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

}
