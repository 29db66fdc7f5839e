/*
 * Shows the booking rules in a WebView, picking a Chinese or English page from the app's system
 * language. A back label closes the screen.
 */
package com.fb.activity.course;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

public class ReserveRuleActivity extends SwipeBackActivity{

    private TextView back;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-applies the status bar styling on every layout change of the decor view.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        setContentView(R.layout.reserve_rule);

        back = (TextView) findViewById(R.id.back_rule);

        webView = (WebView) findViewById(R.id.webview_rule);

        initRule();
    }

    private void initRule() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same slide-in transition that opened this page rather than a slide-out.
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });
        WebSettings setting = webView.getSettings();
        // JavaScript is enabled for the rules page before it loads.
        setting.setJavaScriptEnabled(true);
        // Defaults to English and switches to Chinese only when the app's system language is
        // Chinese; the choice is sent as the lang query parameter.
        String l = "en";
        if(FuncUtil.isAppSystemCn(this.getApplicationContext())){
            l = "zh";
        }
        LogUtil.logI("http://app.example/mobile/html/bookingTips.html?lang="+l);
        webView.loadUrl("http://app.example/mobile/html/bookingTips.html?lang="+l);
        webView.setWebChromeClient(new WebChromeClient());
    }
}
