/*
 * Hosts a JavaScript-bridged web page and serves its requests for voice recording and sharing. The
 * page calls startRecord to begin recording to a new file, then StopVoiceRecord to stop and
 * receive that file as Base64. clickShare opens a share panel for the link the page passes. A
 * "share_ai_info" broadcast is relayed back to the page through its shareJs handler, and onDestroy
 * tears down the receiver, recorder and web view.
 */
package com.fb.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.TermsPrivacyActivity;
import com.fb.data.UserInfo;
import com.fb.listener.IGetVoiceRemoteUrlListener;
import com.fb.listener.OnShareListener;
import com.fb.utils.AIShareUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.ShareUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.utils.voice.AmrVoiceRecorder;
import com.fb.view.jsbridge.Base64Utils;
import com.fb.view.jsbridge.BridgeHandler;
import com.fb.view.jsbridge.BridgeWebView;
import com.fb.view.jsbridge.CallBackFunction;
import com.fb.view.jsbridge.DefaultHandler;

import java.io.IOException;

public class AiTestActivity extends SwipeBackActivity implements View.OnClickListener {
    private Button backItem;
    private TextView aiInt;
    private BridgeWebView webView;
    private AIShareUtil aiShareUtil;
    private AmrVoiceRecorder recorder;
    /**
     * Set to a new file name each time the page starts a recording, and read when the page asks to
     * stop.
     */
    private String voicePath;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_layout);
        initView();
        registerBroad();
    }

    /**
     * Registered in onCreate and paired with the unregisterReceiver call in onDestroy.
     */
    private void registerBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("share_ai_info");
        registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("share_ai_info")) {
                // Sends "success" to the page's shareJs handler; the page's reply is only logged.
                webView.callHandler("shareJs", "success", new CallBackFunction() {

                    @Override
                    public void onCallBack(String data) {
                        LogUtil.logI("shareJs:" + data);
                    }
                });
            }
        }
    };

    private void initView() {
        backItem = findViewById(R.id.btn_back);
        aiInt = findViewById(R.id.ai_int);
        backItem.setOnClickListener(this);
        aiInt.setOnClickListener(this);
        // Empties the local voice directory each time the screen is created, before any new
        // recording is made.
        FileUtils.deleteDir(FileUtils.getLocalVoicePath());
        // The stored user id is turned into a string and appended to the page URL as a query
        // parameter.
        userId = new UserInfo(this).getUserId() + "";
        webView = (BridgeWebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Lets the page play media without a user tap. The setting only exists from API 17 on,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, this lets the page load some content over plain HTTP while the page
            // itself is served over HTTPS.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Bridge messages whose name has no registered handler go to the DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://m.app.example/mobile-app/html/aiIndexPage.html?userId=" + userId);
        webView.registerHandler("startRecord", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The page is acknowledged before recording starts, so it receives "success" even
                // if starting the recorder later fails.
                function.onCallBack("success");
                startRecord(data);
            }
        });
        webView.registerHandler("StopVoiceRecord", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply is deferred until the recording has been stopped and encoded.
                updateVoiceData(data, function);
            }

        });
        webView.registerHandler("clickShare", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.logI("clickShare:" + data);
                shareUrlData(data);
            }
        });
    }

    private void shareUrlData(final String data) {
        // A static flag raised while this screen offers sharing; onDestroy lowers it again. Each
        // share request builds a new AIShareUtil.
        AIShareUtil.isShareAI = true;
        aiShareUtil = new AIShareUtil(this);
        aiShareUtil.setOnShareListener(new OnShareListener() {

            @Override
            public void wechatShare() {
                // true targets a chat share, while momentShare sets false. Otherwise both paths
                // share the page-supplied link with the same title and an empty description.
                ShareUtils.isWechatFriend = true;
                ShareUtils.getWXAPIInstance(AiTestActivity.this);
                try {
                    if (ShareUtils.isWeChatInstalled(AiTestActivity.this)) {
                        ShareUtils.regToWx(AiTestActivity.this);
                        ShareUtils.shareWebPage(AiTestActivity.this, getString(R.string.course_ai_test), "", data);
                    } else {
                        Toast.makeText(AiTestActivity.this, getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void qqShare() {
            }

            @Override
            public void momentShare() {
                ShareUtils.isWechatFriend = false;
                ShareUtils.getWXAPIInstance(AiTestActivity.this);
                try {
                    if (ShareUtils.isWeChatInstalled(AiTestActivity.this)) {
                        ShareUtils.regToWx(AiTestActivity.this);
                        ShareUtils.shareWebPage(AiTestActivity.this, getString(R.string.course_ai_test), "", data);
                    } else {
                        Toast.makeText(AiTestActivity.this, getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sinaShare() {
            }
        });
        aiShareUtil.initShare();
        aiShareUtil.showShare();
    }

    private void startRecord(String data) {
        voicePath = FileUtils.getVoiceFilename();
        // The listener only logs the remote URL; the page receives the recording through
        // StopVoiceRecord instead.
        recorder = AmrVoiceRecorder.getInstanse(this, voicePath, false, false, new IGetVoiceRemoteUrlListener() {

            @Override
            public void onGetVoiceRemoteUrl(String voiceUrl) {
                LogUtil.log("input get voice url=" + voiceUrl);
            }
        });
        // prepare must come before start.
        recorder.prepare();
        recorder.start();
    }

    private void updateVoiceData(String data, CallBackFunction function) {
        // With no recording started, voicePath is still null. The encode then throws, the
        // exception is printed, and the page gets an empty string.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        try {
            // The whole recorded file is read and returned to the page as one Base64 string.
            String uploadBuffer = Base64Utils.encodeBase64File(voicePath);
            function.onCallBack(uploadBuffer);
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.ai_int:
                Intent intent = new Intent(this, TermsPrivacyActivity.class);
                intent.putExtra("tag", "7");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is first offered to AIShareUtil. When it returns true the key is
            // consumed and the activity stays open.
            if (AIShareUtil.onBackPressed()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lowers the static share flag, unregisters the receiver, stops any recording still
        // running, and destroys the web view after clearing its cache and history.
        AIShareUtil.isShareAI = false;
        unregisterReceiver(receiver);
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
    }
}
