// Stand-in for the one-key (carrier number) sign-in SDK (com.chuanglan.shanyan_sdk): the look of
// its sign-in page. The page itself belongs to the carrier service, which can't run here, so the
// settings are only kept, each under its setter's name.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    private final Map<String, List<Object>> settings;

    private ShanYanUIConfig(Map<String, List<Object>> settings) {
        this.settings = settings;
    }

    /** The values last given to the setter of that name, or null. */
    public List<Object> get(String setter) {
        return settings.get(setter);
    }

    public static class Builder {
        private final Map<String, List<Object>> settings = new LinkedHashMap<>();

        /**
         * Unlike the SDK's builder, which shapes the sign-in page, this one only records each
         * call. A later call to the same setter replaces the earlier values, except for
         * addCustomView, where each call adds one more list of values.
         */
        private Builder put(String setter, Object... values) {
            if ("addCustomView".equals(setter)) {
                List<Object> views = settings.containsKey(setter) ? settings.get(setter) : new ArrayList<>();
                views.add(Arrays.asList(values));
                settings.put(setter, views);
            } else {
                settings.put(setter, Arrays.asList(values));
            }
            return this;
        }

        /**
         * Each call adds an entry to the addCustomView list rather than replacing the earlier one.
         * For example, two calls give a list of two value lists, in call order.
         */
        public Builder addCustomView(View view, boolean onTitleBar, boolean finishOnClick, ShanYanCustomInterface listener) {
            return put("addCustomView", view, onTitleBar, finishOnClick, listener);
        }

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            return put("setActivityTranslateAnim", enterAnim, exitAnim);
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            return put("setAppPrivacyColor", baseColor, privacyColor);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("setAppPrivacyOne", name, url);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("setAppPrivacyTwo", name, url);
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return put("setAuthBGImgPath", drawable);
        }

        public Builder setAuthNavHidden(boolean hidden) {
            return put("setAuthNavHidden", hidden);
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return put("setCheckBoxMargin", left, top, right, bottom);
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return put("setCheckedImgPath", drawable);
        }

        public Builder setDialogDimAmount(float amount) {
            return put("setDialogDimAmount", amount);
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("setDialogTheme", isDialog, width, height, offsetX, offsetY, isBottom);
        }

        public Builder setFullScreen(boolean fullScreen) {
            return put("setFullScreen", fullScreen);
        }

        public Builder setLoadingView(View view) {
            return put("setLoadingView", view);
        }

        public Builder setLogBtnHeight(int dp) {
            return put("setLogBtnHeight", dp);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return put("setLogBtnImgPath", drawable);
        }

        public Builder setLogBtnOffsetBottomY(int dp) {
            return put("setLogBtnOffsetBottomY", dp);
        }

        public Builder setLogBtnOffsetY(int dp) {
            return put("setLogBtnOffsetY", dp);
        }

        public Builder setLogBtnText(String text) {
            return put("setLogBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return put("setLogBtnTextColor", color);
        }

        public Builder setLogBtnTextSize(int sp) {
            return put("setLogBtnTextSize", sp);
        }

        public Builder setLogBtnWidth(int dp) {
            return put("setLogBtnWidth", dp);
        }

        public Builder setLogoHeight(int dp) {
            return put("setLogoHeight", dp);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("setLogoHidden", hidden);
        }

        public Builder setLogoImgPath(Drawable drawable) {
            return put("setLogoImgPath", drawable);
        }

        public Builder setLogoOffsetX(int dp) {
            return put("setLogoOffsetX", dp);
        }

        public Builder setLogoOffsetY(int dp) {
            return put("setLogoOffsetY", dp);
        }

        public Builder setLogoWidth(int dp) {
            return put("setLogoWidth", dp);
        }

        public Builder setNavColor(int color) {
            return put("setNavColor", color);
        }

        public Builder setNavReturnBtnHeight(int dp) {
            return put("setNavReturnBtnHeight", dp);
        }

        public Builder setNavReturnBtnOffsetRightX(int dp) {
            return put("setNavReturnBtnOffsetRightX", dp);
        }

        public Builder setNavReturnBtnOffsetX(int dp) {
            return put("setNavReturnBtnOffsetX", dp);
        }

        public Builder setNavReturnBtnOffsetY(int dp) {
            return put("setNavReturnBtnOffsetY", dp);
        }

        public Builder setNavReturnBtnWidth(int dp) {
            return put("setNavReturnBtnWidth", dp);
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            return put("setNavReturnImgHidden", hidden);
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            return put("setNavReturnImgPath", drawable);
        }

        public Builder setNavText(String text) {
            return put("setNavText", text);
        }

        public Builder setNavTextColor(int color) {
            return put("setNavTextColor", color);
        }

        public Builder setNumFieldHeight(int dp) {
            return put("setNumFieldHeight", dp);
        }

        public Builder setNumFieldOffsetBottomY(int dp) {
            return put("setNumFieldOffsetBottomY", dp);
        }

        public Builder setNumFieldOffsetX(int dp) {
            return put("setNumFieldOffsetX", dp);
        }

        public Builder setNumFieldOffsetY(int dp) {
            return put("setNumFieldOffsetY", dp);
        }

        public Builder setNumFieldWidth(int dp) {
            return put("setNumFieldWidth", dp);
        }

        public Builder setNumberBold(boolean bold) {
            return put("setNumberBold", bold);
        }

        public Builder setNumberColor(int color) {
            return put("setNumberColor", color);
        }

        public Builder setNumberSize(int sp) {
            return put("setNumberSize", sp);
        }

        public Builder setPrivacyOffsetBottomY(int dp) {
            return put("setPrivacyOffsetBottomY", dp);
        }

        public Builder setPrivacyOffsetX(int dp) {
            return put("setPrivacyOffsetX", dp);
        }

        public Builder setPrivacyOffsetY(int dp) {
            return put("setPrivacyOffsetY", dp);
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            return put("setPrivacySmhHidden", hidden);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("setPrivacyState", checked);
        }

        public Builder setPrivacyText(String before, String and1, String and2, String and3, String after) {
            return put("setPrivacyText", before, and1, and2, and3, after);
        }

        public Builder setPrivacyTextSize(int sp) {
            return put("setPrivacyTextSize", sp);
        }

        public Builder setShanYanSloganTextColor(int color) {
            return put("setShanYanSloganTextColor", color);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("setSloganHidden", hidden);
        }

        public Builder setSloganOffsetY(int dp) {
            return put("setSloganOffsetY", dp);
        }

        public Builder setSloganTextColor(int color) {
            return put("setSloganTextColor", color);
        }

        public Builder setSloganTextSize(int sp) {
            return put("setSloganTextSize", sp);
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return put("setStatusBarHidden", hidden);
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return put("setUncheckedImgPath", drawable);
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(new LinkedHashMap<>(settings));
        }
    }
}
