/*
 * Shows one of several web pages in a WebView on a swipe-back screen, choosing the page and title
 * from the "tag" extra. openActivity puts tag, and for some tags url and title, into the Intent.
 * onCreate inflates the layout, and initView configures the WebView before loadCourseCls builds
 * the URL. For tag "4" the URL is signed with an MD5 token over its sorted parameters. The share
 * button asks FreebaoService for share data, which returns through onSuccess to sharetoFriends.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.data.LoginInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.ShareUtils;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own click listener and as the IFreebaoCallback for the FreebaoService it creates, so
 * service results come back into this activity.
 */
public class TermsPrivacyActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private WebView termsWeb;
    private TextView text_cancel;
    private TextView text_share;
    private TextView text_title;
    /**
     * Selects the branch in loadCourseCls; a switch on a null String throws NullPointerException,
     * so every caller must supply it.
     */
    private String tag;
    private String introUrl;
    /**
     * Read and rewritten only by the tag "2" branch, where it takes priority over introUrl.
     */
    private String furlIntroUrl;
    private String userId;
    private FreebaoService freebaoService;
    private Intent mIntent;
    private RelativeLayout layoutTitle;

    /**
     * The context is cast to Activity for the transition, so a non-Activity context throws
     * ClassCastException after the activity has already been started.
     */
    public static void openActivity(Context context, String tag) {
        Intent intent = new Intent(context, TermsPrivacyActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Used for tags whose branches read the url and title extras ("5", "6" and "12").
     */
    public static void openActivity(Context context, String tag, String url, String title) {
        Intent intent = new Intent(context, TermsPrivacyActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_webview);
        AppStatusBarUtil.immersive(this);
        initView();
    }

    private void initView() {
        mIntent = getIntent();
        // Passing this twice makes the activity both the context and the result callback for the
        // service.
        freebaoService = new FreebaoService(this, this);
        // Read once here and embedded in the URLs built for tags "4", "5", "6" and "7".
        userId = new LoginInfo(this).getUid();
        tag = mIntent.getStringExtra("tag");
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_share = (TextView) findViewById(R.id.text_share);
        text_title = (TextView) findViewById(R.id.text_title);
        termsWeb = (WebView) findViewById(R.id.terms_webview);
        layoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        layoutTitle.setVisibility(View.VISIBLE);
        text_cancel.setOnClickListener(this);
        text_share.setOnClickListener(this);
        // The share button is made visible only when a non-empty url extra contains "iv/";
        // otherwise it keeps the visibility set in the layout.
        if (!FuncUtil.isStringEmpty(mIntent.getStringExtra("url"))) {
            if (mIntent.getStringExtra("url").contains("iv/")) {
                text_share.setVisibility(View.VISIBLE);
            }
        }
        WebSettings webSettings = termsWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the guard; it lets
        // page media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows pages to mix http and https resources; the method exists from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        loadCourseCls();
    }

    private void loadCourseCls() {
        String lang;
        // The language suffix is "zh" when the app system is Chinese and "en" otherwise, and only
        // the branches that append lang use it.
        if (FuncUtil.isAppSystemCn(getApplicationContext())) {
            lang = "zh";
        } else {
            lang = "en";
        }
        // An unmatched tag loads nothing, but the WebView clients below are still installed.
        switch (tag) {
            case "9":
                introUrl = "http://am.portal.example/app-mobile/html/leaveStatement.html";
                text_title.setText(getString(R.string.arg_new_35));
                termsWeb.loadUrl(introUrl);
                break;
            case "0":
                // The language is appended when loading, e.g. with lang "en" the request ends in
                // "serviceAndPrivacy.html?lang=en".
                introUrl = "http://am.portal.example/app-mobile/html/serviceAndPrivacy.html?lang="; // ?lang=zh
                text_title.setText(getString(R.string.live_txt77));
                termsWeb.loadUrl(introUrl + lang);
                break;
            case "1":
                introUrl = "http://am.portal.example/app-mobile/html/forbidRules.html?lang="; // ?lang=zh
                text_title.setText(getString(R.string.live_txt78));
                termsWeb.loadUrl(introUrl + lang);
                break;
            case "2":
                introUrl = "http://am.portal.example/app-mobile" + getIntent().getStringExtra("introUrl");
                furlIntroUrl = mIntent.getStringExtra("fullIntroUrl");
                // The title bar is hidden for this tag, so a tap on the WebView replaces the
                // cancel button as the way to close.
                layoutTitle.setVisibility(View.GONE);
                if (!FuncUtil.isStringEmpty(furlIntroUrl)) {
                    // The "http" prefix test also accepts "https", so any absolute URL is loaded
                    // as given and anything else is treated as a path.
                    if (furlIntroUrl.startsWith("http")) {
                        termsWeb.loadUrl(furlIntroUrl);
                    } else {
                        furlIntroUrl = "http://am.portal.example/app-mobile" + furlIntroUrl;
                        termsWeb.loadUrl(furlIntroUrl);
                    }
                } else {
                    termsWeb.loadUrl(introUrl);
                }
                termsWeb.setOnClickListener(view -> goback());
                break;
            case "3":
                text_title.setText(getString(R.string.lessons_rule));
                introUrl = "http://am.portal.example/app-mobile/html/spcTips.html?lang="; // ?lang=zh
                termsWeb.loadUrl(introUrl + lang);
                break;
            case "4":// Service agreement
                text_title.setText(getString(R.string.service_agreement_b));
                // The timestamp is milliseconds since the epoch, and the same value goes into both
                // the URL and the token.
                introUrl = splitStrData(userId, lang, String.valueOf(new Date().getTime()));
                termsWeb.loadUrl(introUrl);
                break;
            case "5":
                text_title.setText("" + mIntent.getStringExtra("title"));
                introUrl = mIntent.getStringExtra("url");
                if (!introUrl.startsWith("http")) {
                    introUrl = "http://am.portal.example/" + introUrl + "?userId=" + userId;
                }
                termsWeb.loadUrl(introUrl);
                break;
            case "6":
                text_title.setText("" + mIntent.getStringExtra("title"));
                introUrl = mIntent.getStringExtra("url");
                if (!introUrl.startsWith("http")) {
                    // Same idea as tag "5" but under /app-mobile and with from=app, e.g. "/h.html"
                    // gives ".../app-mobile/h.html?from=app&userId=42".
                    introUrl = String.format("http://am.portal.example/app-mobile%s?from=app&userId=%s", introUrl, userId);
                }
                termsWeb.loadUrl(introUrl);
                break;
            case "7":
                text_title.setText(getString(R.string.ai_integral));
                introUrl = "http://m.portal.example/app-mobile/html/aiIntegral.html?userId=" + userId;
                termsWeb.loadUrl(introUrl);
                break;
            case "8":
                text_title.setText(getString(R.string.lessons_rule));
                termsWeb.loadUrl(introUrl);
                break;
            case "10":
                introUrl = "http://am.portal.example/app-mobile/html/serviceAndPrivacy.html";
                text_title.setText(getString(R.string.guide_terms_3));
                termsWeb.loadUrl(introUrl);
                break;
            case "11":
                introUrl = "http://am.portal.example/app-mobile/html/serviceAndPrivacy.html#privacy";
                text_title.setText(getString(R.string.guide_terms_4));
                termsWeb.loadUrl(introUrl);
                break;
            case "12":
                introUrl = mIntent.getStringExtra("url");
                text_title.setText(mIntent.getStringExtra("title"));
                termsWeb.loadUrl(introUrl);
                break;
        }
        termsWeb.setWebChromeClient(new WebChromeClient());
        // Returning true after loading the URL keeps every link navigation inside this WebView
        // instead of handing it to another app.
        termsWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
    }

    // Builds the agreement page URL, signed with a token over the sorted parameters
    private String splitStrData(String useId, String lang, String time) {
        // For user "42", lang "en" and time "123" this yields
        // "...agreement.html?userId=42&lang=en&timestamp=123&token=" plus the hash; the token
        // covers exactly these three values.
        String uBase = "http://am.portal.example/app-mobile/html/agreement.html?userId=" + useId;
        String urlLang = uBase + "&lang=" + lang;
        String urlTimer = urlLang + "&timestamp=" + time;
        String urlToken = urlTimer + "&token=" + addtoken(useId, lang, time);
        return urlToken;
    }

    public String addtoken(String useId, String lang, String time) {
        // TreeMap orders keys alphabetically, so the signed string is always
        // "lang=...&timestamp=...&userId=..." no matter the insertion order, e.g.
        // "lang=en&timestamp=123&userId=42".
        Map<String, String> params = new TreeMap<>();
        params.put("userId", useId);
        params.put("lang", lang);
        params.put("timestamp", time);
        String paramStr = convertMapToReqUrl(params);
        LogUtil.logI("-paramStr-" + paramStr);
        // The hash is taken over a fixed prefix followed by the sorted parameter string, so the
        // receiving side must build the same string in the same order to match.
        String token = MD5.Md5("SALT_PLACEHOLDER" + paramStr);
        return token;
    }

    /**
     * Joins entries in the map's iteration order as key=value pairs separated by "&"; null values
     * fail the instanceof test and are skipped. An empty map, or one whose values are all null,
     * leaves an empty buffer, and substring(1) then throws StringIndexOutOfBoundsException.
     */
    public static String convertMapToReqUrl(Map<String, String> m) {
        StringBuffer sb = new StringBuffer();
        for (String key : m.keySet()) {
            String val = m.get(key);
            if (val instanceof String) {
                sb.append(String.format("&%s=%s", key, val));
            }
        }
        // Drops the leading "&" added before the first pair.
        return sb.toString().substring(1);
    }

    /**
     * Lets onResume resume the WebView only after a matching onPause, so the first resume after
     * creation skips the call.
     */
    boolean isOnPause = false;

    // WebView.onResume/onPause are invoked reflectively
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (termsWeb != null) {
                    // Any reflection failure is printed and ignored; the flag is then left set, so
                    // the next onResume tries again.
                    Method method = termsWeb.getClass().getMethod("onResume");
                    method.invoke(termsWeb, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (termsWeb != null) {
                Method method = termsWeb.getClass().getMethod("onPause");
                method.invoke(termsWeb, (Object[]) null);
                // Set only after the pause call succeeds, so a failed pause is not followed by a
                // resume.
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (termsWeb != null) {
            // Cache and history are cleared before destroy, because the WebView can no longer be
            // used after destroy.
            termsWeb.clearCache(true);
            termsWeb.clearHistory();
            termsWeb.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                goback();
                break;
            case R.id.text_share:
                // Tourists are sent to login instead of requesting share data.
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(TermsPrivacyActivity.this, false);
                } else {
                    freebaoService.activityShare();
                }
                break;
        }
    }

    private void goback() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    public void onSuccess(Object... arg0) {
        // The first argument is the action code and only 897 is handled; its second argument is a
        // list of maps whose first entry supplies the share fields. String.valueOf turns a missing
        // key into the text "null".
        int serviceAction = Integer.valueOf(arg0[0].toString());
        if (serviceAction == 897) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) arg0[1];
            HashMap<String, Object> hashMap = list.get(0);
            String title = String.valueOf(hashMap.get("title"));
            String description = String.valueOf(hashMap.get("description"));
            String shareLink = String.valueOf(hashMap.get("shareLink"));
            String imagePath = String.valueOf(hashMap.get("imagePath"));
            sharetoFriends(title, description, shareLink, imagePath);
        }
    }

    private void sharetoFriends(String title, String description, String shareLink, String imagePath) {
        // The share API instance is fetched before the install check. When the app is missing, a
        // toast is shown and nothing is shared.
        ShareUtils.getWXAPIInstance(TermsPrivacyActivity.this);
        if (ShareUtils.isWeChatInstalled(TermsPrivacyActivity.this)) {
            ShareUtils.regToWx(TermsPrivacyActivity.this);
            ShareUtils.isWechatFriend = false;
            try {
                // An IOException from building the share is reported with a failure toast instead
                // of being propagated.
                ShareUtils.shareWebtoFriends(TermsPrivacyActivity.this, title, description, imagePath, shareLink);
            } catch (IOException e) {
                e.printStackTrace();
                DialogUtil.showToast(getString(R.string.share_failure), TermsPrivacyActivity.this);
            }
        } else {
            DialogUtil.showToast(getString(R.string.uninstall_wechat), TermsPrivacyActivity.this);
        }
    }

    /**
     * Errors and exceptions from the service are ignored, so a failed share request gives the user
     * no feedback.
     */
    @Override
    public void onError(Object... arg0) {

    }

    @Override
    public void onException(Object... arg0) {

    }

    @Override
    public void onUpdateUI(Object... arg0) {

    }
}
