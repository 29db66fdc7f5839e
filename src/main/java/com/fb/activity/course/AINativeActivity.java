/*
 * Runs a timed read-aloud test in one activity, swapping inflated layouts into content_layout as
 * the step field advances. The cover (view1) shows a ranking web page and a start button, and a
 * successful start reply moves to the intro and microphone trial in view2. view3 then walks
 * dataTem item by item, recording and evaluating each reading and uploading each non-trial result;
 * after the last item view1 returns with the result page, from which the user can open their own
 * rank or share. Server replies arrive through the IFreebaoCallback methods keyed by a numeric
 * flag, and a broadcast reports finished shares back to the service.
 */
package com.fb.activity.course;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.TermsPrivacyActivity;
import com.fb.bean.AITemBean;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ErrorCode;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.AIShareUtil;
import com.fb.utils.AudioEvaluatorTool;
import com.fb.utils.DensityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.ShareUtils;
import com.fb.utils.SoundManager;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.player.AIVoicePlayer;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.utils.xmlutils.XmlResultParser;
import com.fb.view.AIRecordPregressLayout;
import com.fb.view.DiffuseView;
import com.fb.view.RatingBarView;
import com.iflytek.cloud.SpeechError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AINativeActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

	private WebView aiWebview;
	private DiffuseView waveview;
	private DiffuseView lay3Wave;
	private RelativeLayout lay2lay1, lay2lay2;
	private ImageView lay3img1, lay3img2, lay3img3, lay2img1, lay2img2;
	private TextView lay1Tv1, lay1Tv2, lay1Tv3, lay2tv1, lay2tv2, lay2tv3, lay2tv4, lay2tv5, lay3tv1, lay3tv2, lay3tv3, aiInt;
	private LinearLayout lay2lay3, contentLayout, layiLin1;
	private AIRecordPregressLayout lay3top;
	private View view1, view2, view3, view4;
	private RatingBarView rating;
	private AudioEvaluatorTool evalTool;
	private XmlResultParser xmlParser;
	private AIVoicePlayer aiVoicePlayer;
	/**
	 * Values equal their indices, so STEP[n] is just n; step is compared against these entries to
	 * decide what each button does.
	 */
	private int[] STEP = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }; // 0--封面，1-开始测试说明，2-测试测评说明，3-前期准备，4-测试测评，5-正式测评，6-正式测评，7-显示排名，8-显示用户排名
	private int step = STEP[0];
	private LayoutInflater inflater;
	private Button backItem;
	private SoundManager soundManager;

	/**
	 * Created with the activity on the main thread, so delayed runnables posted here touch views
	 * on that thread; onDestroy clears them all.
	 */
	private Handler mHandler = new Handler();
	private String AI_RANK ;
	private String AI_RESULT;
	private String AI_MYAIRANK;

	private String courseType = "0";
	private String courseCategory;
	private String level;
	private String lesson;
	private String userId;
	private String shareUrl;
	private String consumeFb="2";//默认两个宝币

	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private ArrayList<AITemBean> dataTem = new ArrayList<AITemBean>();
	private String aoMP3 = "https://app.example/common/static/ai/mp3/ao.mp3";
	private String didaMP3 = "https://app.example/common/static/ai/mp3/dida2.mp3";
	private String startMP3 = "https://app.example/common/static/ai/mp3/start.mp3";
	private String hotMP3 = "https://app.example/common/static/ai/mp3/hot.mp3";
	private FreebaoService freebaoService;
    /**
     * The result and my-rank addresses keep five positional placeholders until onSuccess fills
     * them with userId, level, lesson, courseCategory and courseType, in that order.
     */
    public AINativeActivity() {
        AI_RANK = "http://m.app.example/mobile/html/getUserAiNativeRank.html";
        AI_RESULT = "http://m.app.example/mobile/html/getAiReadResult.html?query.userId=%1$s&query.level=%2$s&query.lesson=%3$s&query.courseCategory=%4$s&query.courseType=%5$s";
        AI_MYAIRANK = "http://m.app.example/mobile/html/getMyAiRank.html?query.userId=%1$s&query.level=%2$s&query.lesson=%3$s&query.courseCategory=%4$s&query.courseType=%5$s";
	}

	/**
	 * Each layout change of the decor view re-runs initStatusBar. initAction runs before initView,
	 * but the template reply handled in onSuccess writes to lay1Tv1, which initView sets up.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ainative_layout);
		getWindow().getDecorView()
				.addOnLayoutChangeListener(
						(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
		initAction();
		initView();
	}

	private void initAction() {
		// The activity is both the service's context and its callback, so every reply comes back
		// through onSuccess, onError or onException.
		freebaoService = new FreebaoService(this, this);
		evalTool = AudioEvaluatorTool.getInsatance(this);
		xmlParser = new XmlResultParser();
		aiVoicePlayer = AIVoicePlayer.getInstance(this);
		freebaoService.getAiTemplates();
		registerBroad();

		// Prefixing an empty string turns the id into text so it can be passed to String.format as
		// %1$s.
		userId = "" + new UserInfo(this).getUserId();
	}

	private void initView() {
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		backItem = (Button) findViewById(R.id.btn_back);

		aiInt = (TextView) findViewById(R.id.ai_int);

		setOnClick(backItem, aiInt);

		soundManager = ((MyApp) getApplication()).getSoundManager();

		// All four layouts are inflated and wired once; later steps only swap which one sits in
		// content_layout.
		initLayout();
		addView(view1);
		oneStepShowview(true);
	}

	private void initLayout() {
		inflater = LayoutInflater.from(this);
		view1 = inflater.inflate(R.layout.ai_test_layout1, null);
		view2 = inflater.inflate(R.layout.ai_test_layout2, null);
		view3 = inflater.inflate(R.layout.ai_test_layout3, null);
		view4 = inflater.inflate(R.layout.ai_test_layout4, null);
		initView1(view1);
		initView2(view2);
		initView3(view3);
		inttView4(view4);
	}

	private void addView(View view) {
		// Only one step layout is ever shown at a time, so the old one is removed first.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	@SuppressLint("SetJavaScriptEnabled") private void initView1(View view) {
		aiWebview = view.findViewById(R.id.aiwebView);
		lay1Tv1 = view.findViewById(R.id.ai_c_tv1);
		layiLin1 = view.findViewById(R.id.ai_lin_1);
		lay1Tv2 = view.findViewById(R.id.ai_c_tv2);
		lay1Tv3 = view.findViewById(R.id.ai_c_tv3);
		setOnClick(lay1Tv1, lay1Tv2, lay1Tv3);
		initWebview();
		// The cover loads the public ranking page without clearing the cache first.
		loadWebSource(AI_RANK, false);
	}

	private void initWebview() {
		WebSettings webSettings = aiWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		// setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip it;
		// turning it off lets pages start audio without a tap.
		if (Build.VERSION.SDK_INT >= 17) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			// From API 21 mixed content is blocked by default; this lets a secure page load
			// plain-http resources.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}
	private void loadWebSource(String url, boolean isReset) {
		if (isReset) {
			// With isReset the cache and history are cleared before the new load, so a result page
			// does not open on stale content and back history does not lead to the ranking.
			cleanAIwebview(false);
		}
		aiWebview.loadUrl(url);

		aiWebview.setWebChromeClient(new WebChromeClient());
		aiWebview.setWebViewClient(new WebViewClient() {

			// Returning true after loading the link in the same WebView keeps every navigation
			// inside this screen instead of handing it to a browser.
			@Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					view.loadUrl(request.getUrl().toString());
				} else {
					view.loadUrl(request.toString());
				}
				return true;
			}
		});
	}
	private void cleanAIwebview(boolean isDestory) {
		if(aiWebview!=null) {
			aiWebview.clearCache(true);
			aiWebview.clearHistory();
			if (isDestory) {
				aiWebview.destroy();
			}
		}
	}

	private void initView2(View view) {
		lay2lay1 = view.findViewById(R.id.lay2lay1);
		lay2tv1 = view.findViewById(R.id.lay2tv1);
		lay2tv2 = view.findViewById(R.id.lay2tv2);
		lay2img1 = view.findViewById(R.id.lay2img1);
		lay2lay2 = view.findViewById(R.id.lay2lay2);
		lay2img2 = view.findViewById(R.id.lay2img2);
		lay2tv3 = view.findViewById(R.id.lay2tv3);
		waveview = view.findViewById(R.id.waveview);
		lay2lay3 = view.findViewById(R.id.lay2lay3);
		lay2tv4 = view.findViewById(R.id.lay2tv4);
		lay2tv5 = view.findViewById(R.id.lay2tv5);
		setOnClick(lay2tv2, lay2tv3, lay2tv4, lay2tv5, lay2img2);
	}

	private void initView3(View view) {
		lay3top = view.findViewById(R.id.lay3top);
		lay3Wave = view.findViewById(R.id.lay3wave);
		lay3img1 = view.findViewById(R.id.lay3img1);
		lay3img2 = view.findViewById(R.id.lay3img2);
		lay3img3 = view.findViewById(R.id.lay3img3);
		lay3tv1 = view.findViewById(R.id.lay3tv1);
		lay3tv2 = view.findViewById(R.id.lay3tv2);
		lay3tv3 = view.findViewById(R.id.lay3tv3);
		setOnClick(lay3tv3);
	}

	private void inttView4(View view) {
		rating = view.findViewById(R.id.lay4rating);
		rating.setStar(5);
	}

	boolean isTestClick = false;

	@Override public void onClick(View v) {
		// Fetched on every click before the switch, so lay2img2 must hold an AnimationDrawable
		// whenever any registered view is clicked; the stop branches reset it to
		// R.drawable.ai_test_anim.
		AnimationDrawable animationDrawable = (AnimationDrawable) lay2img2.getDrawable();
		switch (v.getId()) {
		case R.id.btn_back:
			// 点击返回按钮弹出提示框,确定就退出
			logout();
			break;
		case R.id.ai_int:
			Intent intent = new Intent(this, TermsPrivacyActivity.class);
			intent.putExtra("tag", "7");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.ai_c_tv1: // 开始测试
			// Starting needs the templates from the reply with flag 886; with none loaded only a
			// toast is shown and no request is sent.
			if (step == STEP[0]) {
				if (dataTem == null || dataTem.isEmpty()) {
					DialogUtil.showToast(getString(R.string.ai_test_34), this);
				} else {
					freebaoService.aiStartTest(level,lesson);
				}
			} else if (step == STEP[7]) { // 显示用户排名
				step = STEP[8];
				loadWebSource(AI_MYAIRANK, true);
				oneStepShowview(false);
			}
			break;
		case R.id.ai_c_tv2: // 返回排行榜
			step = STEP[0];
			loadWebSource(AI_RANK, false);
			oneStepShowview(true);
			break;
		case R.id.ai_c_tv3: //分享排名到微信
			shareWXFriend();
			break;
		case R.id.lay2tv5: // back first
			showFirstView();
			break;
		case R.id.lay2tv2:
			// The intro taps move step from 1 to 2 and then to 3, changing the picture each time;
			// at step 3 the text panel is replaced by the microphone trial panel.
			loadWebSource("", true);
			if (step == STEP[1]) {
				step = STEP[2];
				aiVoicePlayer.releaseMediaPlayer();
				showHideIView(lay2tv1, false);
				setImageSource(lay2img1, R.drawable.ai_test_6);
				lay2tv2.setText(getString(R.string.ai_test_7));
			} else if (step == STEP[2]) {
				step = STEP[3];
				setImageSource(lay2img1, R.drawable.ai_test_8);
				showHideGView(lay2lay1, false);
				showHideGView(lay2lay2, true);
			}
			break;
		case R.id.lay2img2:
			step = STEP[4];
			// The assignment flips isTestClick and tests its new value: an odd tap starts a trial
			// recording of a fixed sample item, an even tap stops it. Trial results are never
			// uploaded, since xmlParse ignores them.
			if (isTestClick = !isTestClick) {
				waveview.start();
				animationDrawable.start();
				startEvalRecord(true, new AITemBean(1, "hello"));
			} else {
				waveview.stop();
				animationDrawable.stop();
				lay2img2.setImageResource(R.drawable.ai_test_anim);
				evalTool.stopEvaluating();
			}
			// Whether the tap started or stopped recording, the button for the next step appears
			// one second later.
			mHandler.postDelayed(new Runnable() {
				@Override public void run() {
					showHideGView(lay2tv3, true);
				}
			}, 1000);
			break;
		case R.id.lay2tv3:
			// Leaving the trial stops any running recording and resets the toggle so a later trial
			// starts fresh, then plays a prompt sound while the ready panel shows.
			step = STEP[5];
			isTestClick = false;
			waveview.stop();
			animationDrawable.stop();
			lay2img2.setImageResource(R.drawable.ai_test_anim);
			evalTool.stopEvaluating();
			setImageSource(lay2img1, -1);
			showHideGView(lay2lay2, false);
			showHideGView(lay2lay3, true);
			AITemBean tem = new AITemBean(hotMP3);
			aiVoicePlayer.playVoiceAndDownload(tem);
			break;
		case R.id.lay2tv4:
			aiVoicePlayer.releaseMediaPlayer();
			step = STEP[6];
			addView(view3);
			recordAction();
			break;
		case R.id.lay3tv3: // skip
			// Skipping is refused while the item is still counting down; while recording, the item
			// is abandoned and the same advance as recordEnd follows, without the sound. In any
			// other state the tap does nothing.
			if (lay3top.isDelaying()) {
				DialogUtil.showToast(getString(R.string.ai_test_19), this);
			} else if (lay3top.isRecoding()) {
				aiId++;
				evalTool.stopEvaluating();
				// Uses the live size of dataTem; for three items, skipping the third makes aiId 3
				// and goes to the results.
				if (aiId >= dataTem.size()) {
					replaceView3Byview4();
				} else {
					lay3Wave.stop();
					initAIData(aiId);
				}
			}
			break;
		default:
			break;
		}
	}

	private void oneStepShowview(boolean isone) {
		String consumeText="";
		// isone true shows the single start button and hides the row holding the return and share
		// buttons; false does the reverse.
		lay1Tv1.setVisibility(isone ? View.VISIBLE : View.GONE);
		layiLin1.setVisibility(isone ? View.GONE : View.VISIBLE);
		if (step == STEP[0]) {
			// At step 0 the button shows the cost. For courseType "0" only consumeFb is inserted;
			// otherwise level and lesson are joined first, so level "2" and lesson "7" give "2-7".
			// Any other step shows the fixed ai_test_30 label.
			if(courseType.equals("0")){
				consumeText=getString(R.string.ai_test_32);
				lay1Tv1.setText(String.format(consumeText,consumeFb));
			}else{
				consumeText=getString(R.string.ai_test_2);
				lay1Tv1.setText(String.format(consumeText, level+"-"+lesson,consumeFb));
			}

		} else {
			lay1Tv1.setText(getString(R.string.ai_test_30));
		}
	}

	@Override public void onBackPressed() {
		logout();
	}

	private void logout() {
		// Both the back button and the system back key only leave after the user confirms;
		// cancelling keeps the test running.
		DialogUtil.showPostTips(this, getString(R.string.join_city_chats_title), getString(R.string.ai_test_31), getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {

			@Override public void OnEnsure() {
				finish();
				overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			}

			@Override public void OnCancle() {

			}
		});
	}

	private void recordAction() {
		aiVoicePlayer.releaseMediaPlayer();
		// The item count is taken once here, when the recording phase begins, and every recordEnd
		// compares against it.
		final int bound = dataTem.size();
		lay3top.setAiInterface(new AIRecordPregressLayout.AIRecordProgressInterface() {

			// Each finished recording advances aiId, stops the recorder and evaluation, and plays
			// a short sound. With items left, the next one loads after one second so the sound can
			// be released first; after the last, the result page follows at once.
			@Override public void recordEnd(int i, int id) {
				aiId++;
				lay3top.stopRecord();
				lay3Wave.stop();
				evalTool.stopEvaluating();
				AITemBean t = new AITemBean(aoMP3);
				aiVoicePlayer.playVoiceAndDownload(t);
				if (aiId >= bound) {
					replaceView3Byview4();
				} else {
					mHandler.postDelayed(new Runnable() {
						@Override public void run() {
							aiVoicePlayer.releaseMediaPlayer();
							initAIData(aiId);
						}
					}, 1000);
				}
			}

			// When the countdown ends a tick sound plays, and one second later the icon changes,
			// the layout is marked as recording and evaluation starts on the same item.
			@Override public void readyEnd(final AITemBean t) {
				AITemBean a = new AITemBean(didaMP3);
				aiVoicePlayer.playVoiceAndDownload(a);
				mHandler.postDelayed(new Runnable() {
					@Override public void run() {
						lay3img3.setImageResource(R.drawable.ai_test_9);
						lay3top.setRecoding(true);
						lay3Wave.start();
						startEvalRecord(false, t);
					}
				}, 1000);
			}
		});
		initAIData(aiId);
	}

	private void startEvalRecord(final boolean isTest, AITemBean t) {
		// The item id is captured so the evaluation result can later be uploaded against it.
		final int bid = t.getId();
		evalTool.setAudioListener(new AudioEvaluatorTool.AudioEvaluatorListener() {
			@Override public void onVolumeChanged(int volume) {

			}

			@Override public void onResult(String result) {
				xmlParse(isTest, result, bid);
			}

			@Override public void onError(SpeechError error) {
				int code = error.getErrorCode();
				LogUtil.logI("errorCode:" + code + "---" + error.getErrorDescription());
				// Codes 10108 and 10114 show the engine's description, 10118 and 10106 are
				// ignored, and 20006 opens the microphone permission prompt; all others are only
				// logged.
				switch (code) {
				case 10108:
				case 10114:
					DialogUtil.showToast(error.getErrorDescription(), AINativeActivity.this);
					break;
				case 10118:
				case 10106:
					break;
				case 20006:
					toCheckSetting();
					break;
				default:
					break;
				}
			}

			@Override public void onBeginOfSpeech() {

			}
		});
		// Evaluation runs against the item's text, which is what the user is asked to read.
		evalTool.excute(t.gettStr());
	}

	private void xmlParse(boolean isTest, String result, int bid) {
		// Only scored readings from the real test with a non-empty result are uploaded; trial and
		// empty results are dropped.
		if (!isTest) {
			if (!FuncUtil.isStringEmpty(result)) {
				freebaoService.uploadAiScore( bid, result);
			}
		}
	}

	private void toCheckSetting() {
		PermissionUtils.getInstance().showPermssionTips(this, getString(R.string.permission_tips), getString(R.string.mic_need_open),
				getString(R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
					@Override public void OnEnsure() {
						// Confirming sends the user to the app's system settings page; cancelling
						// does nothing.
						PermissionUtils.toAppSetting(AINativeActivity.this);
					}

					@Override public void OnCancle() {

					}
				});
	}

	/**
	 * id must be below dataTem.size(). Type 1 items show the image prompt and hide the text; any
	 * other type shows the text instead.
	 */
	private void initAIData(int id) {
		AITemBean t = dataTem.get(id);
		if (t.getType() == 1) {
			lay3tv1.setText(getString(R.string.ai_test_17));
			lay3tv1.setBackground(getResources().getDrawable(R.drawable.ai_voice_reading));
			lay3tv2.setVisibility(View.INVISIBLE);
			lay3img2.setVisibility(View.VISIBLE);
		} else {
			lay3tv1.setText(getString(R.string.ai_test_16));
			lay3tv1.setBackground(getResources().getDrawable(R.drawable.ai_char_reading));
			lay3tv2.setVisibility(View.VISIBLE);
			lay3img2.setVisibility(View.INVISIBLE);
		}
		lay3tv2.setText(t.gettStr());
		GlideUtils.loadImgdoAnimAsSource(this, lay3img1, t.getImgUrl());
		lay3img3.setImageResource(R.drawable.ai_test_14);
		// The item's two time values are handed to the progress layout; startRecord then begins
		// its cycle, which reports back through the interface set in recordAction.
		lay3top.setData(t.getBwTime(), t.getWtTime(), t);
		lay3top.startRecord();
	}

	private void replaceView3Byview4() {
		// The result page is loaded into the cover's WebView with a reset, and view1 returns at
		// step 7 so its start button leads on to the user's own rank.
		loadWebSource(AI_RESULT, true);
		aiInt.setVisibility(View.VISIBLE);
		lay3top.onDestory();
		step = STEP[7];
		addView(view1);
		oneStepShowview(true);
	}

	int aiId = 0;

	@Override protected void onDestroy() {
		super.onDestroy();
		// Pending delayed steps are dropped so none runs against views or players that are
		// released below.
		mHandler.removeCallbacksAndMessages(null);
		if (lay3top != null) {
			lay3top.onDestory();
		}
		if (evalTool != null) {
			evalTool.onDestory();
			evalTool=null;
		}
		if (aiVoicePlayer != null) {
			aiVoicePlayer.stop();
		}
		cleanAIwebview(true);
		// Pairs with registerBroad in initAction.
		unregisterReceiver(receiver);
		AIShareUtil.isShareAI = false;
	}

	private void showFirstView() {
		// Resets the item index so a new run starts from the first template, then shows the first
		// intro panel and plays the start sound.
		aiId = 0;
		aiInt.setVisibility(View.GONE);
		step = STEP[1];
		showHideIView(lay2tv1, true);
		showHideIView(lay2lay1, true);
		showHideGView(lay2lay2, false);
		showHideGView(lay2lay3, false);
		showHideGView(lay2tv3, false);
		setImageSource(lay2img1, R.drawable.ai_test_5);
		AITemBean tem = new AITemBean(startMP3);
		aiVoicePlayer.playVoiceAndDownload(tem);
	}

	private void setImageSource(ImageView imgview, int res) {
		imgview.setImageResource(res);
	}

	private void showHideGView(View view, boolean isShow) {
		view.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	private void showHideIView(View view, boolean isShow) {
		view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	private void setOnClick(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(this);
		}
	}

	private void setViewMargin(View view, int left, int top, int right, int bottom) {
		// Only width and height are carried over from the current params; the margins are given in
		// dp and converted to pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
		lp.setMargins(DensityUtil.dip2px(this, left), DensityUtil.dip2px(this, top), DensityUtil.dip2px(this, right), DensityUtil.dip2px(this, bottom));
		view.setLayoutParams(lp);
	}

	@Override public void onUpdateUI(Object... args) {

	}

	@SuppressWarnings("unchecked") @Override public void onSuccess(Object... args) {
		// args[0] holds the flag of the reply, and args[1] a list whose first map holds the data.
		int flag = Integer.parseInt(args[0].toString());
		if (flag == 886) {
			ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) args[1];
			HashMap<String, Object> map = dataList.get(0);
			ArrayList<AITemBean> dList = (ArrayList<AITemBean>) map.get("dataList");
			courseType = String.valueOf(map.get("courseType"));
			courseCategory = String.valueOf(map.get("courseCategory"));
			level = String.valueOf(map.get("level"));
			lesson= String.valueOf(map.get("lesson"));
			shareUrl= String.valueOf(map.get("shareUrl"));
			consumeFb= String.valueOf(map.get("consumeFb"));
			// Fills the five placeholders of the two page addresses, for example userId "42",
			// level "3" and lesson "5" become query.userId=42, query.level=3 and query.lesson=5.
			AI_RESULT = String.format(this.AI_RESULT, userId,level,lesson,courseCategory,courseType);
			AI_MYAIRANK = String.format(this.AI_MYAIRANK, userId,level,lesson,courseCategory,courseType);
			// Old templates are replaced, and a reply without a list leaves dataTem empty, which
			// makes the start button show a toast.
			dataTem.clear();
			if (dList != null)
				dataTem.addAll(dList);
			fillView();
		} else if (flag == 887) {
			showFirstView();
			addView(view2);
		}
	}

	private void fillView() {
		String consumeText="";
		// Writes the cost text for the cover button from the values just received, whatever the
		// current step.
		if(courseType.equals("0")){
			consumeText=getString(R.string.ai_test_32);
			lay1Tv1.setText(String.format(consumeText,consumeFb));
		}else{
			consumeText=getString(R.string.ai_test_2);
			lay1Tv1.setText(String.format(consumeText, level+"-"+lesson,consumeFb));
		}

	}

	@Override public void onException(Object... args) {
		DialogUtil.showToast(String.valueOf(args[1].toString()), this);
	}

	@SuppressWarnings("unchecked") @Override public void onError(Object... args) {
		int flag = Integer.parseInt(args[0].toString());
		if (flag == 886) {
			ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) args[1];
			HashMap<String, Object> map = dataList.get(0);
			// For both flags the error code in the first map is turned into a text; for 887 a
			// message sent by the server is shown in its place when not empty.
			int errorCode = Integer.valueOf(map.get("errorCode").toString());
			DialogUtil.showToast(ErrorCode.getErrorMessage(this, errorCode), this);
		} else if (flag == 887) {
			ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) args[1];
			HashMap<String, Object> map = dataList.get(0);
			int errorCode = Integer.valueOf(map.get("errorCode").toString());
			String msg=String.valueOf(map.get("message"));
			if(FuncUtil.isStringEmpty(msg))
				msg=ErrorCode.getErrorMessage(this, errorCode);
			DialogUtil.showToast(msg, this);
		}
	}

	private void shareWXFriend() {
		// Without a network only a toast is shown, and none of the share flags is set.
		if (!FuncUtil.isNetworkAvailable(this)) {
			DialogUtil.showToast(getResources().getString(R.string.error_4), this);
			return;
		}
		// These static flags stay set after the call; onDestroy clears the AI one.
		AIShareUtil.isShareAI = true;
		ShareUtils.isShare = true;
		ShareUtils.isWechatFriend = true;
		ShareUtils.getWXAPIInstance(this);
		try {
			if (ShareUtils.isWeChatInstalled(this)) {
				ShareUtils.regToWx(this);
				ShareUtils.shareWebPage(this, "", null, shareUrl);
			} else {
				Toast.makeText(this, getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			String actionStr = intent.getAction();
			// The filter admits only this action, so the action is not null here; the service then
			// reports the share with the current course category, level and lesson.
			if (actionStr.equals("share_ai_info")) {
				if (freebaoService != null) {
					freebaoService.aiShareSuccess(courseCategory, level, lesson);
				}
			}
		}
	};

	private void registerBroad() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("share_ai_info");
		// From Android 13 a flag can be passed, and RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering this action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
}
