/*
 * Base activity that reports resume and pause to Umeng analytics and wraps its context in the
 * app's chosen language before any resources load. It colors the status bar after each layout
 * inflation and plays a slide-out animation on back press. Subclasses can override setStatusBar or
 * call initStatusBar to restyle the system bar background view.
 */
package com.tencent.uikit.base;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fb.R;
import com.fb.utils.LanguageUtils;
import com.tencent.uikit.utils.TuikitStatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class TuikitBaseActvity extends AppCompatActivity {

    private View statusBarView;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflation failures propagate to the caller; the status bar is colored after a successful inflate.
        try {
            super.setContentView(layoutResID);
        } catch (Exception e) {
            throw e;
        }
        setStatusBar();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String lang=   LanguageUtils.getAppLanguage(newBase);
        // This must run here, before resources are read, so that strings and layouts loaded later
        // use the stored language.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, lang));
    }
    protected void setStatusBar() {
        TuikitStatusBarUtil.setColor(this, getResources().getColor(R.color.headtitle), 0);
    }

    protected void initStatusBar() {
        if (null == this.statusBarView) {
            // Looks up the framework's status bar background view by name; the result is cached,
            // and styling is skipped if the window has none.
            int systemBarBackgroundResId = getResources().getIdentifier("statusBarBackground", "id", "android");
            this.statusBarView = getWindow().findViewById(systemBarBackgroundResId);
        }
        if(statusBarView!=null){
            this.statusBarView.setBackgroundResource(R.drawable.title_background);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }


}
