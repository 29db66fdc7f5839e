/*
 * Shows a three-page swipeable image guide with a row of dots. From there the user goes to
 * registration or phone login, or returns to the caller. onCreate applies the locale and inflates
 * the layout, then initView wires the buttons. initAction reads the "fromWelcome" extra, builds
 * the pages, adapter and terms popup, and registers a close receiver. Only after that does the
 * permission check run, because its follow-up, afterCheckPermiAction, may show that popup.
 * Acceptance of the terms is shared through SharePreUtils.KEY_TERMS: 0 means not accepted, and the
 * popup's agree action stores 1.
 */
package com.fb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.login.UserLoginByPhoneActivity;
import com.fb.activity.register.RegistrationBaseActivity;
import com.fb.utils.GuideTermsPop;
import com.fb.utils.LanguageUtils;
import com.fb.utils.SharePreUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.guide.GuideIndexIndicator;

import java.util.ArrayList;

public class GuideActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Defaults to false. When true, the register, login and experience buttons are shown and the
     * enter button is hidden, back presses are ignored, and the terms popup may open on its own.
     */
    private boolean fromWelcome;
    private ArrayList<Integer> imgIDs;
    private View[] desViews;
    /**
     * Sizes both desViews and indicators and indexes imgIDs, so imgIDs needs at least this many
     * entries; initDes adds exactly three.
     */
    private final int PAGE_SIZE = 3;
    private LinearLayout indicatorLayout;
    /**
     * One dot per page, added to indicatorLayout in page order; only the first starts with the
     * selected drawable.
     */
    private ImageView[] indicators;
    private ViewPager viewPager;
    private GuideIndexIndicator guideIndexIndicator;
    private FrameLayout frameLayout;
    private Button register_btn, login_btn, newLogin_btn;
    private Button enter_btn;
    /**
     * Built in initAction, which onCreate runs before the permission check, so it exists before
     * the delayed show or an experience click can use it.
     */
    GuideTermsPop termsPop;
    /**
     * Set only by the experience button, so agreeing in the popup goes on to login only in that
     * flow; agreeing in the automatic popup just records acceptance.
     */
    boolean isClickLogin = false;
    /**
     * Created when the activity object is constructed; it runs the delayed terms popup on that
     * thread.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp app = (MyApp) getApplication();
        // The locale is set before setContentView so that the inflated layout resolves strings in
        // that language.
        app.setLocale();
        setContentView(R.layout.guide_layout);

        AppStatusBarUtil.immersive(this);//透明
        initView();
        initAction();
        // Runtime permissions exist from API 23 (M); below that they are granted at install, so
        // the follow-up step runs at once.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermisson();
        } else {
            afterCheckPermiAction();
        }
    }

    //检查权限
    private void checkPermisson() {
        // Request code 112 must match the check in onRequestPermissionsResult; the lambda is the
        // success path.
        PermissionUtils.checkAndRequestMorePermissions(GuideActivity.this, PermissionUtils.PERMISSIONS_LOGIN,
                112, () -> {
                    //权限申请成功
                    afterCheckPermiAction();
                });
    }

    private void afterCheckPermiAction() {
        // Read once, before the delay, so an agreement stored during the 500 ms wait is not seen
        // by this check.
        int termsStatus = SharePreUtils.getIntValue(this, SharePreUtils.KEY_TERMS);
        mHandler.postDelayed(() -> {
            if (termsStatus == 0 && fromWelcome) {//未显示
                termsPop.show(enter_btn);
            }
        }, 500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the follow-up for any result of request 112, granted or denied, so the guide never
        // stalls on a refusal.
        if (requestCode == 112) {
            afterCheckPermiAction();
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setTextTitleBar(this, true);
    }

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.guide_root);
        indicatorLayout = (LinearLayout) findViewById(R.id.index_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Buttons are found here; initAction later hides some of them by id according to
        // fromWelcome.
        register_btn = findViewById(R.id.register_btn);
        login_btn = findViewById(R.id.login_btn);
        newLogin_btn = findViewById(R.id.experience_btn);
        enter_btn = findViewById(R.id.enter_btn);
        register_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        enter_btn.setOnClickListener(this);
        newLogin_btn.setOnClickListener(this);
    }

    private void initAction() {
        registMyBroadcast();
        // A missing extra reads as false, which gives the enter-only mode.
        fromWelcome = getIntent().getBooleanExtra("fromWelcome", false);
        if (!fromWelcome) {
            findViewById(R.id.register_btn).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_btn).setVisibility(View.INVISIBLE);
            findViewById(R.id.experience_btn).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.enter_btn).setVisibility(View.INVISIBLE);
        }

        // Order matters: initDes allocates desViews, inflatePages fills it, and only then can the
        // adapter be set, since getCount returns desViews.length.
        initDes();
        inflatePages();
        viewPager.setAdapter(new MyAdapter());
        guideIndexIndicator = new GuideIndexIndicator();
        guideIndexIndicator.attach(frameLayout, this);
        guideIndexIndicator.onShow(viewPager);

        termsPop = new GuideTermsPop(this);
        // Type 1 and type 2 open the two terms pages ("10" and "11"); type 3 is agreement; any
        // other value is ignored.
        termsPop.setInfarface(type -> {
            switch (type) {
                case 1://隐私条款
                    TermsPrivacyActivity.openActivity(GuideActivity.this, "10");
                    break;
                case 2://隐私协议
                    TermsPrivacyActivity.openActivity(GuideActivity.this, "11");
                    break;
                case 3://同意
                    // Storing 1 makes later checks in afterCheckPermiAction and the experience
                    // click skip the popup.
                    SharePreUtils.putIntValue(GuideActivity.this, SharePreUtils.KEY_TERMS, 1);
                    if (isClickLogin) {
                        goClass();
                    }
                    break;
            }
        });
    }

    private void initDes() {
        // Only allocated here; the entries stay null until inflatePages runs.
        desViews = new View[PAGE_SIZE];
        imgIDs = new ArrayList<Integer>();
        imgIDs.add(R.drawable.guide_1);
        imgIDs.add(R.drawable.guide_2);
        imgIDs.add(R.drawable.guide_3);
    }

    private void inflatePages() {
        indicators = new ImageView[PAGE_SIZE];
        for (int i = 0; i < PAGE_SIZE; i++) {
            // Inflated with no parent, so the pager attaches the view later in instantiateItem.
            desViews[i] = LayoutInflater.from(this).inflate(R.layout.guide_desc_layout, null);
            ImageView image = (ImageView) desViews[i].findViewById(R.id.guide_img);
            image.setImageResource(imgIDs.get(i));

            indicators[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a 24 px left gap, so three dots give two gaps of 24
            // px.
            if (i != 0)
                params.leftMargin = 24;
            indicators[i].setLayoutParams(params);
            if (i == 0)
                indicators[i].setBackgroundResource(R.drawable.guide_dots_sel);
            else
                indicators[i].setBackgroundResource(R.drawable.guide_dots_unsel);
            indicatorLayout.addView(indicators[i]);
        }
    }

    /**
     * Pages are inflated once and kept in desViews. Each stored view is its own page key, which is
     * why isViewFromObject is an identity check. destroyItem only detaches the view, so it can be
     * added again later.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return desViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is re-added when the pager brings the page back, and it must
            // have been removed by destroyItem first.
            container.addView(desViews[position]);
            return desViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(desViews[position]);
        }
    }

    private void registMyBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_close_video_guide");
        // Paired with unregistMyBroadcast in onDestroy; the receiver stays registered for the
        // whole life of the activity.
        registerReceiver(mReceiver, filter);
    }

    private void unregistMyBroadcast() {
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with "action_close_video_guide" closes this guide.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        unregistMyBroadcast();
        super.onDestroy();
    }

    @Override
    public void onClick(android.view.View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.register_btn:
                //注册
                intent = new Intent(GuideActivity.this, RegistrationBaseActivity.class);
                // The registration screen gets isLanding=true; the plain login path passes no
                // extra.
                intent.putExtra("isLanding", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.login_btn:
                //账号登录
                intent = new Intent(GuideActivity.this, UserLoginByPhoneActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.experience_btn:
                //体验
                int termsStatus = SharePreUtils.getIntValue(this, SharePreUtils.KEY_TERMS);
                isClickLogin = true;
                if (termsStatus == 0) {//未显示
                    termsPop.show(enter_btn);
                } else {
                    goClass();
                }
                break;
            case R.id.enter_btn:
                // Returns RESULT_OK to the caller, then finishes with the reverse slide animation.
                this.setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
        }
    }

    /**
     * Opens phone login on top without finishing this activity, so back from login returns here.
     */
    private void goClass() {
        Intent intent = new Intent(GuideActivity.this, UserLoginByPhoneActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {
        // When opened from the welcome screen, back does nothing, so the user must pick one of the
        // buttons.
        if (!fromWelcome) {
            super.onBackPressed();
        }
    }

    /**
     * 覆写此方法，修改多语言语言类型
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored app language before super, so resources resolve
        // in that language from the start.
        String language = LanguageUtils.getAppLanguage(newBase);
        Context context = LanguageUtils.attachBaseContext(newBase, language);
        super.attachBaseContext(context);
    }
}
