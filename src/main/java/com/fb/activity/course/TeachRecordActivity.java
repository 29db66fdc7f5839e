/*
 * Shows one teacher's teaching records in a paged list with three filter tabs (all, not assessed,
 * assessed), an average rating bar, and long-press copy or translate on record text. On start, a
 * worker thread fills the list from a local cache while the service is asked for the teacher's
 * score and the first page of records. Replies come back through the IFreebaoCallback methods,
 * keyed by the action code in datas[0]. The scroll listener, requestData and the callbacks share
 * pageIndex, totalPage, isLoading and reloadPending to keep at most one record request in flight.
 * The translate target language is picked from a LanguageFragment shown in a popup.
 */
package com.fb.activity.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.adapter.course.TeachRecordAdapter;
import com.fb.bean.fbcollege.TeachRecord;
import com.fb.data.chat.Language;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.LanguageFragment;
import com.fb.interfaceutils.TransInterface;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DensityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.utils.translator.TranslatorTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教师个人的授课记录展示
 */
public class TeachRecordActivity extends SwipeBackActivity implements View.OnClickListener,
		IFreebaoCallback {

	private Context context = this;

	private Button backBtn;

	private TextView titleTV;

	private ListView teachRecordList;

	// 授课记录数据集合
	private ArrayList<TeachRecord> mDataList = new ArrayList<>();

	/**
	 * Created only when the cache load posts back to the main thread, so it is null until then and
	 * onSuccess checks it before notifying.
	 */
	private TeachRecordAdapter mAdapter ;

	/**
	 * Has no overrides and is used only for post(); it is built on the UI thread, so posted work
	 * runs there.
	 */
	private Handler mHandler = new Handler() {

	};

	/**
	 * One-based page number sent to the service; it is stepped back when a scroll goes past the
	 * last page or a later page fails.
	 */
	private int pageIndex = 1;
	// 全部课程的状态标记
	private String flagIndex = "0";
	// 总页数
	private int totalPage = -1;
	private TextView teachRecordAllBtn, teachRecordNoBtn, teachRecordYesBtn;

	private FreebaoService freebaoService;

	private PopupWindow pWindow;

	private View viewTrans;

	private TextView txtCopy, txtTran;

	/**
	 * Raw cache rows, filled on the worker thread and read only inside initAction.
	 */
	private ArrayList<HashMap<String, String>> datas;

	// 是否正在加载
	private boolean isLoading = false;

	// A tab was chosen while a record request was pending, so its reply is dropped
	private boolean reloadPending = false;

	// 总分
	private float totalScore = 0;

	// 老师id
	private String teacherId;

	private RatingBar ratingBar;

	private TextView noComment;
	private RelativeLayout noRecord, noRecord2;
	private LinearLayout hasRecord;

	private LinearLayout layout_translate;
	private ImageView image_translate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cg_teach_record_layout);
		// Re-runs initStatusBar after every layout change of the decor view.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
		initView();
		initAction();
	}

	/**
	 * Starts with the record layout visible and both empty-state layouts hidden; the language
	 * fragment is created before its trigger gets a click listener, so the popup always has a
	 * fragment to show.
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.button_cancel);
		titleTV = (TextView) findViewById(R.id.tv_title_name);
		teachRecordList = (ListView) findViewById(R.id.teach_record_listview);
		teachRecordAllBtn = (TextView) findViewById(R.id.teach_record_all);
		teachRecordNoBtn = (TextView) findViewById(R.id.teach_record_no);
		teachRecordYesBtn = (TextView) findViewById(R.id.teach_record_yes);
		ratingBar = (RatingBar) findViewById(R.id.rate_bar);
		noComment = (TextView) findViewById(R.id.no_comment);
		hasRecord = (LinearLayout) findViewById(R.id.teach_record_layout_yes);
		noRecord = (RelativeLayout) findViewById(R.id.teach_record_layout_no);
		noRecord2 = (RelativeLayout) findViewById(R.id.teach_record_layout_no2);

		hasRecord.setVisibility(View.VISIBLE);
		noRecord.setVisibility(View.GONE);
		noRecord2.setVisibility(View.GONE);

		backBtn.setVisibility(View.VISIBLE);
		titleTV.setText(R.string.cg_btn_teach_record);
		
		backBtn.setOnClickListener(this);
		teachRecordAllBtn.setOnClickListener(this);
		teachRecordNoBtn.setOnClickListener(this);
		teachRecordYesBtn.setOnClickListener(this);

		layout_translate = (LinearLayout) findViewById(R.id.layout_translate);
		image_translate = (ImageView) findViewById(R.id.image_translate);
		layout_translate.setVisibility(View.VISIBLE);
		initLanguageFragment();
		layout_translate.setOnClickListener(this);

	}

	/**
	 * The cache thread runs alongside the network requests, so either may fill mDataList first;
	 * the service must be assigned before the two request calls that use it.
	 */
	private void initAction() {
		teacherId = getIntent().getStringExtra("teacherId");
		// 获取缓存的评论记录数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<TeachRecord> cacheList = new ArrayList<>();
				try {
					datas = DictionaryOpenHelper.getClassRecordCache(TeachRecordActivity.this, 0);
					if (datas != null && datas.size() > 0) {
						for (int i = 0; i < datas.size(); i++) {
							HashMap<String, String> data = datas.get(i);
							TeachRecord record = new TeachRecord();
							record.setId(data.get("id"));
							record.setCourseContent(data.get("courseCategory"));
							record.setFacePath(data.get("facePath"));
							record.setTime(data.get("createTime"));
							record.setStudentId(data.get("studentId"));
							record.setStudentName(data.get("realName"));
							record.setScore(data.get("score"));
							// A stored isFreetalk of "0" becomes true.
							record.setFreetalk("0".equals(data.get("isFreetalk")));
							record.setTeacherAssessed(data.get("teacherAssessed"));
							record.setStudentAssessed(data.get("studentAssessed"));
							record.setComment(data.get("comment"));
							cacheList.add(record);
							// A missing or non-numeric score throws into the empty catch, which
							// ends the loop; the record being parsed is already in cacheList, but
							// its score is not summed.
							totalScore = totalScore + Float.parseFloat(data.get("score"));
						}
					}
				} catch (Exception e) {

				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cache rows are used only if no server reply has filled the list yet; if
						// a reply came first, its rows stay and are shown once the adapter below
						// is created.
						if (mDataList.isEmpty()) {
							mDataList.addAll(cacheList);
						}
						mAdapter = new TeachRecordAdapter(context, mDataList, teacherId,transInterface);
						teachRecordList.setAdapter(mAdapter);
						if (cacheList.size() > 0) {
							// Mean of the cached scores, e.g. 4 and 5 give 9/2 = 4.5; a later
							// score reply overwrites it.
							float avrgeScore = totalScore/cacheList.size();
							ratingBar.setRating(avrgeScore);
						}
					}
				});
			}
		}).start();

		freebaoService = new FreebaoService(TeachRecordActivity.this, TeachRecordActivity.this);
		flagIndex = "0";
		//请求评分数据
		requestDataForScore();
		// 全部记录
		requestData();

		teachRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// The last row is on screen when first visible position plus child count
					// reaches the count, e.g. 5 + 6 >= 11.
					if (!isLoading && view.getFirstVisiblePosition() + view.getChildCount() >= view.getCount()) {
						pageIndex++;
						// totalPage stays -1 until a first-page reply arrives; without it, or past
						// the last page, the increment is undone so the next scroll checks the
						// same page again.
						if (totalPage != -1 && pageIndex <= totalPage) {
							requestData();
						} else {
							pageIndex--;
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
	}

	/**
	 * The fragment is added without a container, so its view is not placed in the layout;
	 * showPopupSortWindow later moves that view into a popup, and a selection dismisses that
	 * popup.
	 */
	protected void initLanguageFragment() {
		languageFragment = new LanguageFragment();
		languageFragment.setOnSelectListener(new LanguageFragment.OnSelectListener() {
			@Override
			public void onSelect(String language) {
				languagetrans(language);
				pw.dismiss();
			}
		});

		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		fTransaction.add(languageFragment, "language");
		fTransaction.commitAllowingStateLoss();
	}

	protected void languagetrans(String language) {
		// Picking the same non-empty language again does nothing; otherwise it is stored and the
		// translate icon changes to match.
		if (language.equals(selectLanguage) && !FuncUtil.isStringEmpty(selectLanguage))
			return;
		else selectLanguage = language;

		image_translate.setImageResource(Language.getImageResId(language));
	}

	protected LanguageFragment languageFragment = null;
	/**
	 * transLanguageInfo treats the string "null" as no language chosen.
	 */
	private String selectLanguage = "en_US";
	protected int xoff = 0;
	protected int yoff = 0;
	protected PopupWindow pw;

	
	private void requestDataForScore() {
		// The reply arrives in onSuccess under action 765.
		freebaoService.getTeacherScore(teacherId);
	}

	/**
	 * Given to the adapter; a long press on a record's text opens the copy/translate popup for
	 * that TextView.
	 */
	private TransInterface transInterface=new TransInterface() {

		@Override
		public void transOnLongClick(final TextView view, final int position, String str) {
			transLanguage(position,view,str);//显示对话框
		}

	};

	private void requestData() {
		// Asks for 10 records per page; while a request is running, a later-page request is
		// dropped, but a first-page request (a tab switch) is remembered so it can be sent once
		// the running reply arrives.
		if(!isLoading){
			isLoading = true;
			freebaoService.getTeachRecord(teacherId, "10", "" + pageIndex,
					flagIndex);
		} else if (pageIndex == 1) {
			// The re-sent request reads pageIndex and flagIndex when it is sent, so the last tab
			// tapped decides what loads.
			reloadPending = true;
		}
	}

	@Override
	protected void onDestroy() {
		freebaoService = null;
		transInterface = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel: //点击返回按钮
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;
		case R.id.layout_translate:
			showPopupSortWindow(v);//显示语言翻译
			break;
		// Each tab resets to page 1 and clears the list; the filter sent is "0" for all, "2" for
		// not assessed and "1" for assessed.
		case R.id.teach_record_all: //全部记录
			setRecordBtnStatus(0);
			pageIndex = 1;
			flagIndex = "0";
			mDataList.clear();
			requestData();
			break;
		case R.id.teach_record_no: //点击未评价
			pageIndex = 1;
			mDataList.clear();
			setRecordBtnStatus(1);
			flagIndex = "2";
			requestData();
			break;
		case R.id.teach_record_yes: //点击已评价
			mDataList.clear();
			pageIndex = 1;
			setRecordBtnStatus(2);
			flagIndex = "1";
			requestData();
			break;

		default:
			break;
		}
	}

	protected void showPopupSortWindow(View view) {
		if( languageFragment == null )
			return;

		// A view can have only one parent, so the fragment view is detached from any earlier popup
		// before a new PopupWindow takes it.
		View contentView2 = languageFragment.getView();
		if (contentView2 != null) {
			if( contentView2.getParent() != null ) {
				if( contentView2.getParent() instanceof ViewGroup ) {
					ViewGroup vp = (ViewGroup)contentView2.getParent();
					vp.removeView(contentView2);
				}
			}
		}

		int contentViewWidth = (int)getResources().getDimension(R.dimen.transchat_globallayout_width);
		// Height fits one row per language key, e.g. a 48 px row with 12 keys gives 576 px.
		int contentViewHeight = (int)(getResources().getDimension(R.dimen.transchat_globallayout_item_height)
				* Language.LANGUAGE_KEYS.length);
		yoff = DensityUtil.dip2px(this, 10);
		pw = new PopupWindow(contentView2, contentViewWidth, contentViewHeight, true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		if (!pw.isShowing()) {
			// Dims the activity to 0.8 while the popup shows; the dismiss listener restores 1.
			bgAlpha(0.8f);
			pw.showAsDropDown(view, xoff, yoff);
			pw.update();
		}
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgAlpha(1f);
			}
		});
	}

	@Override
	public void onUpdateUI(Object... datas) {
		
	}

	@Override
	public void onSuccess(Object... datas) {
		DialogUtil.cancelDialog();
		// Action codes arrive as the first element and are parsed from their string form.
		int action = Integer.valueOf(datas[0].toString());
		if (action == 766) { //教师的课程评论
			isLoading = false;
			// The reply belongs to the previous tab, so it is dropped and the newer first-page
			// request is sent instead.
			if (reloadPending) {
				reloadPending = false;
				requestData();
				return;
			}
			@SuppressWarnings("unchecked")
			HashMap<String, Object> data = (HashMap<String, Object>)((ArrayList<HashMap<String, Object>>)datas[1]).get(0);
			@SuppressWarnings("unchecked")
			ArrayList<TeachRecord> tempList = (ArrayList<TeachRecord>)data.get("recordList");
			// An empty reply shows the second empty-state layout and hides the list.
			if (tempList.size() == 0) {
				hasRecord.setVisibility(View.VISIBLE);
				noRecord.setVisibility(View.GONE);
				noRecord2.setVisibility(View.VISIBLE);
				teachRecordList.setVisibility(View.GONE);
			} else {
				hasRecord.setVisibility(View.VISIBLE);
				noRecord.setVisibility(View.GONE);
				noRecord2.setVisibility(View.GONE);
				teachRecordList.setVisibility(View.VISIBLE);
				// A first-page reply replaces everything, cached rows included, and is the only
				// place totalPage is set; later pages are appended.
				if (pageIndex == 1) {
					mDataList.clear();
					totalPage = (Integer) data.get("totalPage");
				}

				mDataList.addAll(tempList);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		} else if(action == 765){ //教师的平均评分
			@SuppressWarnings("unchecked")
			HashMap<String, Object> data = (HashMap<String, Object>)((ArrayList<HashMap<String, Object>>)datas[1]).get(0);
			String aver = (String) data.get("teacherAverScore");
			// "-1" shows the no-comment text instead of the bar; a value that fails to parse
			// leaves the bar visible with its earlier rating.
			if("-1".equals(aver)){
				ratingBar.setVisibility(View.GONE);
				noComment.setVisibility(View.VISIBLE);
			}else {
				noComment.setVisibility(View.GONE);
				ratingBar.setVisibility(View.VISIBLE);
				try {
					float avgScore = Float.parseFloat(aver);
					ratingBar.setRating(avgScore);
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public void onException(Object... datas) {
		DialogUtil.cancelDialog();
		int action = Integer.valueOf(datas[0].toString());
		if (action == 766) { //教师的课程评论
			isLoading = false;
			// Pending first-page requests are sent here too; pageIndex is then already 1, so the
			// rollback below does not apply.
			if (reloadPending) {
				reloadPending = false;
				requestData();
			}
			// Steps back a failed later page so the next scroll asks for it again.
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
	}

	@Override
	public void onError(Object... datas) {
		DialogUtil.cancelDialog();
		// Switches to the empty-state layout for every failed action, including the score request,
		// before checking which action failed.
		hasRecord.setVisibility(View.VISIBLE);
		noRecord.setVisibility(View.GONE);
		noRecord2.setVisibility(View.VISIBLE);
		teachRecordList.setVisibility(View.GONE);
		int action = Integer.valueOf(datas[0].toString());
		if (action == 766) { //教师个人课程记录
			isLoading = false;
			if (reloadPending) {
				reloadPending = false;
				requestData();
			}
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
	}

	/**显示复制/翻译弹窗*/
	private void transLanguage(int position,  final TextView view,String str) {

		// A new popup is inflated on each long press; it is placed a quarter of the text's width
		// to the right and lifted above it by its height plus the common_size_35 dimension, e.g.
		// width 200, height 60 and 35 px give offsets 50 and -95.
		viewTrans = View.inflate(TeachRecordActivity.this, R.layout.trans_copy_tra, null);
		txtCopy = (TextView) viewTrans.findViewById(R.id.trans_copy);
		txtTran = (TextView) viewTrans.findViewById(R.id.trans_tran);

		pWindow = new PopupWindow(viewTrans, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		// 这个是为了点击“返回Back”也能使其消失。
		pWindow.setOutsideTouchable(true);
		pWindow.setBackgroundDrawable(new BitmapDrawable());
		pWindow.setFocusable(true);
		pWindow.showAsDropDown(view, view.getWidth()/4,-(getResources().getDimensionPixelSize(R.dimen.common_size_35)+view.getHeight()));

		// Both actions close the popup first, then act on the long-pressed TextView.
		txtTran.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pWindow.dismiss();
				transLanguageInfo(view);
			}
		});
		txtCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pWindow.dismiss();
				transCopy(view);
			}
		});
		
	}

	/**实现长按翻译*/
	private void transLanguageInfo(final TextView view ) {
		if (selectLanguage.equals("null")) {
			DialogUtil.showToast(getString(R.string.translatortext1), TeachRecordActivity.this);
		} else {

			String content = (String) view.getText();

			// Strips an earlier translation appended as " -> result", so "Good -> Bueno" is
			// translated again from "Good".
			if (content.contains(" ->")) {
				String[] s = content.split(" ->");
				content = s[0];
			}
			final String finalContentBody = content;
			TranslatorTool.TranslatorEntity entity = new TranslatorTool.TranslatorEntity();
			entity.setLanguage(selectLanguage);
			entity.setContentBody(content);
			TranslatorTool translatorTool = new TranslatorTool(this, entity,
					new TranslatorTool.OnTranslateFinishListener() {
						@Override
						public void onResult(TranslatorTool.TranslatorEntity translatorEntity, boolean success) {
							if (success) {
								String result = translatorEntity.getTranslation();
								// The translation is appended to the original text in the same
								// view; a failed translation leaves the text unchanged.
								view.setText(finalContentBody + " -> " + result);
							}
						}
					});
			translatorTool.translateText();
		}
	}

	/**实现长按复制文本*/
	private void transCopy(TextView view){
		// Copies the whole visible text, including any translation already appended.
		String temp = (String) view.getText();

    	//将要复制的内容添加到粘贴版上，这里是复制使用到的方法
		ClipboardManager clip=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(temp);
		Toast.makeText(this, getResources().getString(R.string.ui_text534), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 控制页面背景
	 */
	public void bgAlpha(float bgAlpha){
		// Changes the alpha of the whole activity window; FLAG_DIM_BEHIND is added on each call
		// and never cleared here.
		WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
		layoutParams.alpha=bgAlpha;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(layoutParams);
	}

	/**设置按钮的背景和字体颜色*/
	private void setRecordBtnStatus(int flag) {
		// Flag 0, 1 or 2 highlights the all, not-assessed or assessed tab in blue with white text
		// and turns the other two grey on white; any other value leaves the colors as they are.
		switch (flag) {
			case 0:
				teachRecordAllBtn.setBackgroundColor(getResources().getColor(R.color.cg_teach_btn_blue));
				teachRecordAllBtn.setTextColor(getResources().getColor(R.color.white));
				teachRecordNoBtn.setBackgroundColor(getResources().getColor(R.color.white));
				teachRecordNoBtn.setTextColor(getResources().getColor(R.color.cg_teach_grey));
				teachRecordYesBtn.setBackgroundColor(getResources().getColor(R.color.white));
				teachRecordYesBtn.setTextColor(getResources().getColor(R.color.cg_teach_grey));
				break;
			case 1:
				teachRecordAllBtn.setBackgroundColor(getResources().getColor(R.color.white));
				teachRecordAllBtn.setTextColor(getResources().getColor(R.color.cg_teach_grey));
				teachRecordNoBtn.setBackgroundColor(getResources().getColor(R.color.cg_teach_btn_blue));
				teachRecordNoBtn.setTextColor(getResources().getColor(R.color.white));
				teachRecordYesBtn.setBackgroundColor(getResources().getColor(R.color.white));
				teachRecordYesBtn.setTextColor(getResources().getColor(R.color.cg_teach_grey));
				break;
			case 2:
				teachRecordAllBtn.setBackgroundColor(getResources().getColor(R.color.white));
				teachRecordAllBtn.setTextColor(getResources().getColor(R.color.cg_teach_grey));
				teachRecordNoBtn.setBackgroundColor(getResources().getColor(R.color.white));
				teachRecordNoBtn.setTextColor(getResources().getColor(R.color.cg_teach_grey));
				teachRecordYesBtn.setBackgroundColor(getResources().getColor(R.color.cg_teach_btn_blue));
				teachRecordYesBtn.setTextColor(getResources().getColor(R.color.white));
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects a result intent holding courseId whenever the result is OK.
		if(Activity.RESULT_OK == resultCode){
			String id = data.getStringExtra("courseId");
			boolean needResult = data.getBooleanExtra("needResult", false);
			if(needResult){
				// Walks backwards so that removing a row does not shift rows not yet checked;
				// every row with a matching id is handled, duplicates included.
				for (int i = mDataList.size() - 1; i >= 0; i--) {
					//如果是未评价界面，删除对应记录
					if("2".equals(flagIndex)){
						if(id.equals(mDataList.get(i).getId())){
							mDataList.remove(i);
						}
					}else {
						//更新集合数据的状态
						TeachRecord record = mDataList.get(i);
						String xid = record.getId();
						if(id.equals(xid)){
							record.setTeacherAssessed("1"); //教师点评已经做好了
						}
					}
				}
				if(null != mAdapter){
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
