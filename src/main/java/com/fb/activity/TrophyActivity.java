/*
 * Shows a web page in a WebView on a swipe-back screen, titled from the launching intent. onCreate
 * sets the layout, binds views, then initData builds the page address from a fixed template, the
 * intent's "url" path and the login uid, enables JavaScript and zoom, and loads it. Later http or
 * https links reload in the same view with a Referer header, while any other scheme is handed to
 * the system with ACTION_VIEW. onDestroy tears the WebView down.
 */
package com.fb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.data.LoginInfo;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.HashMap;
import java.util.Map;

public class TrophyActivity extends SwipeBackActivity {

    private WebView web_trophy;
    private Intent intent;
    private String userId,urlStr,title;
    private LoginInfo loginInfo;
    private Button backBtn;
    private TextView titleTxt;

    private boolean fromKFC = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trophy_web);
        // Runs initStatusBar on every layout change of the window's root view, not just once, so
        // it reruns after each relayout.
        getWindow().getDecorView().addOnLayoutChangeListener((v,  left, top, right, bottom,  oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initView();
        initData();
    }

    private void initView(){
        web_trophy=(WebView)findViewById(R.id.web_trophy);
        backBtn=(Button)findViewById(R.id.btn_back);
        titleTxt=(TextView)findViewById(R.id.title_name);
    }

    private void initData(){
        intent=getIntent();
        loginInfo=new LoginInfo(this);
        userId=loginInfo.getUid();
        fromKFC = intent.getBooleanExtra("fromKFC", false);
        urlStr=intent.getStringExtra("url");
        title=intent.getStringExtra("title");

        // The "url" extra becomes the path after the fixed prefix, e.g. "/cup" gives
        // "/web-mobile/cup?from=app&userId=42" for uid 42; a missing extra is formatted as the
        // text "null".
        urlStr = String.format("http://am.webapp.example/web-mobile%s?from=app&userId=%s", urlStr, userId);
        titleTxt.setText(title);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });

        WebSettings webSettings = web_trophy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false); //缩放按钮
        // This first load is issued directly, so it carries no Referer; only link navigations
        // handled below add one.
        web_trophy.loadUrl(urlStr);

        web_trophy.setWebChromeClient(new WebChromeClient());
        web_trophy.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //非http链接交给系统处理，其余在当前WebView中加载
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        //防止崩溃
                    }
                    return true;
                }
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://webapp.example");
                // Reloading manually and returning true replaces default navigation, so every
                // followed web link stays in this view and sends the Referer.
                view.loadUrl(url,extraHeaders);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History is cleared before destroy because the WebView must not be touched once
        // destroyed.
        web_trophy.clearHistory();
        web_trophy.destroy();
    }
}
