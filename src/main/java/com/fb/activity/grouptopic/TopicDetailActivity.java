/*
 * Shows one group topic in one of two modes, chosen by the launching intent's "isLink" extra. A
 * link topic is loaded into an embedded WebView. A self-made topic hides the WebView and asks the
 * service for the topic by the "groupId" extra. The service answers through the IFreebaoCallback
 * methods, and onSuccess fills the title, content and image and makes the image open a photo
 * viewer. onPause and onResume pass the screen's lifecycle on to the WebView.
 */
package com.fb.activity.grouptopic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.PhotoGridViewActivity;
import com.fb.bean.Topic;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圈子帖子详情
 */
public class TopicDetailActivity extends SwipeBackActivity implements IFreebaoCallback{

	private Button backBtn;
	private TextView topicTitle;
	private TextView topicContent;
	private ImageView topicIV;
	private WebView linkWebView;

	/**
	 * Set only in the self-made branch; it stays null for link topics.
	 */
	private String groupId;
	private FreebaoService freebaoService;
	private String link;
	/**
	 * Created lazily by showProDialog and set back to null by hideProDialog, so a show after a
	 * dismissal builds a new dialog.
	 */
	private ProgressDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail_layout);
		// Views must be looked up first, because initAction uses them at once.
		initView();
		initAction();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.button_goback);
		topicTitle = (TextView) findViewById(R.id.topic_title_tv);
		topicContent = (TextView) findViewById(R.id.topic_content_tv);
		topicIV = (ImageView) findViewById(R.id.topic_image);
		linkWebView = (WebView)findViewById(R.id.link_webview);
	}
	
	private void initAction(){
		// The activity is both the context and the callback target, so results arrive in
		// onSuccess, onException and onError.
		freebaoService = new FreebaoService(this, this);
		Intent it = getIntent();
		// Without extras neither branch runs and nothing is loaded, but the back button is still
		// wired below.
		if ((it != null) && (it.getExtras() != null)) {
			boolean isLink = it.getExtras().getBoolean("isLink");
			if (isLink) {
				// 链接
				link = it.getExtras().getString("link");
				linkWebView.getSettings().setJavaScriptEnabled(true);
				linkWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
				// Only http and https addresses are loaded; any other scheme, or a missing "link"
				// extra, leaves the WebView blank.
				if (isWebUrl(link)) {
					linkWebView.loadUrl(link);
				}
				linkWebView.setWebChromeClient(new WebChromeClient());
				linkWebView.setWebViewClient(new WebViewClient() {
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url){
						if (isWebUrl(url)) {
							view.loadUrl(url);
						}
						// Returning true keeps every navigation inside this WebView; a target with
						// another scheme is neither loaded nor handed to another app.
						return true; 
					}
					 
					@Override
					public void onPageFinished(WebView view, String url) {
						// Finishing and failing both close any progress dialog; hideProDialog does
						// nothing when none is showing.
						hideProDialog();
					}
					 
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {}
					 
					@Override
					public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
						hideProDialog();
					}
				});
			} else {
				// 自创
				linkWebView.setVisibility(View.GONE);
				groupId = it.getExtras().getString("groupId");
				// The topic arrives asynchronously in onSuccess.
				freebaoService.getGroupTopic(groupId);
			}
		}
			
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//暂停webview
		try {
			// Called by reflection, so a missing onPause method surfaces as NoSuchMethodException;
			// every failure is only printed.
			linkWebView.getClass().getMethod("onPause").invoke(linkWebView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		//恢复webview
		try {
			linkWebView.getClass().getMethod("onResume").invoke(linkWebView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void showProDialog(){
		if(proDialog == null){
			proDialog = new ProgressDialog(this);
			proDialog.setCancelable(true);
		}
		proDialog.setMessage(getString(R.string.is_requesting));
		proDialog.show();
	}

	private void hideProDialog() {
		if (null != proDialog && proDialog.isShowing()) {
			proDialog.dismiss();
			proDialog = null;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onSuccess(Object... params) {
		// The first parameter is the request code in string form; a non-numeric value throws
		// NumberFormatException.
		int req = Integer.valueOf(params[0].toString());
		if(req == 717){
			// Expects params[1] to be a list whose first map holds the Topic under "topic"; an
			// empty list throws IndexOutOfBoundsException.
			ArrayList<HashMap<String, Object>> ret = (ArrayList<HashMap<String, Object>>) params[1];
			Topic tp = (Topic)ret.get(0).get("topic");
			if(tp != null){
				//填充帖子
				topicTitle.setText(tp.getTitle());
				topicContent.setText(tp.getContent());
				GlideUtils.loadImgdoAnim(this, topicIV, tp.getPicPath());
				//初始化图片预览数据
				final ArrayList photolist = new ArrayList();
				final HashMap<String, Object> pic = new HashMap<String, Object>();
				pic.put("imagePath", tp.getPicPath());
				photolist.add(pic);
				// 图片预览功能
				topicIV.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(TopicDetailActivity.this, PhotoGridViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("photolist", photolist);
						bundle.putString("listType", "ChatOrTranslate");
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
					}
				});
				
			}
		}
	}

	public void onException(Object... params) {
		// A failure of request 717 is only logged, and the views keep their layout defaults.
		int req = Integer.valueOf(params[0].toString());
		if (req == 717) {
			Log.e("topicDetail", "onException");
		}
	}

	public void onError(Object... params) {
		int req = Integer.valueOf(params[0].toString());
		if (req == 717) {
			Log.e("topicDetail", "onError");
		}
	}

	public void onUpdateUI(Object... params) {
		
	}

}
