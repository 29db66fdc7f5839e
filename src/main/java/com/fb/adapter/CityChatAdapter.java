/*
 * Binds a list of city group-chat rows to a row view that holds two layouts. Each row is a map of
 * string values. The first row can show a top card whose avatars rotate in pages every three
 * seconds, and later rows show a fixed strip of avatars. getView reuses rows through a holder and
 * passes every row to initView, which picks the layout, fills the avatars and attaches click
 * handlers. The carousel runs on a Timer whose ticks go through a Handler to the thread that built
 * the adapter, and the shared timer fields let clearLooping stop it.
 */
package com.fb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.CityStarUserActivity;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;
import com.fb.view.dialog.AlertDialogUtil;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CityChatAdapter extends BaseAdapter {

    /**
     * Caches the views of one row. Fields beginning with t come from the top layout ids and fields
     * beginning with b from the bottom ones, so every inflated row holds both layouts and initView
     * picks which one is visible.
     */
    class HolderView {
        RelativeLayout tLayout, bLayout;
        TextView tCityName, tCityTitle;
        TextView bCityName, bCityTitle;
        RelativeLayout tImageLayout;
        ImageView tAddImge;
        RelativeLayout bImageLayout;
        LinearLayout bInfoLayout;
    }

    /**
     * Backing rows. initView reads each map by key and casts the values of isMember, local,
     * groupName, groupId, facePath and city to String.
     */
    private ArrayList<HashMap<String, Object>> mListItems;
    private Context context;
    /**
     * When true, position 0 uses the top card and position 1 shows the section title; when false,
     * every row uses the bottom layout without a title.
     */
    private boolean isShow = true;
    /**
     * Holds the dialog from the latest join click so its own buttons can close it; each click
     * replaces it.
     */
    private AlertDialogUtil alertDialogUtil = null;

    public CityChatAdapter(Context c, ArrayList<HashMap<String, Object>> valList){
        context = c;
        mListItems = valList;
    }

    /**
     * Affects only rows bound after the call, so the list must be refreshed for visible rows to
     * change.
     */
    public void isShowCityTitle(boolean isShow) {
        this.isShow = isShow;
    }

    public ArrayList<HashMap<String, Object>> getmListItems() {
        return mListItems;
    }

    /**
     * Replaces the list without notifying the view, so call notifyDataSetChanged afterwards.
     */
    public void setmListItems(ArrayList<HashMap<String, Object>> mListItems) {
        this.mListItems = mListItems;
    }

    @Override
    public int getCount(){
        // A null list gives an empty view instead of failing.
        return mListItems==null?0:mListItems.size();
    }

    @Override
    public Object getItem(int position){
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position){
        // Ids are just positions, so they do not stay stable when the data changes.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A recycled row already carries its holder in its tag, so the findViewById lookups happen
        // once per inflated row.
        if(convertView==null){
            holderView = new HolderView();
            convertView = View.inflate(context, R.layout.item_city_star_new, null);
            holderView.tLayout = convertView.findViewById(R.id.top_layout);
            holderView.tCityName = convertView.findViewById(R.id.top_city_name);
            holderView.tImageLayout = convertView.findViewById(R.id.top_layout_image);
            holderView.tAddImge = convertView.findViewById(R.id.city_add);
            holderView.tCityTitle = convertView.findViewById(R.id.top_city_title);
            holderView.bLayout = convertView.findViewById(R.id.bottom_layout);
            holderView.bCityName = convertView.findViewById(R.id.city_name);
            holderView.bImageLayout = convertView.findViewById(R.id.layout_image);
            holderView.bInfoLayout = convertView.findViewById(R.id.city_info);
            holderView.bCityTitle = convertView.findViewById(R.id.city_title);
            convertView.setTag(holderView);
        } else{
            holderView = (HolderView)convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so initView sets the visibility of both
        // layouts every time.
        initView(position, holderView);
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    private void initView(int position, HolderView holderView) {
        final HashMap<String, Object> info = mListItems.get(position);
        final String isMember = (String)info.get("isMember"); //0不是成员
        final String local = (String)info.get("local");
        final String groupName = (String)info.get("groupName");
        final String groupId = (String)info.get("groupId");
        final String facePath = (String)info.get("facePath");
        final String city = (String)info.get("city");
        // String.valueOf turns a missing facelist into the text "null", so split always yields at
        // least one element; for example "a,b,c" gives three urls.
        String faceList = String.valueOf(info.get("facelist"));
        String[] strArray = faceList.split(",");
        if(isShow) {
            // Only position 0 gets the rotating top card, and each bind of it replaces the running
            // timer through clearLooping.
            if(position==0) {
                holderView.tLayout.setVisibility(View.VISIBLE);
                holderView.bLayout.setVisibility(View.GONE);
                holderView.tCityTitle.setText(R.string.ui_text200);
                holderView.tCityName.setText(""+city);
                showLoopLocalImage(strArray, holderView.tImageLayout);
            } else if(position==1) {
                holderView.bLayout.setVisibility(View.VISIBLE);
                holderView.tLayout.setVisibility(View.GONE);
                holderView.bCityTitle.setVisibility(View.VISIBLE);
                holderView.bCityTitle.setText(R.string.ui_text500);
                holderView.bCityName.setText(""+city);
                showImageLayout(strArray, holderView.bImageLayout);
            } else {
                holderView.bLayout.setVisibility(View.VISIBLE);
                holderView.tLayout.setVisibility(View.GONE);
                holderView.bCityTitle.setVisibility(View.GONE);
                holderView.bCityTitle.setText(R.string.ui_text500);
                holderView.bCityName.setText(""+city);
                showImageLayout(strArray, holderView.bImageLayout);
            }
        } else {
            holderView.bLayout.setVisibility(View.VISIBLE);
            holderView.tLayout.setVisibility(View.GONE);
            holderView.bCityTitle.setVisibility(View.GONE);
            holderView.bCityName.setText(""+city);
            showImageLayout(strArray, holderView.bImageLayout);
        }
        // Any value other than "1" counts as not a member. That picks the add icon and, on click,
        // the join dialog.
        if(isMember.equals("1")) { //是成员
            holderView.tAddImge.setImageResource(R.drawable.city_chat_drawable);
        } else {
            holderView.tAddImge.setImageResource(R.drawable.city_add_drawable);
        }
        // The lambda captures this row's values, so a recycled view gets a new listener bound to
        // its new position on every bind.
        holderView.tAddImge.setOnClickListener(v -> {
            if(!isMember.equals("1")) { //不是成员
                // A non-member click does nothing unless a listener is registered, because the
                // join itself is handed to the listener.
                if(onCityChatClickListener != null ) {
                    alertDialogUtil = new AlertDialogUtil(context);
                    alertDialogUtil.setTitle(context.getString(R.string.join_city_chats_title));
                    String content = String.format(context.getString(R.string.join_city_chats), groupName);
                    alertDialogUtil.setContent(content);
                    alertDialogUtil.setConfirmClickListener(context.getString(R.string.ui_text11), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The group name is stored under both nickName and name, and the city
                            // under both cityName and city, so the receiver can read either key.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isGroup", true);
                            bundle.putString("userid", ""+groupId);
                            bundle.putString("nickName", groupName);
                            bundle.putString("name", groupName);
                            bundle.putString("facePath", facePath);
                            bundle.putString("cityName", city);
                            bundle.putString("city", city);
                            onCityChatClickListener.joinGroup(bundle, position, groupId);
                            alertDialogUtil.cancel();
                        }
                    });
                    alertDialogUtil.setCancelClickListener( context.getString(R.string.ui_text12), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogUtil.cancel();
                        }
                    });
                    alertDialogUtil.show();
                }
            } else {
                // Members skip the dialog and open the group chat straight away with the group id
                // and name.
                TUIKitUtils.openChatActivity(context, 2, ""+groupId, groupName);
            }
        });
        // The top card and the bottom info block open the same city user screen. The context must
        // be an Activity because of the cast used for the slide transition.
        holderView.tLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, CityStarUserActivity.class);
            intent.putExtra("cityName", city);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
        });
        holderView.bInfoLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, CityStarUserActivity.class);
            intent.putExtra("cityName", city);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
        });
    }

    /**
     * First hides every avatar child so a recycled row never shows stale faces, then shows child i
     * for each non-empty url i. Having more urls than children, or a child that is not a
     * CircleImageView, throws inside the try, and the exception is only printed.
     */
    private void showImageLayout(String[] urls, RelativeLayout relativeLayout) {
        //城市群聊图像
        int length = urls.length ;
        int childCount = relativeLayout.getChildCount();
        for (int i=0;i<childCount;i++){
            if (relativeLayout.getChildAt(i) instanceof CircleImageView){
                relativeLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
        for (int i=0;i<length;i++){
            // The try wraps each url on its own, so one failing child does not stop later urls
            // from loading.
            try {
                if (!FuncUtil.isStringEmpty(urls[i])) {
                    CircleImageView cImgv = (CircleImageView)relativeLayout.getChildAt(i);
                    GlideUtils.loadImgdoAnim(context,cImgv,urls[i],R.drawable.default_glide_load_big,R.drawable.user_face_moren,100,100);
                    cImgv.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Created without a Looper argument, so it posts to the thread that constructed the adapter,
     * normally the UI thread where views may be touched.
     */
    Handler mHandler = new Handler();
    /**
     * Splits the avatars into pages of five. With more than one page, the first page is drawn at
     * once without animation, and a timer moves to the next page every 3000 ms, wrapping after the
     * last. With two pages the shown index goes 0, 1, 0, 1 and so on. Five or fewer urls are drawn
     * once and no timer starts.
     */
    public void showLoopLocalImage(String[] pics, RelativeLayout relativeLayout) {
        final String[][] listImgStr = getmListArray(pics);
        if(listImgStr.length > 1) {
            showLooping(false, listImgStr[0], relativeLayout);
            // A one-element array lets the anonymous classes change the current page index even
            // though the array reference itself is final.
            final int tag[] = {0};
            // Cancels any earlier carousel so that only one timer per adapter drives the top card.
            clearLooping();
            timer = new Timer();
            timerTask =  new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so the view update is posted to
                    // mHandler.
                    mHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            if(tag[0]>=listImgStr.length-1) {
                                tag[0] = 0;
                            } else {
                                tag[0] ++;
                            }
                            showLooping(true, listImgStr[tag[0]], relativeLayout);
                        }
                    });
                }
            };
            timer.schedule(timerTask, 3000, 3000);
        } else {
            showLooping(false ,pics, relativeLayout);
        }
    }

    /**
     * The page count grows with the size: up to 5 urls gives one page holding the original array,
     * 6 to 10 gives 2, 11 to 15 gives 3, and more gives 4. For example, 12 urls become pages of 5,
     * 5 and 2.
     */
    private String[][] getmListArray(String[] pics) {
        int totalSize = pics.length ;
        String[][] listArray = new String[0][];
        if( totalSize <= 5 ) {
            listArray = new String[1][];
            listArray[0] = pics;
        } else if(totalSize > 5 && totalSize <= 10) {
            listArray = fillArrayData(pics, 2, totalSize);
        } else if(totalSize > 10 && totalSize <= 15) {
            listArray = fillArrayData(pics, 3, totalSize);
        } else if(totalSize > 15){
            listArray = fillArrayData(pics, 4, totalSize);
        }
        return listArray;
    }

    /**
     * Fills clos rows of exactly five slots in order, leaving unused slots null and copying at
     * most 20 urls. For example, 23 urls in 4 rows fill all 20 slots and drop the last three,
     * while 7 urls in 2 rows leave the second row with two urls and three nulls.
     */
    private String[][] fillArrayData(String[] pics, int clos, int totalSize) {
        String[][] listArray = new String[clos][];
        int gesIndx = 0;
        for (int i = 0; i < clos; i++) {
            listArray[i] = new String[5];
            for(int j = 0; j < 5; j++) {
                if(gesIndx < totalSize && gesIndx < 20) {
                    String item = pics[gesIndx];
                    listArray[i][j] = item;
                    gesIndx ++;
                } else {
                    break;
                }
            }
        }
        return listArray;
    }

    /**
     * Does the same reset as showImageLayout. It also clears any running animation on each shown
     * child and, when isAnim is true, attaches the city_por_show animation so page changes are
     * animated.
     */
    public void showLooping(boolean isAnim, String[] urls, RelativeLayout relativeLayout) {
        //城市轮播图像
        int childCount = relativeLayout.getChildCount();
        for (int i=0;i<childCount;i++){
            if (relativeLayout.getChildAt(i) instanceof CircleImageView){
                CircleImageView cImgv = (CircleImageView)relativeLayout.getChildAt(i);
                cImgv.setVisibility(View.GONE);
            }
        }
        int length = urls.length ;
        for (int i=0;i<length;i++){
            try {
                if (!FuncUtil.isStringEmpty(urls[i])) {
                    CircleImageView cimgv = (CircleImageView)relativeLayout.getChildAt(i);
                    cimgv.clearAnimation();
                    GlideUtils.loadImgdoAnim(context,cimgv,urls[i],R.drawable.default_glide_load_big,R.drawable.user_face_moren,100,100);
                    if(isAnim) {
                        Animation animation = AnimationUtils.loadAnimation(context,
                                R.anim.city_por_show);
                        cimgv.setAnimation(animation);
                    }
                    cimgv.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    Timer timer;
    TimerTask timerTask;
    /**
     * Stops the carousel and drops both references, and does nothing when no carousel is running.
     * The timer keeps firing until this is called or a new carousel replaces it.
     */
    public void clearLooping() {
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    CityChatAdapter.OnCityChatClickListener onCityChatClickListener;

    public void setOnCityChatClickListener(CityChatAdapter.OnCityChatClickListener onCityChatClickListener) {
        this.onCityChatClickListener = onCityChatClickListener;
    }

    /**
     * Callbacks for the owning screen. joinGroup receives the prepared bundle, the row position
     * and the group id after the user confirms the dialog.
     */
    public interface OnCityChatClickListener {
        void joinGroup(Bundle bundle, int position, String groupId);
        void onClick(String cityName);
    }
}
