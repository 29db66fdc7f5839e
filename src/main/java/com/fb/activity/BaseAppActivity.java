/*
 * Base activity for the app's screens. It applies the stored app language in attachBaseContext and
 * styles the status bar after each setContentView. It reports resume and pause to the Umeng
 * analytics agent, and finishes itself whenever "action_rcv_another_login" is broadcast. On
 * Android 8.0, for translucent or floating windows, it clears the fixed orientation by reflection
 * before super.onCreate and ignores later orientation requests. Activity and permission results
 * are passed to every fragment, down through child fragment managers, with the request code masked
 * to its low 16 bits. A forced offline or an expired signature from TIC shows a dialog; confirming
 * it logs out and opens Welcome.
 */
package com.fb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.trtc.TICManager;
import com.fb.utils.DialogUtil;
import com.fb.utils.LanguageUtils;
import com.fb.utils.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BaseAppActivity extends AppCompatActivity implements TICManager.TICIMStatusListener {

    protected MyApp app;
    private AnotherLoginReceiver receiver;
    protected LoginHelper mLoginHelper;
    private View statusBarView;


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        try {
            super.setContentView(layoutResID);
        }catch (Exception e){
            // failures while setting the layout are passed on to the caller
            throw e;
        }
       // setStatusBar runs only when the layout was set.
       setStatusBar();
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        // Subclasses can override this to use a different status bar color or style. It runs after
        // every layout is set.
        StatusBarUtil.setBar(this, R.color.headtitle, false);
    }

    @SuppressLint("SoonBlockedPrivateApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate. On Android 8.0 that call throws when a translucent or
        // floating activity asks for a fixed orientation, so the orientation is cleared first.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        app = (MyApp) this.getApplication();
        mLoginHelper = new LoginHelper(this);

        // Each screen registers its own receiver, so one "action_rcv_another_login" broadcast
        // closes every open screen. onDestroy unregisters it.
        receiver = new AnotherLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_rcv_another_login");
        registerReceiver(receiver, filter);
    }

    private boolean fixOrientation() {
        try {
            // Reads the hidden mActivityInfo field and sets its orientation to unspecified. If
            // reflection fails it returns false and the orientation is left as it was.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("SoonBlockedPrivateApi")
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            // Gets the internal Window styleable array by reflection and passes the styled
            // attributes to ActivityInfo's hidden static isTranslucentOrFloating. Any reflection
            // failure leaves result false, which skips the orientation workaround.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                result = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // The TypedArray is recycled even when the reflective call throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Uses the same condition as onCreate. For such windows the request is dropped, so a fixed
        // orientation is never set again after being cleared.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null only if onCreate did not get as far as registering it, and
        // unregistering an unregistered receiver would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onTICForceOffline() {
        exitFragment("您已被踢下线，请检查后重新登录");
    }

    @Override
    public void onTICUserSigExpired() {
        exitFragment("用户签名已过期");
    }

    /**
     * Cancel does nothing, so the user stays logged in. Only confirm runs logout.
     */
    protected void exitFragment(String msg) {
        DialogUtil.showPostTips(this, getString(R.string.ui_text215),
                msg, getString(R.string.live_txt83),
                getString(R.string.ui_text11), new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        logout();
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    /**
     * Broadcasts "action_logout" first, then logs out of IM. doExit then broadcasts
     * "action_rcv_another_login", which also finishes this activity through its own receiver,
     * clears the app session and starts Welcome.
     */
    private void logout() {
        Intent intent = new Intent();
        intent.setAction("action_logout");
        sendBroadcast(intent);

        mLoginHelper.imLogout();
        doExit();
    }

    private void doExit() {
        Intent intent = new Intent();
        intent.setAction("action_rcv_another_login");
        sendBroadcast(intent);

        app.logout();
        startActivity(new Intent(this, Welcome.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.isEmpty()) return;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment mFrag = fm.getFragments().get(i);
            if (mFrag != null) {
                handlePermissonResult(mFrag, requestCode, permissions, grantResults);
            }
        }
    }

    private void handlePermissonResult(@NonNull Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // Requests started from a fragment carry a fragment index in the upper 16 bits, so masking
        // restores the code the fragment used. For example, 0x10005 & 0xFFFF = 5. Children get the
        // unmasked code and mask it themselves.
        fragment.onRequestPermissionsResult(0xFFFF & requestCode, permissions, grantResults);
        FragmentManager childFm = fragment.getChildFragmentManager();
        List<Fragment> childFragmentlist = childFm.getFragments();
        if (childFragmentlist != null) {
            for (Fragment childFragment : childFragmentlist) {
                if (childFragment != null) {
                    handlePermissonResult(childFragment, requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.isEmpty()) return;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment mFrag = fm.getFragments().get(i);
            if (mFrag != null) {
                handleResult(mFrag, requestCode, resultCode, data);
            }
        }
    }

    private void handleResult(@NonNull Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(0xFFFF & requestCode, resultCode, data);
        FragmentManager childFm = fragment.getChildFragmentManager();
        List<Fragment> childFragmentlist = childFm.getFragments();
        if (childFragmentlist != null) {
            for (Fragment childFragment : childFragmentlist) {
                if (childFragment != null) {
                    handleResult(childFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored app language before any resources are loaded, so
        // every screen uses that locale.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, LanguageUtils.getAppLanguage(newBase)));
    }

    private class AnotherLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseAppActivity.this.finish();
        }
    }

    protected void initStatusBar(){
        if(statusBarView == null){
            // Looks up the platform's "statusBarBackground" view id by name. Once found, the view
            // is cached. If the view is not found, nothing is set and the next call tries again.
            int id = getResources().getIdentifier("statusBarBackground", "id","android");
            statusBarView = getWindow().findViewById(id);
        }
        if(statusBarView != null){
            statusBarView.setBackgroundResource(R.drawable.title_background);
        }
    }
}
