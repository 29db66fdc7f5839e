/*
 * Shows the forbidden-content rules in a WebView. The page language follows the app's system
 * language, and tapping the cancel text closes the screen with a slide-out animation. The decor
 * view's layout listener re-runs the inherited status bar setup on each layout pass.
 */
package com.fb.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

public class BroadcastPolicyActivity extends SwipeBackActivity implements View.OnClickListener {
    private WebView policyWeb;
    private TextView text_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_webview);
        getWindow().getDecorView().addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        initStatusBar();
                    }
                });
        initView();
    }

    private void initView() {
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        policyWeb = (WebView) findViewById(R.id.policy_webview);
        text_cancel.setOnClickListener(this);
        String curLang;
        // Any non-Chinese setting falls back to English. The choice goes into the lang query
        // parameter, so a Chinese system gives ?lang=zh.
        if (FuncUtil.isAppSystemCn(getApplicationContext())) {
            curLang = "zh";
        } else {
            curLang = "en";
        }
        LogUtil.logI("http://app.example/mobile/html/forbidRules.html" + "?lang=" + curLang);
        policyWeb.loadUrl("http://app.example/mobile/html/forbidRules.html" + "?lang=" + curLang);
        policyWeb.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                // Applied right after finish, so this screen slides out to the right while the one
                // beneath stays still.
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
        }
    }

}
