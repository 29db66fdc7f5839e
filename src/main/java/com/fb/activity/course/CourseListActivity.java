/*
 * Shows a paged, pull-to-refresh list of courses for the current role and lets the user filter it
 * by language and category, open study or teaching records, and start a course. onCreate builds
 * the views, then initAction reads the role id, fills the category tabs and asks FreebaoService
 * for page 1. Results come back through the IFreebaoCallback methods, keyed by a request code in
 * param[0], and fill stuCourseItems or teachCourseItems and notify the matching adapter.
 * pageIndex, totalPage, isLoading and refreshPending work together so that requestData never sends
 * a second page request while one is in flight. Start buttons check the role id, the network type
 * and, for teachers, a server permission reply before opening the next screen.
 */
package com.fb.activity.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.adapter.course.CourseCategoryAdapter;
import com.fb.adapter.course.StudentCourseAdapter;
import com.fb.adapter.course.TeacherCourseAdapter;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.StuCourse;
import com.fb.bean.fbcollege.Student;
import com.fb.bean.fbcollege.TeachCourse;
import com.fb.bean.fbcollege.Teacher;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.course.AnimPopUtil;
import com.fb.utils.notify.NotificationCenter;
import com.fb.view.PullToRefreshListView2;
import com.fb.view.PullToRefreshListView2.OnRefreshListener;
import com.fb.view.ScrollTitle;
import com.fb.view.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程列表(学生列表课程)
 * 
 */
