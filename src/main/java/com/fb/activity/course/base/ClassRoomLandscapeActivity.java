/*
 * Hosts a landscape live class: the video class fragment and a one-to-one chat fragment are placed
 * side by side, and a WebView shows the course page from sourceUrl. A FreebaoService is created
 * with this activity as its callback, so translation requests made in translate() and
 * autoTransSys() report back through onSuccess, onError and onException, which check isActive
 * first. A private receiver turns course-close and another-login broadcasts into calls on the
 * class fragment. Hooks from the base class, such as refreshJsonCustom and cmsQuitClassRoom, run
 * the base handling first and then forward to the class fragment when it exists.
 */
package com.fb.activity.course.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.bean.classbean.ClassBean;
import com.fb.contact.ChatFragment;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.data.chat.Language;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.views.ClassFragment;
import com.fb.tencentlive.views.ClassLandscapeFragment;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.notify.NotificationCenter;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ClassRoomLandscapeActivity extends ClassBaseLandscapeActivity implements IFreebaoCallback {
    
    private ClassLandscapeFragment mClassFragment;
    private SharedPreferences sp;
    
    CancelClassReceiver receiver;
    boolean isFirstLoadUrl = true;
    Bundle data;
    int screenHeight, screenWidth;
    /**
     * Retry budget for failed course page loads; loadWebviewAgain counts it down from 3 and
     * nothing in this class resets it.
     */
    private int LOAD_WEBVIEW = 3;
    
    /**
     * The context must be an Activity, because it is cast to apply the slide-in transition; any
     * other Context throws ClassCastException after the start request has been made.
     */
    public static void openActivity(Context context, ClassBean classBean, int role) {
        Intent intent = new Intent(context, ClassRoomLandscapeActivity.class);
        intent.putExtra("classBean", classBean);
        intent.putExtra("role", role);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }
    
    @Override
    protected void getIntentData() {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the preferences are already set while the base class
        // creates the activity.
        sp = getSharedPreferences("USERISVIP", MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        
        VideoMsg.setVideoClass(true);
        VideoMsg.isFullVideo = true;
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        
        // isActive stays true until onDestroy, so service callbacks that arrive after teardown are
        // ignored.
        isActive = true;
        freebaoService = new FreebaoService(this, this);
        registerBraodReceiver();
        LogUtil.writeCourseInfo(courseId, "学生进入上课界面", "----onCreate------");
    }
    
    private void registerBraodReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fb.utils.course.COURSECANCEL");
        filter.addAction("action_record_close_video");
        filter.addAction("action_another_login");
        receiver = new CancelClassReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    
    @Override
    protected void commitFragment() {
        // The class fragment gets classBean and role as arguments. commitAllowingStateLoss lets
        // the commit go through even if the state is already saved, instead of throwing.
        data = new Bundle();
        data.putSerializable("classBean", classBean);
        data.putInt("role", role);
        mClassFragment = new ClassLandscapeFragment();
        mClassFragment.setArguments(data);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_chat_content_video, mClassFragment);
        transaction.commitAllowingStateLoss();
        
        // ChatInfo type 1 with the peer's userid opens a single chat. This fragment goes through
        // the framework fragment manager, while the class fragment goes through the support one.
        mChatFragment = new ChatFragment();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(userid);
        chatInfo.setChatName(name);
        Bundle bundle = new Bundle();
        bundle.putBoolean("classInfo", true);
        bundle.putSerializable("chatInfo", chatInfo);
        mChatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.layout_msg_content, mChatFragment).commitAllowingStateLoss();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        app.setUserid(userid);
        refreshInfo();
        
        // Runs on each resume: it updates the app's current peer, reloads the local nickname and
        // avatar, clears notification 0 and asks again for automatic translation.
        NotificationCenter.getInstance(this).cancelNotify(0);
        autoTransSys();
        setSwipeBackEnable(false);
    }
    
    @Override
    protected void onDestroy() {
        freebaoService = null;
        VideoMsg.setVideoClass(false);
        VideoMsg.unreadCount = 0;
        isActive = false;
        // All teardown steps share one try block, so an exception in destoryWebview skips
        // unregistering the receiver and destroying the fragment; super.onDestroy still runs.
        try {
            destoryWebview();
            unregisterReceiver(receiver);
            if (mClassFragment != null) {
                mClassFragment.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    /**
     * 翻译选择器分发选择的事件
     */
    protected void translate(ChatEntity selectMsg) {
        // In a video class the chosen language is overwritten with one derived from the system
        // locale, so the user's selection is not used here.
        if (VideoMsg.isVideoClass()) {
            this.selectLanguage = getSysLanguage();
        }
        
        if (FuncUtil.isStringEmpty(selectLanguage)) {
            Toast.makeText(this, R.string.msg_translate_select_language, Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!FuncUtil.isNetworkAvailable(this)) {
            DialogUtil.showToast(getString(R.string.error_4), this);
            return;
        }
        String content = selectMsg.getContent();
        // Only the text before the first marker is translated. For "hi<qwq>x" that is "hi". For
        // content that is exactly "<qwq>", split drops the trailing empty strings and returns an
        // empty array, so no request is sent.
        if (content.contains("<qwq>")) {
            String[] values = content.split("<qwq>");
            if (values.length > 0) {
                String message = values[0];
                freebaoService.translatePost(message, selectLanguage);
            }
        } else {
            freebaoService.translatePost(content, selectLanguage);
        }
        
    }
    
    /**
     * Any locale whose language code starts with "zh" maps to the first language key; every other
     * locale maps to the second.
     */
    private String getSysLanguage() {
        String lan = Locale.getDefault().getLanguage(); // 获取当前系统语言
        if (lan.startsWith("zh")) {
            return Language.LANGUAGE_KEYS[0];
        }
        return Language.LANGUAGE_KEYS[1];
    }
    
    protected void refreshInfo() {
        UserInfo info = new UserInfo(this);
        this.myNickname = info.getNickname();
        this.myFacePath = info.getFacePath();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initValues(intent); // 重置值
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onSuccess(Object... value) {
        if (!isActive)
            return;
        int requestId = Integer.valueOf(value[0].toString());
        // 8006: chat translation request
        if (requestId == 8006) {
            ArrayList<HashMap<String, String>> result = (ArrayList<HashMap<String, String>>) value[1];
            final String msgTranslate = result.get(0).get("translateResult");
        }
    }
    
    @Override
    public void onError(Object... value) {
        failed(value);
    }
    
    @Override
    public void onException(Object... value) {
        failed(value);
    }
    
    private void failed(Object... value) {
        // Only request 8006 has a failure message; any other id leaves msg empty, so no toast is
        // shown.
        if (!isActive || value == null)
            return;
        final int requestId = Integer.valueOf(value[0].toString());
        final String msg;
        if (requestId == 8006) {
            msg = getString(R.string.msg_translate_text_failed);
        } else
            msg = "";
        if (!FuncUtil.isStringEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onUpdateUI(Object... result) {
    
    }

    /**
     * The JSON text is sent as the bytes of a custom message to the chat peer (userid). The null
     * group id makes it a one-to-one message, and the true flag limits delivery to a receiver who
     * is online. No callback is passed, so success or failure is not observed.
     */
    public void sendC2CMsg(JSONObject json){
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(json.toString().getBytes());

        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userid, null, 1, true, null, null);
    }
    
    @Override
    public void showFirstVisiableWeb() {
        // The flag makes only the first call load the course page, which keeps the page from
        // reloading each time the web view is shown again.
        if (isFirstLoadUrl) {
            isFirstLoadUrl = false;
            loadCourseCls(false, false);
        }
    }
    
    public void showChatLayout(boolean isShow, boolean isChat) {
        // When isShow is true, chat, web page, content layout and toggle icon are all hidden.
        // Otherwise isChat picks which of chat or course page is shown, and showCourseContent
        // records the choice.
        if (isShow) {
            layoutChat.setVisibility(View.GONE);
            courseWeb.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            courseIntro.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            courseIntro.setVisibility(View.VISIBLE);
            if (isChat) {
                layoutChat.setVisibility(View.VISIBLE);
                courseWeb.setVisibility(View.GONE);
                courseIntro.setImageResource(R.drawable.course_content2);
                showCourseContent = false;
            } else {
                showFirstVisiableWeb();
                layoutChat.setVisibility(View.GONE);
                courseWeb.setVisibility(View.VISIBLE);
                courseIntro.setImageResource(R.drawable.course_content3);
                showCourseContent = true;
            }
        }
        
    }
    
    @Override
    public void reloadCourseCls() {
        if (courseWeb != null) {
            // sourceUrl is loaded again and then a JavaScript reload(true) is requested, to
            // refresh the page rather than reuse the current document.
            courseWeb.loadUrl(sourceUrl);
            courseWeb.loadUrl("javascript:window.location.reload( true )");
        }
    }
    
    @Override
    public void loadCourseCls(boolean isClean, boolean initWebsetting) {
        // isClean drops the WebView cache first, and initWebsetting reapplies the settings from
        // initWebview; the retry path passes (false, true).
        if (isClean) {
            courseWeb.clearCache(true);
        }
        if (initWebsetting) {
            initWebview();
        }
        courseWeb.loadUrl(sourceUrl);
        courseWeb.setWebChromeClient(new WebChromeClient());
        courseWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any reported load error uses one unit of the retry budget.
                loadWebviewAgain();
            }
            
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int statusCode = errorResponse.getStatusCode();
                    // Only 404 and 500 lead to a blank page and a retry; other HTTP error codes
                    // leave the page as it is.
                    if (404 == statusCode || 500 == statusCode) {
                        view.loadUrl("about:blank");
                        loadWebviewAgain();
                    }
                }
                
            }
        });
    }
    
    @Override
    protected void initWebview() {
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/WEB_CACHE";
        WebSettings webSetting = courseWeb.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired and goes to
        // the network only when nothing is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCachePath(cacheDirPath);
        webSetting.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets course media start playing without a user tap.
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the page load some insecure resources inside an HTTPS page,
            // as the WebView decides.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    
    public class CancelClassReceiver extends BroadcastReceiver {
        public CancelClassReceiver() {
        };
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The fragment is closed only when the broadcast carries a non-empty courseId equal to
            // this activity's courseId, so broadcasts about other courses are ignored.
            if ("action_record_close_video".equals(action)) {
                String courseId = intent.getStringExtra("courseId");
                if (mClassFragment != null && !FuncUtil.isStringEmpty(courseId) && courseId.equals(ClassRoomLandscapeActivity.this.courseId)) {
                    mClassFragment.closeClsByService();
                }
            } else if ("action_another_login".equals(action)) {
                // Marks the session as logged in elsewhere before leaving the video, using index 3
                // of the cancel-type and finish-type arrays and a reason text that includes myId.
                if (null != mClassFragment) {
                    mClassFragment.setAnotherLogin(true);
                    mClassFragment.leaveVideo(false, ClassFragment.CANCELTYPE[3], ClassFragment.FINISHTYPE[3], myId, "Android:" + myId + "异地登陆");
                }
            }
        }
    }
    
    /*************************** 刷新连接start ***********************************/
    private void loadWebviewAgain() {
        // With the starting value of 3, failures reload after 2 seconds three times (3→2→1→0);
        // after that, errors are ignored.
        if (LOAD_WEBVIEW <= 0)
            return;
        LOAD_WEBVIEW--;
        mMainHandler.postDelayed(() -> {
            // The retry reapplies the WebView settings but keeps the cache.
            loadCourseCls(false, true);
        }, 2000);
    }
    
    /*************************** 刷新连接end ***********************************/
    // 自动翻译
    private void autoTransSys() {
        // The app's default translation language becomes the current selection, and the service is
        // asked to turn on translation for this peer.
        selectLanguage = app.getDefaultTransLanguage();
        freebaoService.chatTranslator(userid, app.getDefaultTransLanguage());
    }
    
    /**开始初始化View*/
    @Override
    protected void initView() {
        super.initView();
        // 隐藏单聊
        layoutChat.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    private void destoryWebview() {
        if (courseWeb != null) {
            // The clients are detached first, so error callbacks from the dying WebView cannot
            // schedule more reloads.
            courseWeb.setWebChromeClient(null);
            courseWeb.setWebViewClient(null);
            courseWeb.getSettings().setJavaScriptEnabled(false);
            courseWeb.clearCache(true);
            courseWeb.clearHistory();
            courseWeb.destroy();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        app.setUserid(userid);
    }
    
    @Override
    protected void refreshJsonCustom(JSONObject custom) {
        super.refreshJsonCustom(custom);
        // The fragment may not exist yet, since commitFragment creates it, so each forward to it
        // is null-checked.
        if (null != mClassFragment) {
            mClassFragment.refreshJsonCustom(custom);
        }
    }
    
    @Override
    protected void cmsQuitClassRoom() {
        super.cmsQuitClassRoom();
        if (null != mClassFragment) {
            mClassFragment.cmsQuitClassRoom();
        }
    }
    
    @Override
    protected void hideActivity() {
        // This hook calls the base showActivity and then shows the pop-up video in the fragment.
        super.showActivity();
        if (null != mClassFragment) {
            mClassFragment.showPopVideo();
        }
        
    }
    
    @Override
    protected void showActivity() {
        // This hook calls the base hideActivity and then hides the fragment's pop-up video.
        super.hideActivity();
        if (null != mClassFragment) {
            mClassFragment.hidePopVideo();
        }
    }
    
    @Override
    public void onBackPressed() {
        // The back key does nothing here, because super.onBackPressed is never called; leaving
        // goes through the class flow instead.
        return;
    }
}
