/*
 * Lists a student's class records page by page, with a horizontal bar of course levels that
 * filters the list and tools to copy or translate a record's feedback text. initAction starts a
 * thread that reads cached levels and records from the local database, while FreebaoService
 * fetches the levels and the first page. onSuccess fills the shared levels and recordList from the
 * replies tagged 764 and 735. The recordsLoaded and levelsLoaded flags let network data win over
 * the cache, whichever of the two arrives first. Long presses reach transLanguage through
 * transInterface, and the language picked in the LanguageFragment popup sets the target of each
 * translation.
 */
package com.fb.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.course.CourseLevelAdapter;
import com.fb.adapter.course.CourseRecordAdapter;
import com.fb.bean.fbcollege.CourseRecord;
import com.fb.data.ConstantValues;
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
import com.fb.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class CourseRecordActivity extends SwipeBackActivity implements View.OnClickListener,IFreebaoCallback {
	private HorizontalListView courseCategoryListView;
	private ListView listView;
	private LinearLayout noRecordLayout;
	private Button backBtn;
	private TextView titleTV;
	private MyApp app;
	private CourseRecordAdapter adapter;
	private CourseLevelAdapter mCategoryAdapter;
	private ArrayList<CourseRecord> recordList = new ArrayList<CourseRecord>();
	private ArrayList<HashMap<String, String>> datas;
	private FreebaoService freebaoService;
	private Handler mHandler = new Handler();
	private ArrayList<HashMap<String, Object>> levels = new ArrayList<HashMap<String, Object>>();
	/**
	 * 1-based page to request next; the scroll listener advances it, and onException or onError
	 * step it back when a record request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Set only from the reply for page 1 and 0 until then, so no further page is requested before
	 * that reply.
	 */
	private int totalPage = 0;
	private String studentId;
	/**
	 * Category sent with every record request; empty means no filter. The level bar sets it.
	 */
	private String filterCourse = "";
	private boolean needShowShareDialog = false;
	/**
	 * These two flags are set once a network reply has filled recordList or levels, so the cached
	 * rows posted later by the loader thread are not added on top of fresher data.
	 */
	private boolean recordsLoaded = false;
	private boolean levelsLoaded = false;
	public static final int ASSESS_DETAIL = 0;
	protected LanguageFragment languageFragment = null;
	protected PopupWindow pw;
	protected int xoff = 0;
	protected int yoff = 0;
	private View viewTrans;
	private PopupWindow pWindow;
	private TextView txtCopy;
	private TextView txtTran;
	private LinearLayout layout_translate;
	private ImageView image_translate;
	/**
	 * Target language code for translations; starts as en_US and is replaced by the popup
	 * selection.
	 */
	private String selectLanguage = "en_US";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.cg_course_record_layout);
		// Re-runs initStatusBar after every layout pass of the decor view.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			initStatusBar();
		});
		initView();
		initAction();
	}

	private void initView(){
		backBtn = (Button)findViewById(R.id.button_cancel);
		listView = (ListView)findViewById(R.id.list_view);
		titleTV = (TextView)findViewById(R.id.tv_title_name);
		courseCategoryListView = (HorizontalListView)findViewById(R.id.course_record_category);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setText(R.string.cg_normal_class);
		backBtn.setOnClickListener(this);
		noRecordLayout = (LinearLayout)findViewById(R.id.no_record_layout);

        layout_translate = (LinearLayout)findViewById(R.id.layout_translate);
        image_translate = (ImageView)findViewById(R.id.image_translate);
        layout_translate.setVisibility(View.VISIBLE);
        initLanguageFragment();
        layout_translate.setOnClickListener(this);




	}

	private void initAction(){
		Intent intent = getIntent();
		studentId = intent.getStringExtra("studentId");

		initMap();
		app = (MyApp)getApplication();
		// Reads the local cache on a background thread for a first display. The cached rows are
		// handed over and the adapters are created on the main thread through mHandler.
		Thread thread=new Thread() {
			public void run() {
				ArrayList<HashMap<String,Object>> cachedLevels = new ArrayList<HashMap<String,Object>>();
				ArrayList<CourseRecord> cachedRecords = new ArrayList<CourseRecord>();
				try {
					HashMap<String,Object> levelMap = new HashMap<String,Object>();
					levelMap.put("courseCategory",getResources().getString(R.string.cg_comment_all));
					cachedLevels.add(levelMap);
					// This local shadows the field; its rows are gathered in cachedLevels.
					ArrayList<HashMap<String,Object>> levels = DictionaryOpenHelper.getStudentLevelCache("0",CourseRecordActivity.this);
					// A null or empty cache leaves only the all entry.
					if(levels!=null&&levels.size()>0) {
						cachedLevels.addAll(levels);
					}
					datas = DictionaryOpenHelper.getClassRecordCache(CourseRecordActivity.this,1);
					if(datas!=null&&datas.size()>0) {
						for (int i = 0; i < datas.size(); i++) {
							HashMap<String, String> map = datas.get(i);
							CourseRecord courseRecord = new CourseRecord();
							String courseName = map.get("courseCategory");
							courseRecord.setCourseId(map.get("id"));
							courseRecord.setCourseContent(courseName);
							courseRecord.setTime(map.get("createTime"));
							courseRecord.setFacePath(map.get("facePath"));
							courseRecord.setTeacherName(map.get("realName"));
							String teacherAssessedStr = map.get("teacherAssessed");
							// Any value other than "0", including a missing one, counts as
							// assessed.
							courseRecord.setTeacherAssessed(!"0".equals(teacherAssessedStr));
							String studentAssessedStr = map.get("studentAssessed");
							courseRecord.setStudentAssessed(!"0".equals(studentAssessedStr));
							String levelStr = map.get("level");
							String lessonStr = map.get("lesson");
							// A missing or empty level or lesson becomes 0. A non-numeric value
							// throws, and the catch below ends the loop but keeps the rows already
							// built.
							if(TextUtils.isEmpty(levelStr)){
								levelStr = "0";
							}
							if(TextUtils.isEmpty(lessonStr)){
								lessonStr = "0";
							}
							courseRecord.setLevel(Integer.parseInt(levelStr));
							courseRecord.setLesson(Integer.parseInt(lessonStr));
							courseRecord.setComment(map.get("comment"));
							courseRecord.setVoc(map.get("voc"));
							courseRecord.setGrammer(map.get("grammar"));
							courseRecord.setPron(map.get("pron"));
							courseRecord.setPerf(map.get("perf"));
							courseRecord.setTitle(0);
							courseRecord.setFreetalk(false);
							cachedRecords.add(courseRecord);
						}
					}
				} catch (Exception e) {

				}
				// If a reply has already set levelsLoaded or recordsLoaded, the matching cached
				// rows are dropped. The adapters are still created here over whatever the shared
				// lists hold, which is why onSuccess checks them for null.
				CourseRecordActivity.this.mHandler.post(() -> {
					if(!levelsLoaded){
						levels.clear();
						levels.addAll(cachedLevels);
					}
					if(!recordsLoaded){
						recordList.addAll(cachedRecords);
					}
					adapter = new CourseRecordAdapter(CourseRecordActivity.this, recordList , studentId, transInterface);
					listView.setAdapter(adapter);
					mCategoryAdapter = new CourseLevelAdapter(CourseRecordActivity.this,levels);
					courseCategoryListView.setAdapter(mCategoryAdapter);
				});
			}
		};
		thread.start();
		freebaoService = new FreebaoService(CourseRecordActivity.this, CourseRecordActivity.this);
		// Both requests go out while the cache thread may still be running; their replies arrive
		// in onSuccess, onException or onError.
		requestCourseLevels();
		requestData(false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Fires when scrolling stops with the last row visible, e.g. first visible
					// position 5 plus 6 child views reaches a count of 11.
					if (arg0.getFirstVisiblePosition() + arg0.getChildCount() >= arg0.getCount()) {
						// pageIndex is advanced first, and a request goes out only while it stays
						// within totalPage.
						pageIndex++;
						if (pageIndex <= totalPage) {
							requestData(false);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		courseCategoryListView.setOnItemClickListener((parent, view, position, id) -> {
			mCategoryAdapter.setSelectPosition(position);
			mCategoryAdapter.notifyDataSetChanged();
			// Position 0 is the all entry placed ahead of the levels, so it clears the filter;
			// requestData(true) restarts at page 1, so the reply replaces the list.
			if(position == 0){
				filterCourse = "";
			}else{
				filterCourse = levels.get(position).get("courseCategory").toString();
			}
			requestData(true);
		});
	}

	/**
	 * The fragment is added by tag with no container, so its view is not placed in the layout;
	 * showPopupSortWindow hosts that view in a PopupWindow. Picking a language dismisses pw, which
	 * is created there.
	 */
	protected void initLanguageFragment() {
		languageFragment = new LanguageFragment();
		languageFragment.setOnSelectListener(language -> {
			languagetrans(language);
			pw.dismiss();
		});
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragementTransaction = fm.beginTransaction();
		fragementTransaction.add(languageFragment, "language");
		fragementTransaction.commitAllowingStateLoss();
	}

	/**
	 * Does nothing for the same non-empty code as the current one; otherwise stores the code and
	 * shows its flag image from Language.
	 */
	protected void languagetrans(String senLang) {
		if (senLang.equals(selectLanguage) && !FuncUtil.isStringEmpty(selectLanguage))
			return;
		selectLanguage = senLang;
		image_translate.setImageResource(Language.getImageResId(senLang));
	}

	private void requestCourseLevels(){
		freebaoService.getStudentAllLevels(studentId);
	}
	/**
	 * Requests 10 records per page for the current filter; a refresh resets to page 1 first.
	 */
	private void requestData(boolean isRefresh){
		if(isRefresh){
			pageIndex = 1;
		}
		Objects.requireNonNull(ConstantValues.getInstance());
		freebaoService.getStudyRecord(studentId, filterCourse, "10", pageIndex+"");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_cancel:
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;
            case R.id.layout_translate:
		        showPopupSortWindow(view);
		break;
		}
	}

	protected void showPopupSortWindow(View parent) {

		// The fragment view is detached from any earlier parent before reuse, because an Android
		// view can have only one parent and a new popup could not take it otherwise.
		if(languageFragment == null) return;
		View view = languageFragment.getView();
		if(view != null
				&& view.getParent() != null
				&& view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		int width = (int)getResources()
				.getDimension(R.dimen.transchat_globallayout_width);
		// Height gives one row per language key, e.g. 6 keys at 40 px each give 240 px.
		int height = (int)(Language.LANGUAGE_KEYS.length *
				getResources().getDimension(R.dimen.transchat_globallayout_item_height));
		yoff = DensityUtil.dip2px(this, 10);

		pw = new PopupWindow(view, width, height, true);
		pw.setBackgroundDrawable(new ColorDrawable(0x0000));
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		// The window behind dims to 0.8 while the popup shows, and the dismiss listener returns it
		// to 1.
		if (!pw.isShowing()) {
			bgAlpha(0.8f);
			pw.showAsDropDown(parent, xoff, yoff);
			pw.update();
		}
		pw.setOnDismissListener(() -> bgAlpha(1f));
	}


    /**
     * Sets the window alpha and the dim flag; callers pass 0.8 to dim and 1 to restore.
     */
    public void bgAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onSuccess(Object... objs) {
		DialogUtil.cancelDialog();
		int code = Integer.valueOf(objs[0].toString());
		Objects.requireNonNull(ConstantValues.getInstance());
		// Only page 1 replaces the list, sets totalPage and switches between the list and the
		// empty view; later pages are appended to recordList.
		if(code == 735){
			ArrayList<?> msgObj = (ArrayList<?>) objs[1];
			HashMap<String, Object> map = (HashMap<String, Object>) msgObj.get(0);
			int curPage = Integer.valueOf(map.get("curPage").toString());
			ArrayList<CourseRecord> records = (ArrayList<CourseRecord>) map.get("recordList");
			if(curPage == 1){
				totalPage = Integer.valueOf(map.get("totalPage").toString());
				recordList.clear();
				recordsLoaded = true;
				if(records.size() == 0){
					noRecordLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
				}else{
					noRecordLayout.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
				}
			}
			recordList.addAll(records);
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}else if(code == 764){
			ArrayList<?> msgObj = (ArrayList<?>) objs[1];
			HashMap<String, Object> map = (HashMap<String, Object>) msgObj.get(0);
			ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) map.get("levels");
			HashMap<String,Object> levelMap = new HashMap<String,Object>();
			levelMap.put("courseCategory",getResources().getString(R.string.cg_comment_all));
			levels.clear();
			levels.add(levelMap);
			this.levels.addAll(dataList);
			levelsLoaded = true;
			if(mCategoryAdapter != null){
				mCategoryAdapter.notifyDataSetChanged();
			}
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Marks the first record whose id matches the returned courseId as assessed by the
		// student, then redraws the list.
		if(resultCode == RESULT_OK && requestCode == ASSESS_DETAIL){
			String courseId = data.getStringExtra("courseId");
			if(courseId != null){
				for(int i=0; i<recordList.size(); i++){
					if(courseId.equals(recordList.get(i).getCourseId())){
						recordList.get(i).setStudentAssessed(true);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onException(Object... objs) {
		DialogUtil.cancelDialog();
		int code = Integer.valueOf(objs[0].toString());
		Objects.requireNonNull(ConstantValues.getInstance());
		if(code == 735){
			// Undoes the scroll listener's increment, so the same page is asked for again on the
			// next scroll to the end.
			pageIndex--;
		}else if(code == 764){

		}
	}

	@Override
	public void onError(Object... objs) {
		DialogUtil.cancelDialog();
		int code = Integer.valueOf(objs[0].toString());
		Objects.requireNonNull(ConstantValues.getInstance());
		if(code == 735){
			pageIndex--;
		}else if(code == 764){
			// Keeps at least the all entry in the bar when levels fail to load and no cached
			// levels were posted.
			HashMap<String,Object> levelMap = new HashMap<String,Object>();
			levelMap.put("courseCategory",getResources().getString(R.string.cg_comment_all));
			if(levels.isEmpty()){
				levels.add(levelMap);
			}
		}
	}
	
	@Override
	public void onUpdateUI(Object... objs) {
		
	}


	private void initMap(){
	}

	private TransInterface transInterface = new TransInterface() {
		@Override
		public void transOnLongClick(TextView view, int position, final String type) {
			transLanguage(position, view, type);
		}
	};

	/**
	 * Opens a small copy/translate popup over the pressed text. xPos is a quarter of the view's
	 * width, and yPos lifts the popup by the view height plus a dimen, e.g. a 400x60 px view with
	 * a 30 px dimen gives 100 and -90.
	 */
	private void transLanguage(int p, TextView view, String type) {
		viewTrans = View.inflate(this, R.layout.trans_copy_tra, null);
		txtCopy = (TextView) viewTrans.findViewById(R.id.trans_copy);
		txtTran = (TextView) viewTrans.findViewById(R.id.trans_tran);
		pWindow = new PopupWindow(viewTrans, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		pWindow.setOutsideTouchable(true);
		pWindow.setBackgroundDrawable(new BitmapDrawable());
		pWindow.setFocusable(true);
		int xPos = view.getWidth()/4;
		int yPos = -(getResources().getDimensionPixelSize(R.dimen.common_size_20) + view.getHeight());
		pWindow.showAsDropDown(view, xPos, yPos);
		txtTran.setOnClickListener(v -> {
			pWindow.dismiss();
			transLanguageInfo(view, p, type);
		});
		txtCopy.setOnClickListener(v -> {
			pWindow.dismiss();
			transCopy(p, view);
		});
	}

	private void transLanguageInfo(TextView textView, int position , String type) {
		// A selection stored as the text "null" shows a hint instead of translating.
		if (selectLanguage.equals("null")) {
			DialogUtil.showToast(getString(R.string.translatortext1), CourseRecordActivity.this);
			return;
		}
		CourseRecord courseRecord = recordList.get(position);
		String contentVocabulary = null;
		// type picks which feedback field of the record is translated; any other type leaves the
		// content null and returns.
		switch (type) {
			case "vocabulary":
				contentVocabulary = courseRecord.getVoc();
				break;
			case "grammar":
				contentVocabulary = courseRecord.getGrammer();
				break;
			case "pronuncation":
				contentVocabulary = courseRecord.getPron();
				break;
			case "performance":
				contentVocabulary = courseRecord.getPerf();
				break;
		}

		if (contentVocabulary == null)
			return;
		//避免重复翻译
		if (contentVocabulary.contains(" ->"))
			contentVocabulary = contentVocabulary.split(" ->")[0];

		// On success the view shows the source text and the translation joined by " -> ", e.g.
		// "good" becomes "good -> bien"; the record itself keeps the untranslated text.
		TranslatorTool.TranslatorEntity contentResult = new TranslatorTool.TranslatorEntity();
		contentResult.setLanguage(selectLanguage);
		contentResult.setContentBody(contentVocabulary);
        String finalContentVocabulary = contentVocabulary;
        new TranslatorTool(CourseRecordActivity.this, contentResult, new TranslatorTool.OnTranslateFinishListener() {
			@Override
			public void onResult(TranslatorTool.TranslatorEntity result, boolean isSuccess) {
				if (isSuccess) {
                    String content = finalContentVocabulary + " -> " + result.getTranslation();
                    textView.setText(content);
				}
			}
        }).translateText();
	}

	private void transCopy(int p, TextView textView) {
		// Copies the view's current text, which may already include an appended translation.
		String cmStr = (String) textView.getText();
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(cmStr);
		Toast.makeText(CourseRecordActivity.this, getResources().getString(R.string.ui_text534), Toast.LENGTH_SHORT).show();
	}


}
