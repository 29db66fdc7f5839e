/*
 * Builds one-time guide popups and shows them through a single static PopupWindow that every guide
 * and fullGuide call replaces. getGuideEntity checks and sets a per-tag flag in the "GuideInfo"
 * preferences, so a tag yields an entity only on its first request, even if that entity is never
 * shown. The list forms of guide and fullGuide take entities from the front of the list, showing
 * each one from the dismiss listener of the one before, so the guides appear in sequence. The chat
 * and video-registration checks read flags from the same preferences store.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fb.R;

import java.util.List;

public class GuideUtil {

    /**
     * Shared by all show methods and by the click listeners they install; a new guide dismisses
     * any showing one before replacing it, so at most one popup from this class is on screen at a
     * time.
     */
    static PopupWindow mGuidePopupWindow;

    /**
     * Holds the view to show and its PopupWindow placement; the fields are package-visible, so the
     * factory methods here fill in width, offsets and gravity directly, while outside callers use
     * the setters for the tag, the views and the anchor.
     */
    public static class GuideEntity {

        String tag;
        View guideView;
        View anchor;
        /**
         * In fullGuide, clicks on this view dismiss the popup; guide never reads it.
         */
        View missView;

        // popupwindow params
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int xoff = 0;
        int yoff = 0;
        /**
         * True selects showAsDropDown relative to the anchor; false selects showAtLocation on the
         * anchor's window using gravity.
         */
        boolean isDropDown = false;
        int gravity = Gravity.NO_GRAVITY;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public View getGuideView() {
            return guideView;
        }

        public void setGuideView(View guideView) {
            this.guideView = guideView;
        }

        public View getAnchor() {
            return anchor;
        }

        public void setAnchor(View anchor) {
            this.anchor = anchor;
        }

        public View getMissView() {
            return missView;
        }

        public void setMissView(View missView) {
            this.missView = missView;
        }
    }

    /**
     * Returns null when the tag is already recorded; otherwise it records the tag with a
     * synchronous commit before building anything, so a second call with the same tag returns
     * null. Example for Gravity.LEFT, if the dimension resolves to 260 pixels and the anchor is
     * 100 by 40: xoff = -260 + 50 = -210 and yoff = -20, which places the image left of the
     * anchor's centre and lifts it by half the anchor height. Other gravities keep both offsets at
     * 0. The anchor size is read now, so the anchor should already be laid out.
     */
    public static GuideEntity getGuideEntity(Context context, View anchor, int gravity, int imgResId, String tag) {
        SharedPreferences sp = context.getSharedPreferences("GuideInfo", Context.MODE_PRIVATE);
        boolean isShowed = sp.getBoolean(tag, false);
        if (isShowed) return null;

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(tag, true);
        editor.commit();

        GuideEntity guideEntity = new GuideEntity();

        ImageView img = new ImageView(context);
        img.setImageResource(imgResId);

        guideEntity.anchor = anchor;
        guideEntity.guideView = img;
        guideEntity.tag = tag;

        //  默认img大小为260
        guideEntity.width = guideEntity.height = context.getResources().getDimensionPixelOffset(R.dimen.common_size_260);
        if (gravity == Gravity.LEFT) {
            guideEntity.xoff = -guideEntity.width + anchor.getWidth() / 2;
            guideEntity.yoff = -anchor.getHeight() / 2;
        } else if (gravity == Gravity.RIGHT) {
            guideEntity.xoff = anchor.getWidth() / 2;
            guideEntity.yoff = -anchor.getHeight() / 2;
        }

        guideEntity.isDropDown = true ;
        guideEntity.gravity = gravity;

        return guideEntity;
    }

    /**
     * The given xoff replaces the computed horizontal offset, while yoff is added to the computed
     * vertical one; for Gravity.LEFT with anchor height 40 and yoff 10 the result is -20 + 10 =
     * -10. A null from the first call is passed through unchanged.
     */
    public static GuideEntity getGuideEntity(Context context, View anchor, int gravity, int imgResId, String tag, int xoff, int yoff) {
        GuideEntity guideEntity = getGuideEntity(context, anchor, gravity, imgResId, tag);
        if (guideEntity != null) {
            guideEntity.xoff = xoff;
            guideEntity.yoff += yoff;
        }
        return guideEntity;
    }

    public static void guide(Context context, GuideEntity entity) {
        guide(context, entity, null);
    }

    /**
     * Returns without showing anything when the entity, its view or its anchor is missing. The
     * width comes from the entity, but the height is always wrap-content. Any exception while
     * building or showing is printed and swallowed, so the caller gets no sign that nothing
     * appeared.
     */
    public static void guide(Context context, GuideEntity guideEntity, PopupWindow.OnDismissListener dismissListener) {
        try {
            if (guideEntity == null || guideEntity.guideView == null || guideEntity.anchor == null)
                return;

            if (mGuidePopupWindow != null && mGuidePopupWindow.isShowing()) {
                mGuidePopupWindow.dismiss();
            }

            mGuidePopupWindow = new PopupWindow(guideEntity.guideView, guideEntity.width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background is set alongside outside-touchable, so that taps outside
            // the guide can dismiss it.
            mGuidePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mGuidePopupWindow.setOutsideTouchable(true);
            mGuidePopupWindow.setTouchable(true);
            mGuidePopupWindow.setFocusable(true);

            // Tapping the guide image dismisses it, which runs the dismiss listener and lets a
            // chained list move on to the next entity.
            guideEntity.guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGuidePopupWindow != null)
                        mGuidePopupWindow.dismiss();
                }
            });

            mGuidePopupWindow.setOnDismissListener(dismissListener);

            if (guideEntity.isDropDown)
                mGuidePopupWindow.showAsDropDown(guideEntity.anchor, guideEntity.xoff, guideEntity.yoff);
            else
                mGuidePopupWindow.showAtLocation(guideEntity.anchor, guideEntity.gravity, guideEntity.xoff, guideEntity.yoff);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mutates the caller's list: each call removes the head entity, and the dismiss listener
     * recurses on the rest, ending when the list is empty. A null head entity is returned from
     * guide without showing anything, so no dismiss fires and the entities after it are not shown.
     */
    public static void guide(final Context context, final List<GuideEntity> entities) {
        if (entities == null || entities.size() <= 0) return;

        final GuideEntity guideEntity = entities.remove(0);
        guide(context, guideEntity, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guide(context, entities);
            }
        });

    }

    /**
     * True only when the installed versionCode equals 311 and the "guide_chat_func_hint" flag is
     * unset; reading does not set the flag, saveChatNewGuide does. If the package lookup fails,
     * versionCode stays 0 and the result is false.
     */
    public static boolean needShowChatNew(Context context){
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean isNeedShowChat = false;
        if (versionCode == 311){// 针对当前版本相对于上个版本的内容进行更新提示
            SharedPreferences sp = context.getSharedPreferences("GuideInfo", Context.MODE_PRIVATE);
            boolean isShowed = sp.getBoolean("guide_chat_func_hint", false);
            isNeedShowChat = !isShowed;
        }
        return isNeedShowChat;
    }

    /**
     * Writes the flag only while it is unset, so calls after the first perform no write.
     */
    public static void saveChatNewGuide(Context context){
        SharedPreferences sp = context.getSharedPreferences("GuideInfo", Context.MODE_PRIVATE);
        boolean isShowed = sp.getBoolean("guide_chat_func_hint", false);
        if (!isShowed) sp.edit().putBoolean("guide_chat_func_hint", true).commit();
    }

    /**
     * Unlike needShowChatNew, this defaults to true for every other versionCode. On 311 it both
     * reads and sets "guide_video_reg_function", so it returns true there only on the first call.
     */
    public static boolean needShowVideoReg(Context context){
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean needShowFunc = true;
        if (versionCode == 311){// 针对当前版本相对于上个版本的内容进行更新提示
            SharedPreferences sp = context.getSharedPreferences("GuideInfo", Context.MODE_PRIVATE);
            boolean isShowed = sp.getBoolean("guide_video_reg_function", false);
            if (!isShowed) sp.edit().putBoolean("guide_video_reg_function", true).commit();
            needShowFunc =  !isShowed;
        }
        return needShowFunc;
    }

    /**
     * Uses the same head-removing chain as the list form of guide, but shows each entity full
     * screen.
     */
    public static void fullGuide(final Context context, final List<GuideEntity> entities) {
        if (entities == null || entities.size() <= 0) return;

        final GuideEntity guideEntity = entities.remove(0);
        fullGuide(context, guideEntity, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fullGuide(context, entities);
            }
        });

    }

    /**
     * A null entity shows nothing. Otherwise expects a missView set, and a context that is an
     * Activity. Only IllegalArgumentException is caught, and it clears the shared popup.
     */
    public static void fullGuide(Context context, GuideEntity guideEntity, PopupWindow.OnDismissListener dismissListener){
        try{
            if (guideEntity == null) return;

            if (mGuidePopupWindow != null && mGuidePopupWindow.isShowing())
                mGuidePopupWindow.dismiss();

            // Fills the whole window whatever the entity's width, height, offsets and gravity;
            // outside touches are turned off, so tapping outside does not dismiss it, while
            // clicking the miss view does.
            mGuidePopupWindow = new PopupWindow(guideEntity.getGuideView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mGuidePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mGuidePopupWindow.setOutsideTouchable(false);
            mGuidePopupWindow.setTouchable(true);
            mGuidePopupWindow.setFocusable(true);
            mGuidePopupWindow.setAnimationStyle(R.style.FadeAnimation);
            mGuidePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            if (guideEntity != null) {
                guideEntity.getMissView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGuidePopupWindow != null)
                            mGuidePopupWindow.dismiss();
                    }
                });
            }

            mGuidePopupWindow.setOnDismissListener(dismissListener);
            // Centred on the activity's decor view with zero offsets, so the entity's anchor and
            // isDropDown are ignored here.
            mGuidePopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }catch (IllegalArgumentException e){
            // Clears the shared reference so later calls and click listeners do not act on a popup
            // whose show failed.
            mGuidePopupWindow = null;
        }
    }
}