public class CourseListActivity extends Activity implements OnClickListener,
		IFreebaoCallback {

	/**
	 * Created in initAction with this activity as both context and callback, so every reply lands
	 * in onSuccess, onException or onError below.
	 */
	protected FreebaoService freebaoService;
	/** 学生课程列表 */
	protected ArrayList<StuCourse> stuCourseItems = new ArrayList<StuCourse>();
	/** 老师课程列表 */
	protected ArrayList<TeachCourse> teachCourseItems = new ArrayList<TeachCourse>();

	/** 返回 */
	private Button backBtn;
	/** 学习记录和教课记录 */
	protected Button recodeBtn;
	protected ImageView studentRecodeBtn;
	/**开始普通课程----和TA视频 */
	private Button startBtn,startFreeTalkBtn;
	/** 角色： -1:尚未选择 ,0-老师，1,学生 */
	protected int role;// -1:尚未选择 ,导航条：0-老师，1,学生
	
	private RelativeLayout courseGuideLayout;
	private ScrollTitle scrollTitle;
	
	protected PopupWindow categoryWindow;//小语种和语言选择
	
	/** 当前用户Id */
	protected String currentId;
	protected PullToRefreshListView2 listView;
	protected StudentCourseAdapter stuAdapter;
	protected TeacherCourseAdapter teachAdapter;
	/**
	 * 1-based number of the page last asked for. Scrolling to the end raises it before the
	 * request, and a request that is refused or fails steps it back down.
	 */
	private int pageIndex = 1;
	/**
	 * Total page count, read only from a page-1 reply. It stays 0 until the first page arrives, so
	 * scroll loading asks for nothing before then.
	 */
	private int totalPage = 0;
	/**
	 * Set when getCurrentCourse is sent and cleared by the 721 reply in any of the three
	 * callbacks; refresh and requestData both check it.
	 */
	private boolean isLoading = false;
	/**
	 * A refresh asked for while a page request was in flight, run once that request ends.
	 */
	private boolean refreshPending = false;
	
	/**
	 * Request code for the profile screen, matched again in onActivityResult.
	 */
	private final int PROFILE_BACK = 0;
	protected Handler mHandlder;
	/**
	 * True only between onResume and onPause. The start buttons do nothing while it is false.
	 */
	private boolean activity = false;
	/**
	 * Filter sent with each page request. Empty means no filter; otherwise it holds a language or
	 * a category key chosen in the category popup.
	 */
	private String courseKey = "";// 课程类别，为老师选择后的课程
	protected boolean isShow = false;

	protected AnimPopUtil animPopUtil;
	protected StuCourse stuCourse;
	protected TeachCourse teaCourse;
	/**
	 * Reused buffer that receives the anchor's window position in showStudentLearnPop.
	 */
	int[] location = new int[2];
	/** 开始正常课程 */
	private final int START_NORMAL_CLASS = 1;
	/** 开始TA视频课程 */
	private final int START_FREETALK = 2;
	/**
	 * Set while a teacher's permission check (reply 794) is pending, so repeated taps on the start
	 * button send no second check; every 794 reply clears it.
	 */
	private boolean isStartCourse = false;

	AlertDialogUtil dialog;
	View view;
	PopupWindow window ;
	private LinearLayout noCourseLayout;
	private TextView noCourseText;
	private GridView gridView;
	private CourseCategoryAdapter mAdapter;
	/**
	 * Items of the category grid: an "All" entry at index 0 followed by the categories of the tab
	 * last opened.
	 */
	private ArrayList<CourseCategoryModel> mArrayList;
	/**
	 * Language tabs loaded in initAction; scrollTitle index i + 1 is used as index i here.
	 */
	private ArrayList<CourseLanguageModel> mDataList;
	/**
	 * lang of the tab last opened, used as the filter when the "All" grid item is picked.
	 */
	String language;
	private int greyColor;
	private int blueColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.college_student_layout);
		// initView must run first, because initAction reads and wires the views it finds.
		initView();
		initAction();
		// The category popup and grid are only used after a tab tap, so building them after
		// initAction is early enough.
		initCategoryWindow();
	}
	
	protected void initView() {
		backBtn = (Button) findViewById(R.id.btn_back);
		recodeBtn = (Button) findViewById(R.id.button_right);
		studentRecodeBtn = (ImageView) findViewById(R.id.button_right2);
		scrollTitle = (ScrollTitle) findViewById(R.id.scrollTitle);
		
		listView = (PullToRefreshListView2) findViewById(R.id.list_view);
		startBtn = (Button) findViewById(R.id.start_course);
		startFreeTalkBtn = (Button) findViewById(R.id.start_freetalk);
		/**课程引导标签*/
		courseGuideLayout = (RelativeLayout) findViewById(R.id.learn_title);
		
		/** 没有课程 */
		noCourseLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cg_no_course_layout, null);
		noCourseText = (TextView) noCourseLayout.findViewById(R.id.cg_no_course_text);
	}
	
	@Override
	protected void onDestroy() {
		// Dropping the handler and dismissing both popups keeps neither popup attached to the
		// window of a destroyed activity.
		mHandlder = null;
		if(window != null) {
			window.dismiss();
			window = null;
		}
		if(categoryWindow != null) {
			categoryWindow.dismiss();
			categoryWindow = null;
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {

		// While the category popup is open, back only closes it and leaves the activity in place.
		if(categoryWindow != null && categoryWindow.isShowing()) {
			categoryWindow.dismiss();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.base_slide_remain,
					R.anim.slide_right_out);
		}
	}

	/**
	 * Uses the header count to add noCourseLayout at most once: with one header it is added as the
	 * second, and with two it is removed. Any other count leaves the list unchanged.
	 */
	private void showNoCourse(boolean isShow) {
		if (isShow) {

			if (listView.getHeaderViewsCount() == 1) {

				listView.addHeaderView(noCourseLayout);
			}

		} else {

			if (listView.getHeaderViewsCount() == 2) {

				listView.removeHeaderView(noCourseLayout);
			}
		}
	}
	//初始化分类弹出框
	protected void initCategoryWindow() {
		mArrayList = new ArrayList<CourseCategoryModel>();
		LinearLayout categoryLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cg_course_category, null);
		gridView = (GridView) categoryLayout.findViewById(R.id.course_category_view);
		categoryWindow = new PopupWindow(categoryLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		categoryWindow.setAnimationStyle(R.anim.enter_uptodown);
	}
	//显示分类弹出框
	private void showCateWindow(final int position) {
		// The grid list is rebuilt on each open: "All" first, then the chosen tab's categories.
		// For example, a tab with categories A and B gives [All, A, B], so grid index 2 picks B.
		mArrayList.clear();
		CourseCategoryModel model = new CourseCategoryModel();
		model.setName(getResources().getString(R.string.cg_comment_all));
		mArrayList.add(model);
		if(mDataList != null && mDataList.size() > 0) {
			
			ArrayList<CourseCategoryModel> mList = mDataList.get(position).getCourseCategories();
			// mArrayList already holds the "All" entry at this point, so this test is true
			// whenever it is reached.
			if(mArrayList != null && mArrayList.size() > 0) {
				for(int i = 0; i < mList.size(); i ++ ) {
					
					mArrayList.add(mList.get(i));
				}
			}
			language = mDataList.get(position).getLang();
			
		}
		
		mAdapter = new CourseCategoryAdapter(this, mArrayList);
		gridView.setAdapter(mAdapter);
		if(categoryWindow != null) {
			if(!categoryWindow.isShowing()) {
				// Drops down under the guide bar; a popup already showing is not shown again.
				categoryWindow.showAsDropDown(courseGuideLayout);
			}
		}
	}
	//课程分类点击
	public void courseCategoryItemClick(int position) {
		// Index 0 is the "All" entry, which filters by the tab's language instead of by a
		// category.
		if(position == 0) {
			selectCourse(language);
		}else {
			String course = mArrayList.get(position).getCourseCategory();
			selectCourse(course);
		}
	}
	//隐藏分类弹出框
	private void hideCateWindow() {
		if(categoryWindow != null) {
			if(categoryWindow.isShowing()) {
				categoryWindow.dismiss();
			}
		}
	}
	protected void initAction() {
		mHandlder = new Handler();
		String noCourseStr;
		String record;
		// role 0 shows the teaching-record button and the teacher start text; any other value
		// shows the student record icon. The empty-list text follows the same split.
		if (role == 0) {
			noCourseStr = getResources().getString(R.string.cg_no_course_teacher);
			record = getResources().getString(R.string.cg_btn_teach_record);
			recodeBtn.setVisibility(View.VISIBLE);
			studentRecodeBtn.setVisibility(View.GONE);
			startBtn.setText(R.string.cg_btn_teacher_start_course);
		} else {
			noCourseStr = getResources().getString(R.string.cg_no_course_student);
			record = getResources().getString(R.string.cg_btn_study_record);
			recodeBtn.setVisibility(View.GONE);
			studentRecodeBtn.setVisibility(View.VISIBLE);
		}
		noCourseText.setText(noCourseStr);
		recodeBtn.setText(record);
		greyColor = getResources().getColor(R.color.cg_grey);
		blueColor = getResources().getColor(R.color.cg_blue);
		freebaoService = new FreebaoService(this, this);
		backBtn.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		startFreeTalkBtn.setOnClickListener(this);
		recodeBtn.setOnClickListener(this);
		studentRecodeBtn.setOnClickListener(this);
		scrollTitle.setOption(getResources().getColor(R.color.transparent));
		scrollTitle.setTextSize(18f);
		scrollTitle.setTextColor(greyColor);
		scrollTitle.setSelectedTextColor(blueColor);
		scrollTitle.setPadding(20, 0, 0, 0);
		// Tab 0 is always "All"; one tab per language with a non-empty name follows.
		scrollTitle.addText(getResources().getString(R.string.cg_comment_all));
		mDataList = Course.getCourseCategory(this);
		if(mDataList != null && mDataList.size() > 0) {
			
			for(int i = 0; i < mDataList.size(); i ++) {
				String name = mDataList.get(i).getName();
				if(!TextUtils.isEmpty(name)) {
					scrollTitle.addText(name);
				}
			}
		}
		scrollTitle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "All" tab clears the filter and reloads even if no filter was set; other
				// tabs only open the category popup, and the reload waits for a grid pick.
				if(position == 0) {
					hideCateWindow();
					courseKey = "";
					refresh();
				}else {
					showCateWindow(position - 1);
				}
				
			}
		});

		// getRole needs freebaoService, created above, and requestData needs the currentId that
		// getRole sets, so these two calls must stay in this order and after that line.
		getRole();
		requestData();

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

					int i = view.getFirstVisiblePosition();
					int j = view.getChildCount();
					// True when the last visible row reaches the adapter's count. Example: first
					// visible 5, 6 rows shown, count 11 gives 5 + 6 >= 11.
					boolean isLast = i + j >= view.getAdapter().getCount();

					if (isLast) {
						// Example: totalPage 3 and pageIndex 2 asks for page 3; the next scroll
						// makes it 4, which is above 3, so nothing is sent.
						pageIndex++;
						if (pageIndex <= totalPage) {
							requestData();
							
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		/** 处理下拉刷新 */
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}

		});
		
		animPopUtil = new AnimPopUtil(this);
	}

	/**
	 * A refresh during a request is only recorded; the 721 reply replays it afterwards, so a fresh
	 * page 1 is not mixed with pages still arriving.
	 */
	protected void refresh() {
		if (isLoading) {
			refreshPending = true;
			return;
		}
		pageIndex = 1;
		requestData();
	
	}

	private void requestData() {
		if (!FreebaoHttpService.isNetworkAvailable(this)) {

			// Offline, the empty-list header is shown only when the list for the current role has
			// no items yet; role 0 uses stuCourseItems, matching the role-0 branch in onSuccess.
			if (role == 0) {
				if (stuCourseItems.size() <= 0) {
					showNoCourse(true);
				} else {
					showNoCourse(false);
				}
			} else {
				if (teachCourseItems.size() <= 0) {
					showNoCourse(true);
				} else {
					showNoCourse(false);
				}
			}

			listView.onRefreshFinish();

			// No request goes out offline, so the page is stepped back as in the failure
			// callbacks, and the next scroll to the end asks for it again.
			pageIndex--;

		} else {

			if (isLoading == false) {

				// A currentId of "-1" means no id for this role and is sent as "0". Pages hold 10
				// items, and courseKey is the current filter.
				freebaoService.getCurrentCourse(role,
						currentId.equals("-1") ? "0" : currentId, courseKey,
						"10", pageIndex + "");
				isLoading = true;
			} else {
				// Only the scroll path reaches here while loading, so this undoes the raise it
				// just made.
				pageIndex--;
			}

		}
	}

	/**
	 * Picks the teacher or student id for the current role and saves the role. The server is told
	 * about the switch only when the role is set and both ids exist, that is, when neither is
	 * "-1".
	 */
	private void getRole() {
		RoleInfo roleInfo = new RoleInfo(this);
		if (role == 0) {
			currentId = roleInfo.getTeacherId();
		} else {
			currentId = roleInfo.getStudentId();
		}
		roleInfo.setRole(role);
		roleInfo.saveRole(this);
		if (role != -1
				&& !roleInfo.getTeacherId().equals("-1")
				&& !roleInfo.getStudentId().equals("-1")) {// 角色转换
			// 角色切换需要告诉服务器
			freebaoService.switchRole(role + "", currentId);
		}
	}
	/**
	 * "-1" marks a user with no id for the current role; such users are sent to the profile screen
	 * instead.
	 */
	protected boolean checkHasRole() {
		return !"-1".equals(currentId);
	}

	protected void goProfile() {
		Intent it = new Intent();
		it.setClass(this, CollegeProfileActivity.class);
		// A teacher without an id lands on profile page 1 and a student on page 0, each with a
		// toast saying which role is missing.
		int currentPage = 0;
		if (role == 0) {
			currentPage = 1;
			showToast(getString(R.string.cg_not_teacher));
		} else {
			currentPage = 0;
			showToast(getString(R.string.cg_not_student));
		}
		it.putExtra("currentPage", currentPage);
		startActivityForResult(it, PROFILE_BACK);
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// A cancelled or failed profile screen keeps the old id.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PROFILE_BACK:
			// The id is re-read so a role created on the profile screen counts on the next tap;
			// the list itself is not reloaded here.
			RoleInfo roleInfo = new RoleInfo(this);
			if (role == 0) {
				currentId = roleInfo.getTeacherId();
			} else {
				currentId = roleInfo.getStudentId();
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent delivered to this activity reloads the list from page 1.
		refresh();
	}
	

	private void selectCourse(String course) {
		hideCateWindow();
		// Picking the filter already in use only closes the popup and does not reload.
		if(!courseKey.equals(course)) {
			courseKey = course;
			refresh();
		}
	}

	// 判断是否通过认证
	private boolean checkHasStatus() {
		boolean hasStatus = true;
		// Shows a toast when the user is not an identified teacher, so callers only need to check
		// the result.
		if (!DictionaryOpenHelper.isTeacherIdentified(this)) {
			DialogUtil.showToast(getString(R.string.cg_teacher_no_verify), this);
			hasStatus = false;
		}
		return hasStatus;
	}

	private boolean isTutor() {
		boolean isTutor = DictionaryOpenHelper.isTutor(this);
		return isTutor;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			
			// Like back, the back button closes the open category popup first.
			if(categoryWindow != null && categoryWindow.isShowing()) {
				categoryWindow.dismiss();
				return;
			}
			finish();
			overridePendingTransition(R.anim.base_slide_remain,
					R.anim.slide_right_out);
			break;
		case R.id.button_right:
			if (!checkHasRole()) {
				goProfile();
			}else {
				// This button is only made visible for role 0, and it opens teaching records only
				// for an identified teacher.
				if(role == 0) {
					if (checkHasStatus()) {
						Intent it = new Intent(this,TeachRecordActivity.class);
						it.putExtra("teacherId", currentId);
						startActivity(it);
						overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
					}
				}
			}
			
			break;
		case R.id.button_right2:
			showStudentLearnPop(studentRecodeBtn);
			break;
		case R.id.start_course:
			if(activity) {
				// Normal start is also blocked while a teacher's permission check is pending; the
				// free-talk start has no such check.
				if(!isStartCourse) {
					startCourse(START_NORMAL_CLASS);
				}
				
			}
			break;
		case R.id.start_freetalk:
			if(activity) {
				startCourse(START_FREETALK);
			}
			break;

		default:
			break;
		}
	}
	//开始课程
	private void startCourse(int index) {
		// 判断用户id
		if (!checkHasRole()) {
			goProfile();
		} else {
			String type = FuncUtil.getCurrentNetworkType(this);
			// No or unknown network and 2G/3G only show a toast; 4G asks for confirmation first,
			// and any other type starts the course straight away.
			if(type.equals("无") || type.equals("未知")) {
				showToast(getString(R.string.cg_wifi_start_course));
			}else if(type.equals("2G") || type.equals("3G")) {
				showToast(getString(R.string.cg_2g_start_course));
			}else if(type.equals("4G")) {
				show4GDialog(index);
			}else {
				gotoCourse(index);
			}
		}
	}
	private void show4GDialog(final int index) {
		
		// A new dialog replaces the field each time; both buttons close it, and only confirm goes
		// on to gotoCourse.
		dialog = new AlertDialogUtil(this);
		dialog.setTitle(R.string.join_city_chats_title);
		dialog.setContent(getResources().getString(R.string.start_course_for_4g));
		dialog.setConfirmClickListener(getString(R.string.alert_dialog_ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				gotoCourse(index);
			}
		});
		dialog.setCancelClickListener(getString(R.string.alert_dialog_cancel), new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	private void gotoCourse(int index) {
		if (role == 0) {// 老师
			if(index == START_NORMAL_CLASS) {// 正常课程
				// A teacher's normal class waits for the server's 794 reply, which opens
				// StartCourseActivity with the teacher's language, or for an error reply, which
				// shows the reason.
				isStartCourse = true;
				freebaoService.verifyTeacherPermission(currentId);
			}else {
				// A teacher's free talk needs an identified teacher but no server check.
				if (checkHasStatus()) {
					Intent it = new Intent(this, SelectLanguageActivity.class);
					Bundle bd = new Bundle();
					bd.putInt("role", role);
					bd.putString("currentId", currentId);
					it.putExtras(bd);
					startActivity(it);
					overridePendingTransition(R.anim.push_bottom_in, R.anim.feed_out);
				}
			}
		} else {// 学生
			Intent it; 
			// Students go straight on: free talk to language selection, a normal class to
			// StartCourseActivity, each with its own transition.
			if(index == START_FREETALK) {// 和TA视频
				it = new Intent(this, SelectLanguageActivity.class);
			}else {
				it = new Intent(this, StartCourseActivity.class);
			}
			Bundle bd = new Bundle();
			bd.putInt("role", role);
			bd.putString("currentId", currentId);
			it.putExtras(bd);
			startActivity(it);
			if(index == START_FREETALK) {
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
			}else {
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		}
	}
	
	/**
	 * Builds a new popup on each call with two rows: study records and learning progress. Each row
	 * closes the popup and then opens its screen, or the profile screen when no id exists for the
	 * role.
	 */
	private void showStudentLearnPop(View v) {
		// 获取自定义布局文件的视图
		View view = getLayoutInflater().inflate(
				R.layout.student_learn_select, null);
		TextView record = (TextView) view.findViewById(R.id.learn_record);
		TextView progress = (TextView) view.findViewById(R.id.learn_progress);
		RelativeLayout record_layout = (RelativeLayout) view.findViewById(R.id.learn_record_layout);
		RelativeLayout progress_layout = (RelativeLayout) view.findViewById(R.id.learn_progress_layout);
		record_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
				if (!checkHasRole()) {
					goProfile();
					
				}else {
					Intent it = new Intent(CourseListActivity.this,CourseRecordActivity.class);
					it.putExtra("studentId", currentId);
					startActivity(it);
					overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
				
			}
		});
		progress_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
				if (!checkHasRole()) {
					goProfile();
					
				}else {
					Intent it = new Intent(CourseListActivity.this,LearningProgress.class);
					it.putExtra("studentId", currentId);
					startActivity(it);
					overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
				
			}
		});
		// 创建PopupWindow实例
		window = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
		// 获得位置
		v.getLocationInWindow(location);
		
		// Any languageFlag other than 1 makes both labels smaller.
		int languageFlag = CountryCodeUtil.updateData(this);
		
		if(languageFlag != 1) {
			record.setTextSize(14.0f);
			progress.setTextSize(14.0f);
		}
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the natural sizes before anything is shown, which the
		// position below needs.
		view.measure(w, h);// 通知view进行自身的测量
		v.measure(w, h);
		int height = v.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Right edge sits 10 px from the screen edge, and the top is 3/5 of the anchor's height
		// below the anchor's top. Example: screen 1080, popup 300 wide, anchor at y 100 and 50
		// high gives x 770, y 130.
		window.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth - width - 10, location[1] + height * 3 /5);
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		clearNotification();
		// isShow and activity stay true only while resumed; onPause clears both.
		isShow = true;
		activity = true;
	}

	@Override
	protected void onPause() {
		isShow = false;
		super.onPause();
		activity = false;
	}

	// 清除课程相关的通知栏信息
	protected void clearNotification() {
		// Cancels one fixed notification id through the app-wide NotificationCenter.
		NotificationCenter.getInstance(this.getApplicationContext())
				.cancelNotify(1500);
	}

	@Override
	public void onUpdateUI(Object... param) {
	}

	@Override
	public void onSuccess(Object... param) {

		// param[0] holds the request code as text and param[1] a list whose first map holds the
		// reply.
		switch (Integer.valueOf(param[0].toString())) {

		case 721:
			isLoading = false;
			listView.onRefreshFinish();
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) param[1];
			HashMap<String, Object> hashMap = list.get(0);
			int curPage = Integer.valueOf(hashMap.get("curPage").toString());
			// Only page 1 resets the total and clears both lists, so later pages append. The
			// empty-list header is also decided on page 1 only.
			if (curPage == 1) {
				totalPage = Integer.valueOf(hashMap.get("totalPage").toString());
				stuCourseItems.clear();
				teachCourseItems.clear();
			}

			// role 0 reads StuCourse items into stuCourseItems; other roles read TeachCourse items
			// into teachCourseItems.
			if (role == 0) {

				ArrayList<StuCourse> courses = (ArrayList<StuCourse>) hashMap
						.get("datas");
				if (curPage == 1) {
					if (courses.size() > 0) {
						showNoCourse(false);
					} else {
						showNoCourse(true);
					}
				}

				stuCourseItems.addAll(courses);
				stuAdapter.notifyDataSetChanged();

			} else {

				ArrayList<TeachCourse> courses = (ArrayList<TeachCourse>) hashMap
						.get("datas");
				if (curPage == 1) {
					if (courses.size() > 0) {
						showNoCourse(false);
					} else {
						showNoCourse(true);
					}
				}
				teachCourseItems.addAll(courses);
				teachAdapter.notifyDataSetChanged();
			}
			// Replays a refresh that was asked for while this page was loading; isLoading is
			// already false, so it goes through.
			if (refreshPending) {
				refreshPending = false;
				refresh();
			}

			break;
		case 732:
			HashMap<String, Object> teacherMap = (HashMap<String, Object>) ((ArrayList<?>) param[1])
					.get(0);
			// Both infos are read, but only the one for the current role goes into the bundle.
			Teacher teacherInfo = (Teacher) teacherMap.get("teacherInfo");
			Student studentInfo = (Student) teacherMap.get("studentInfo");
			
			animPopUtil.hideAnim();
			
			Intent it = new Intent();
			Bundle bd = new Bundle();
			bd.putInt("role", role);
			bd.putString("currentId", currentId);
			bd.putString("roomId", (String) teacherMap.get("roomId"));
			// Uses stuCourse or teaCourse, whichever matches the role, as the course and peer for
			// the call screen, so that field has to be set before this reply arrives.
			if (role == 0) {// 老师
				bd.putSerializable("course", stuCourse);
				bd.putSerializable("teacherInfo", teacherInfo);
				bd.putString("userid", stuCourse.getUserId());
				bd.putString("name", new UserInfo(this).getNickname());
				bd.putString("facePath", stuCourse.getFacePath());
			} else {// 学生
				bd.putSerializable("course", teaCourse);
				bd.putSerializable("studentInfo", studentInfo);
				bd.putString("userid", teaCourse.getUserId());
				bd.putString("name", new UserInfo(this).getNickname());
				bd.putString("facePath", teaCourse.getFacePath());

			}
			bd.putBoolean("isGroup", false);
			bd.putString("city", "unkown");
			it.putExtras(bd);
			it.setClass(this, CourseCallingActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			
			break;
		case 794:
			ArrayList<HashMap<String, Object>> teacherList2 = (ArrayList<HashMap<String, Object>>) param[1];
			HashMap<String, Object> teaCourseMap = teacherList2.get(0);
			// Cleared before the next screen opens, so the start button works again on return.
			isStartCourse = false;
			 String teaLang = teaCourseMap.get("teaLang").toString();
			 Intent it2 = new Intent(this, StartCourseActivity.class);
				Bundle bd2 = new Bundle();
				bd2.putInt("role", role);
				bd2.putString("currentId", currentId);
				bd2.putString("teaLang", teaLang);
				it2.putExtras(bd2);
				startActivity(it2);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		}
	}

	@Override
	public void onException(Object... param) {

		switch (Integer.valueOf(param[0].toString())) {

		case 721:
			isLoading = false;
			listView.onRefreshFinish();
			// As when offline, the page is stepped back so the next scroll to the end asks for it
			// again, and a pending refresh is replayed.
			pageIndex--;
			if (refreshPending) {
				refreshPending = false;
				refresh();
			}
			break;
		case 732:
			animPopUtil.hideAnim();
			String msg = param[1].toString();
			showToast(msg);
			break;
		case 794:
			isStartCourse = false;
			 // Clearing isStartCourse re-enables the normal start button after any 794 reply.
			 msg = param[1].toString();
			showToast(msg);
			break;
		}
	}

	@Override
	public void onError(Object... param) {

		switch (Integer.valueOf(param[0].toString())) {

		case 721:
			isLoading = false;
			listView.onRefreshFinish();
			pageIndex--;
			if (refreshPending) {
				refreshPending = false;
				refresh();
			}
			break;
		case 732:
			animPopUtil.hideAnim();
			HashMap<String, Object> hashMap = (HashMap<String, Object>) ((ArrayList<?>) param[1])
					.get(0);
			// errorCode picks the reaction. 257, 258 and unknown codes drop the course from the
			// list; 259, 261 and 272 only show a toast; 260 also opens the wallet.
			int errorCode = Integer.valueOf(hashMap.get("errorCode").toString());
			String courseId = hashMap.get("courseId").toString();
			switch (errorCode) {
			case 257:
				if (role == 0) {// 老师
					// The drawable name comes from a string resource and is resolved at run time
					// with getIdentifier.
					int resId = getResources().getIdentifier(
							getString(R.string.cg_gif_tea_grab_fail), "drawable",
							getPackageName());
					animPopUtil.setGif(resId);
				} else {
					int resId = getResources().getIdentifier(
							getString(R.string.cg_gif_stu_grab_fail), "drawable",
							getPackageName());
					animPopUtil.setGif(resId);
				}
				// The fail animation stays up for 3000 ms.
				animPopUtil.setShowTime(3000);
				animPopUtil.showAnim();
				removeFailCourse(courseId);
				
				break;
			case 258:
				showToast(getString(R.string.course_not_exist));
				removeFailCourse(courseId);
				break;
			case 259:// 您同时只能进行一个 教师课程
				showToast(getString(R.string.cg_grab_take_no_meanwhile));
				break;
			case 260:
				showToast(getString(R.string.cg_fb_credit_not_enough));
				Intent it = new Intent(this, WalletActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				break;
			case 261:
				showToast(getString(R.string.cg_teacher_grab_info));
				break;
			case 272:// 老师没认证
				showToast(getString(R.string.course_not_auth));
				break;
			default:
				showToast(getString(R.string.course_not_valid));
				removeFailCourse(courseId);
				break;
			}
			break;
		case 794:
			HashMap<String, Object> teacherMap = (HashMap<String, Object>) ((ArrayList<?>) param[1])
			.get(0);
			 errorCode = Integer.valueOf(teacherMap.get("errorCode").toString());
			 // Cleared for every error code, including ones that show nothing.
			 isStartCourse = false;
			switch(errorCode) {
			case 263:
				DialogUtil.showToast(getString(R.string.cg_teacher_start_course_limit), this);
				break;
			case 272:// 老师没认证
				showToast(getString(R.string.cg_teacher_no_verify));
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * 移除未认证或者已抢的课程
	 * 
	 * @param courseId
	 */
	private void removeFailCourse(String courseId) {
		// role 1 removes from teachCourseItems and any other role from stuCourseItems. Only the
		// first item with this id is removed, and breaking out right away stops the loop before
		// the indices shift; the adapter is notified even when nothing matched.
		if (role == 1) {

			for (int i = 0; i < teachCourseItems.size(); i++) {
				if (teachCourseItems.get(i).getCourseId().equals(courseId)) {
					teachCourseItems.remove(i);
					break;
				}
			}
			teachAdapter.notifyDataSetChanged();

		} else {

			for (int i = 0; i < stuCourseItems.size(); i++) {
				if (stuCourseItems.get(i).getCourseId().equals(courseId)) {
					stuCourseItems.remove(i);
					break;
				}
			}
			stuAdapter.notifyDataSetChanged();
		}
	}
}
