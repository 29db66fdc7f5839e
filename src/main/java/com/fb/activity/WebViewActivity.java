/*
 * Loads one URL taken from the intent into a WebView with JavaScript on. Setting a WebViewClient
 * keeps followed links inside the view and copies each finished page's title to the header. Back
 * walks the page history before closing the screen.
 */
package com.fb.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * Shows the page at the "linkUrl" extra (ads, contracts) inside the app; the page's title
 * becomes the screen's title.
 */
public class WebViewActivity extends SwipeBackActivity implements View.OnClickListener {

	private WebView webView;
	private TextView titleTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		Button backBtn = (Button) findViewById(R.id.button_cancel);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleTV = (TextView) findViewById(R.id.tv_title_name);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// A page without a title leaves the header as it was.
				if (view.getTitle() != null) {
					titleTV.setText(view.getTitle());
				}
			}
		});
		String linkUrl = getIntent().getStringExtra("linkUrl");
		// With no extra or an empty one, nothing is loaded and the page stays blank.
		if (linkUrl != null && !linkUrl.equals("")) {
			webView.loadUrl(linkUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns to the previous page while there is one. Only from the first page does it
		// close the screen, and then without the slide-out pair the cancel button uses.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_cancel) {
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}
	}
}
