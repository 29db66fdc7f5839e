/*
 * Runs the live class screen: a ClassFragment shows the video, a ChatFragment holds a one-to-one
 * chat with userid, and a WebView shows the course page from sourceUrl. onCreate sets the VideoMsg
 * class flags, creates a FreebaoService that reports back through this activity's IFreebaoCallback
 * methods, and registers a broadcast receiver; onDestroy undoes these and destroys the WebView.
 * Broadcasts and base-class hooks are passed on to the ClassFragment. Chat text goes out through
 * translate, and its translation request result (action code 8006) returns to onSuccess or, on
 * failure, to failed. The course page loads on first display, and load errors retry it at most
 * three times.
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

public class ClassRoomActivity extends ClassBaseActivity implements IFreebaoCallback {

    private SharedPreferences sp;
    boolean isFirstLoadUrl = true;
    int screenHeight,screenWidth;
    CancelClassReceiver receiver;
    Bundle data;
    private ClassFragment mClassFragment;

    @Override
    protected void getIntentData() {

    }

    @Override
    public void onBackPressed() {
        //禁止系统返回键
    }

    /**
     * Casts the context to Activity for the transition, so callers must pass an Activity or the
     * cast throws ClassCastException after the activity has already started.
     */
    public static void openActivity(Context context, ClassBean classBean, int role) {
        Intent intent = new Intent(context, ClassRoomActivity.class);
        intent.putExtra("classBean", classBean);
        intent.putExtra("role", role);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sp = getSharedPreferences("USERISVIP",MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        VideoMsg.setVideoClass(true);
        VideoMsg.isFullVideo=true;
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        isActive = true;
        // The service gets this activity as its callback, so its results come back to onSuccess,
        // onException or onError.
        freebaoService = new FreebaoService(this, this);
        registerBraodReceiver();
        LogUtil.writeCourseInfo(courseId, "学生进入上课界面", "----onCreate------");
        courseIntro.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateUI(Object... obj) {

    }

    private void registerBraodReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fb.utils.course.COURSECANCEL");
        filter.addAction("action_record_close_video");
        filter.addAction("action_another_login");
        receiver = new CancelClassReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * Two fragment managers are used: the video fragment goes through the support manager and the
     * chat fragment through the platform manager. commitAllowingStateLoss lets both commits run
     * even after the activity state has been saved.
     */
    @Override
    protected void commitFragment() {
        data = new Bundle();
        data.putSerializable("classBean", classBean);
        data.putInt("role", role);
        mClassFragment = new ClassFragment();
        mClassFragment.setArguments(data);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_chat_content_video, mClassFragment);
        transaction.commitAllowingStateLoss();
        mChatFragment = new ChatFragment();
        ChatInfo chatInfo = new ChatInfo();
        // The chat is a C2C conversation with the class partner userid, and the classInfo flag
        // tells ChatFragment it is embedded in a class.
        chatInfo.setType(com.tencent.imsdk.v2.V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(userid);
        chatInfo.setChatName(name);
        Bundle bundle = new Bundle();
        bundle.putBoolean("classInfo",true);
        bundle.putSerializable("chatInfo", chatInfo);
        mChatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.layout_msg_content, mChatFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same userid is set again in onPause.
        app.setUserid(userid);
        refreshInfo();

        NotificationCenter.getInstance(this).cancelNotify(0);
        // Each resume resets selectLanguage to the app default, so a language picked through
        // setLanguage lasts only until the next onResume.
        autoTransSys();
        // Together with the empty onBackPressed, turning off swipe-back means the user cannot
        // leave the class by gesture or back key.
        setSwipeBackEnable(false);
    }

    @Override
    protected void onDestroy() {
        // Clearing isActive makes onSuccess and failed ignore service results that arrive after
        // this point.
        freebaoService = null;
        VideoMsg.setVideoClass(false);
        VideoMsg.unreadCount = 0;
        isActive = false;
        // All cleanup steps share one try block, so an exception in an earlier step skips the
        // later ones and is only printed.
        try {
            destoryWebview();
            unregisterReceiver(receiver);
            if(mClassFragment != null){
                mClassFragment.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * During a video class the system language overrides any chosen language. An empty language
     * only shows a toast, and with no network only the error toast is shown and nothing is sent.
     */
    protected void translate(ChatEntity msgInfo) {
        if (VideoMsg.isVideoClass()) {
            selectLanguage = getSysLanguage();
        }
        if (FuncUtil.isStringEmpty(selectLanguage)) {
            Toast.makeText(ClassRoomActivity.this, R.string.msg_translate_select_language, Toast.LENGTH_SHORT).show();
        } else {
            //网络判断
            if (!FuncUtil.isNetworkAvailable(this)) {
                DialogUtil.showToast(getString(R.string.error_4), ClassRoomActivity.this);
                return;
            }
            String tmpMessage = msgInfo.getContent();
            // Only the text before the first "<qwq>" is translated: "Hello<qwq>meta" sends
            // "Hello". A message made only of delimiters, such as "<qwq>", splits into an empty
            // array because Java drops trailing empty strings, so nothing is sent.
            if (tmpMessage.contains("<qwq>")) {
                String[] messages = tmpMessage.split("<qwq>");
                if (messages.length<=0)return;
                tmpMessage = messages[0];
            }
            freebaoService.translatePost(tmpMessage, selectLanguage);
        }
    }

    /**
     * Returns LANGUAGE_KEYS[0] when the default locale's language starts with "zh", otherwise
     * LANGUAGE_KEYS[1].
     */
    private String getSysLanguage() {
        String language = "";
        if (Locale.getDefault().getLanguage().startsWith("zh")) {
            language = Language.LANGUAGE_KEYS[0];
        }else{
            language = Language.LANGUAGE_KEYS[1];
        }
        return language;
    }

    protected void setLanguage(String language) {
        setSysTran(language);
    }

    /**
     * Only when both the argument and the current selectLanguage are empty does it fall back to
     * the app default and tell the service. Otherwise the argument wins even when it is empty, so
     * setSysTran("") with selectLanguage "en" clears it to "".
     */
    private void setSysTran(String language) {
        if ("".equals(language) && "".equals(selectLanguage)) {
            selectLanguage = app.getDefaultTransLanguage();
            freebaoService.chatTranslator(userid, app.getDefaultTransLanguage());
        } else {
            selectLanguage = language;
        }
    }

    @Override
    public void onSuccess(Object... obj) {
        if (!isActive) {
            return;
        }
        // The first argument is the action code, parsed from its string form; 8006 is the
        // translation request, whose result list carries a translateResult entry.
        int action = Integer.valueOf(obj[0].toString());
        if (action == 8006) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) obj[1];
            HashMap<String, Object> hash = list.get(0);
            String tmpStr = (String) hash.get("translateResult");
        }
    }

    @Override
    public void onException(Object... obj) {
        failed(obj);
    }

    @Override
    public void onError(Object... obj) {
        failed(obj);
    }

    /**
     * Shows a toast only for code 8006; every other code and a null argument array are ignored.
     */
    private void failed(Object... obj) {
        if (!isActive) {
            return;
        }
        if (obj == null) {
            return;
        }
        int code = Integer.valueOf(obj[0].toString());
        String msg = "";
        if (code == 8006) {
            msg = getString(R.string.msg_translate_text_failed);
        }
        if (!FuncUtil.isStringEmpty(msg)) {
            Toast.makeText(ClassRoomActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the current user's nickname and face path from UserInfo into myNickname and
     * myFacePath.
     */
    protected void refreshInfo() {
        UserInfo userInfo = new UserInfo(this);
        ChatEntity chatInfo = new ChatEntity();
        chatInfo.setNickName(userInfo.getNickname());
        chatInfo.setFacePath(userInfo.getFacePath());
        myNickname = userInfo.getNickname();
        myFacePath = userInfo.getFacePath();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the class values from the new intent, since a running instance may be handed a
        // different intent.
        initValues(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Of the three registered actions, only close-video and another-login are handled here.
     * Close-video acts only when its courseId extra is non-empty and equals this activity's
     * courseId, so a broadcast for another course is ignored.
     */
    public class CancelClassReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_record_close_video".equals(action)) {
                String courseId = intent.getStringExtra("courseId");
                if(mClassFragment != null && !FuncUtil.isStringEmpty(courseId)
                        && courseId.equals(ClassRoomActivity.this.courseId)){
                    mClassFragment.closeClsByService();
                }
            } else if("action_another_login".equals(action)){
                if(mClassFragment != null){
                    mClassFragment.setAnotherLogin(true);
                    // Marks the fragment as logged in elsewhere before leaving, using cancel and
                    // finish type index 3 and a reason string that contains myId.
                    mClassFragment.leaveVideo(false,ClassFragment.CANCELTYPE[3],ClassFragment.FINISHTYPE[3],myId, "Android:" + myId + "异地登陆");
                }
            }
        }
    }

    /**
     * Sends the JSON as a custom IM message to userid at high priority. The JSON is encoded with
     * the platform default charset, and a null callback means the send result is not observed. The
     * true argument is the onlineUserOnly flag, so the message reaches userid only while they are
     * online.
     */
    public void sendC2CMsg(JSONObject json) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(json.toString().getBytes());
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage,userid, null, com.tencent.imsdk.v2.V2TIMMessage.V2TIM_PRIORITY_HIGH,true, null, null);
    }

    /**
     * isFirstLoadUrl makes the first display of the course page load it once; later displays reuse
     * what the WebView already holds.
     */
    @Override
    public void showFirstVisiableWeb() {
        if (isFirstLoadUrl) {
            isFirstLoadUrl = false;
            loadCourseCls(false, false);
        }
    }

    /**
     * isHide hides both the chat and the course page; otherwise isChat picks one of them and
     * updates the courseIntro icon and showCourseContent to match.
     */
    public void showChatLayout(boolean isHide, boolean isChat) {
        if (isHide) {
            hideKeyboard();
            layoutChat.setVisibility(View.GONE);
            courseWeb.setVisibility(View.GONE);
        } else {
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
                hideKeyboard();
            }
        }
    }

    @Override
    public void reloadCourseCls() {
        if (courseWeb != null) {
            // Loads sourceUrl again and then runs a forced reload from JavaScript, so the page is
            // refetched instead of served from cache.
            courseWeb.loadUrl(sourceUrl);
            courseWeb.loadUrl("javascript:window.location.reload( true )");
        }
    }

    /**
     * switchLanguage clears the cache before loading so the page comes back in the new language;
     * initWebview reapplies the settings first. New web clients are installed on every call.
     */
    @Override
    public void loadCourseCls(boolean switchLanguage, boolean initWebview) {
        if (switchLanguage) {
            courseWeb.clearCache(true);
        }
        if (initWebview) {
            initWebview();
        }

        courseWeb.loadUrl(sourceUrl);
        courseWeb.setWebChromeClient(new WebChromeClient());
        courseWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Keeps every navigation inside this WebView by loading the URL itself and
                // returning true.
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
                // This callback also fires for failed sub-resources, not only the main page, so
                // each such failure uses one of the limited retries.
                loadWebviewAgain();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= 21) { // 判断当前版本大于等于21
                    // 状态码为404或500时重新加载
                    int errorCode = errorResponse.getStatusCode();
                    if (404 == errorCode || 500 == errorCode) {
                        // Blanks the view before retrying so the error page is not left on screen
                        // while the retry waits.
                        view.loadUrl("about:blank");
                        loadWebviewAgain();
                    }
                }
            }
        });
    }

    @Override
    protected void initWebview() {
        // The app cache lives in a WEB_CACHE folder under the app's private files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/WEB_CACHE";

        WebSettings webSettings = courseWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //是否支持网页本地存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //打开网页支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //启用缓存，指定缓存目录
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);
        // 视频播放无需触发手势
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // 允许混合内容加载
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https course page load some http content, such as images
            // and media, instead of blocking it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Retry budget for the course page. It is never reset, so the page is retried at most three
     * times in the activity's life: a budget of 3 allows retries at 3, 2 and 1, and once it
     * reaches 0 a fourth error is ignored.
     */
    private int LOAD_WEBVIEW = 3;
    private void loadWebviewAgain() {
        if (LOAD_WEBVIEW <= 0) {
            return;
        }
        LOAD_WEBVIEW--;
        // Each retry runs 2000 ms later and reapplies the WebView settings before loading
        // sourceUrl again.
        mMainHandler.postDelayed(() -> {
            loadCourseCls(false, true);
        }, 2000);
    }

    private void autoTransSys() {
        selectLanguage = app.getDefaultTransLanguage();
        freebaoService.chatTranslator(userid, app.getDefaultTransLanguage());
    }

    @Override
    protected void initView() {
        super.initView();
        // The class starts with the video area shown and the chat hidden; showChatLayout switches
        // between them later.
        layoutChat.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Detaches the clients and turns off JavaScript before destroying, so no callback or script
     * reaches the activity while the WebView is being torn down.
     */
    private void destoryWebview() {
        if (courseWeb != null) {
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
    protected void refreshJsonCustom(JSONObject json) {
        super.refreshJsonCustom(json);
        if(mClassFragment != null){
            mClassFragment.refreshJsonCustom(json);
        }
    }

    @Override
    protected void cmsQuitClassRoom() {
        super.cmsQuitClassRoom();
        if(mClassFragment != null){
            mClassFragment.cmsQuitClassRoom();
        }
    }

    /**
     * Calls the base class's hideActivity, then hides the fragment's pop-up video; hideActivity
     * below does the reverse pairing.
     */
    @Override
    protected void showActivity() {
        super.hideActivity();
        if(mClassFragment != null){
            mClassFragment.hidePopVideo();
        }
    }

    @Override
    protected void hideActivity() {
        super.showActivity();
        if(mClassFragment != null){
            mClassFragment.showPopVideo();
        }
    }

}
