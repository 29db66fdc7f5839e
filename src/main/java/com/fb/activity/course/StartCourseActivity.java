/*
 * Lets a user pick a language, then a course category, and start a course through FreebaoService,
 * then moves on to CourseWaitActivity. The role from the intent extras chooses the flow. Role 0
 * takes its languages from teaLang (from the extras, or else the DictionaryOpenHelper cache) and
 * may fix a single language up front; any other role picks from the languages in
 * Course.getCourseCategory. The course picker becomes clickable only once a language is known, and
 * checkSend enables sending only when both fields hold text. Sending shows a progress dialog that
 * the callbacks for request 722 close. Back and cancel return to the list activity that matches
 * the role.
 */
package com.fb.activity.course;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartCourseActivity extends Activity implements View.OnClickListener,IFreebaoCallback {
	private Button backBtn; 
	private Button sendBtn;
	private TextView languageTV; 
	private TextView courseTV;
	private TextView titleTV;
	private AlertDialogUtil languageDialog;
	private AlertDialogUtil courseDialog;
	/**
	 * Created lazily by showProDialog and set back to null by hideProDialog after dismissal, so
	 * the next send builds a fresh one.
	 */
	private ProgressDialog proDialog; 
	/**
	 * Code of the selected language, and empty until one is set.
	 */
	private String courseLanguage = "";
	/**
	 * Language code under which the current course was picked, compared in showLanguage to decide
	 * whether the course must be cleared.
	 */
	private String courseFlag = "";
	/**
	 * Code of the chosen course category, set together with the course text in showCourses.
	 */
	private String courseCode;
	/**
	 * Stays -1 without extras. Bundle.getInt yields 0 for an absent key, so extras lacking "role"
	 * take the role-0 path.
	 */
	private int role = -1;
	private String currentId;
	private int realCourseId;
	private FreebaoService freebaoService;
	private String startedCourse;
	/**
	 * Comma-separated teaching language codes, where null means read them from the cache.
	 */
	private String teaLang = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_start_course_layout);
		initView();
		initAction();
	}
	
	@Override
	protected void onDestroy() {
		freebaoService=null;
		super.onDestroy();
	}
	private void initView() {
		backBtn = (Button)findViewById(R.id.button_cancel);
		titleTV =  (TextView)findViewById(R.id.tv_title_name);
		backBtn.setVisibility(View.VISIBLE);
		languageTV = (TextView) findViewById(R.id.edit_language);
		courseTV = (TextView) findViewById(R.id.edit_course);
		sendBtn = (Button) findViewById(R.id.send_btn);
		backBtn.setOnClickListener(this);
		languageTV.setOnClickListener(this);
		// The course picker starts unclickable and gets this listener only once a language is
		// known.
		courseTV.setOnClickListener(null);
		sendBtn.setOnClickListener(this);
		// Sending stays disabled until checkSend sees both a language and a course.
		sendBtn.setEnabled(false);
	}
	
	private void initAction() {
		Bundle bd = getIntent().getExtras();
		if(bd != null) {
			role = bd.getInt("role");
			currentId = bd.getString("currentId");
			teaLang = bd.getString("teaLang");
		}
		if(role == 0) {
			if(teaLang == null) {
				teaLang = DictionaryOpenHelper.getTeachLangFromCache(this);
			}
			// A single code fixes the language. It is shown and locked, and the course picker
			// works at once. With a comma, the user must pick from showTeacherLanguageDialog.
			if(!teaLang.contains(",")){
				String languageName = Course.getLanguage(this, teaLang);
				courseLanguage = teaLang;
				languageTV.setText(languageName);
				languageTV.setEnabled(false);
				courseTV.setOnClickListener(this);
			}
			titleTV.setText(R.string.cg_btn_teacher_start_course);
		}else{
			titleTV.setText(R.string.cg_btn_start_course);
		}
		// Passed this activity as the callback, so results come back through onSuccess,
		// onException and onError.
		freebaoService = new FreebaoService(this,this);
	}
	
	private void showProDialog() {
		if (null == proDialog) {
			proDialog = new ProgressDialog(this);
			proDialog.setCancelable(true);
		}
		proDialog.setMessage(this.getString(R.string.topic_publishing));
		proDialog.show();
	}
	
	private void hideProDialog() {
		if (null != proDialog && proDialog.isShowing()) {
			proDialog.dismiss();
			proDialog = null;
		}
	}
	
	/**
	 * Runs after every language or course choice, so clearing the course on a language change
	 * disables sending again.
	 */
	private void checkSend() {
		if(languageTV.getText().toString().equals("") || courseTV.getText().toString().equals("")) {
			sendBtn.setBackgroundResource(R.drawable.cg_course_send_null);
			sendBtn.setEnabled(false);
		} else {
			sendBtn.setBackgroundResource(R.drawable.cg_send_course_bg);
			sendBtn.setEnabled(true);
		}
	}
	
	private void showTeacherLanguageDialog(){
		// The teaching languages are comma-separated codes. For example, "a,b" yields two entries,
		// each display name at the same index as its code.
		String[] strs = teaLang.split(",");
		List<String> languages = new ArrayList<String>();
		List<String> languageList = new ArrayList<String>();
		for(int i=0; i < strs.length; i++) {
			String languageName = Course.getLanguage(this, strs[i]);
			languages.add(languageName);
			languageList.add(strs[i]);
		}
		showLanguage(languages, languageList);
	}
	
	private void showStudentLanguageDialog(){
		List<String> languages = new ArrayList<String>();
		List<String> languageList = new ArrayList<String>();
		// Display names and codes are added together, which keeps the two lists index-aligned for
		// showLanguage.
		ArrayList<CourseLanguageModel> mDataList =Course.getCourseCategory(this);
			try{
				for(int i=0; i < mDataList.size(); i++) {
					ArrayList<CourseCategoryModel> dataList = mDataList.get(i).getCourseCategories();
					int size = dataList.size();
					// An empty category list offers nothing to start and is skipped. Any other
					// failure goes to the catch below, which then stops the loop, and the dialog
					// shows only the languages collected so far.
					if(size == 0){
						continue;
					}
					boolean isFreetalk = dataList.get(0).isFreetalk();
					// skip languages that only offer free talk
					if(size == 1 && isFreetalk){
						continue;
					}else{
						String name = mDataList.get(i).getName();
						String lang = mDataList.get(i).getLang();
						languages.add(name);
						languageList.add(lang);
					}
				}
			} catch(Exception e) {}
		showLanguage(languages, languageList);
	}
	/**
	 * languages holds display names and languageList holds the codes at the same indexes, so a
	 * tapped position selects both.
	 */
	private void showLanguage(final List<String> languages,final List<String> languageList){
		languageDialog = new AlertDialogUtil(this);
		languageDialog.setTitle(R.string.cg_language_hint);
		languageDialog.setContent(new DialogItemAdapter(this,languages),new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				languageDialog.dismiss();
				languageTV.setText(languages.get(position));
				// A language is now known, so the course picker is switched on.
				courseTV.setOnClickListener(StartCourseActivity.this);
				courseLanguage = languageList.get(position);
				// Suppose a course was picked under "a" and then "b" is chosen. "a" differs from
				// "b", so the course text is cleared and checkSend disables sending. Picking "a"
				// again keeps the course.
				if(!courseLanguage.equals(courseFlag)) {
					courseTV.setText("");
				}
				checkSend();
			}
		});
		languageDialog.setConfirmClickListener(this.getString(R.string.cancel_button),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						languageDialog.dismiss();
					}
		});
	languageDialog.show();
	}
	
	/**
	 * Offers the non-free-talk categories of courseLanguage, with names and codes kept
	 * index-aligned. An exception in the loop ends it silently, and the dialog then shows the
	 * entries gathered so far.
	 */
	private void showCourses() {
		courseDialog = new AlertDialogUtil(this);
		final List<String> courses = new ArrayList<String>();
		final List<String> courseCodes = new ArrayList<String>();
		final ArrayList<CourseCategoryModel> mCategoryList =  Course.getcourseCategory(this,courseLanguage);
		try{
			for(int i=0; i < mCategoryList.size(); i++) {
				String courseName = mCategoryList.get(i).getName();
				String courseCategory = mCategoryList.get(i).getCourseCategory();
				boolean isFreetalk = mCategoryList.get(i).isFreetalk();
				if(isFreetalk){
					continue;
				}else{
					courses.add(courseName);
					courseCodes.add(courseCategory);
				}
			}
		}catch (Exception e){}
		courseDialog.setTitle(R.string.cg_course_hint);
		courseDialog.setContent(new DialogItemAdapter(this, courses),new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				courseDialog.dismiss();
				courseTV.setText(courses.get(position));
				// Remembers which language this course belongs to, for the check in showLanguage.
				courseFlag = courseLanguage;
				courseCode = courseCodes.get(position);
				checkSend();
			}
		});
		courseDialog.setConfirmClickListener(this.getString(R.string.cancel_button),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						courseDialog.dismiss();
					}
		});
		courseDialog.show();
	}
	
	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * startedCourse keeps the sent code so that onSuccess can pass it to CourseWaitActivity as
	 * courseContent. The progress dialog stays up until a callback for request 722 hides it, and
	 * the method returns the code sent.
	 */
	private String sendCourse(){
		startedCourse = courseCode;
		freebaoService.startCourse(role,currentId,courseCode);
		showProDialog();		
		return courseCode;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// Returns to CollegeTeacherActivity for role 0 and to CollegeStudentActivity
			// otherwise, with a reverse slide, and closes this screen.
			case R.id.button_cancel:
				if(role == 0){
					startActivity(new Intent(StartCourseActivity.this,CollegeTeacherActivity.class));
				}else{
					startActivity(new Intent(StartCourseActivity.this,CollegeStudentActivity.class));
				}
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				finish();
				break;
			case R.id.edit_language:
				if(role==0){
					showTeacherLanguageDialog();
				}else{
					showStudentLanguageDialog();
				}
				break;
			case R.id.edit_course:
				showCourses();
				break;
			case R.id.send_btn:
				// The confirmation title is "language:course" from the two fields, and only its
				// confirm button calls sendCourse.
				final AlertDialogUtil dialog = new AlertDialogUtil(this);
				dialog.setTitle(languageTV.getText().toString()+":"+courseTV.getText().toString());
				dialog.setContent(R.string.cg_start_course_dialog_info);
				dialog.setConfirmClickListener(this.getString(R.string.ui_text11),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						sendCourse();
					}
				});
				dialog.setCancelClickListener(this.getString(R.string.ui_text12),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onUpdateUI(Object... param) {
	}

	@Override
	public void onSuccess(Object... param) {
		// param[0] holds the request code. Only 722 is handled, and other codes are ignored.
		switch(Integer.valueOf(param[0].toString())) {
			case 722:
				hideProDialog();
				// param[1] is a list whose first element is a map with courseId, courseNum and
				// interestingCount. Each key must be present because toString is called on its
				// value.
				HashMap<String,Object> dataMap = (HashMap<String,Object>)((ArrayList<Object>)param[1]).get(0);
				realCourseId = Integer.valueOf(dataMap.get("courseId").toString());
				String courseNum = dataMap.get("courseNum").toString();
				String interestingCount = dataMap.get("interestingCount").toString();
				Intent it = new Intent(StartCourseActivity.this, CourseWaitActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("role", role);
				bd.putString("currentId", currentId);
				bd.putString("courseId", String.valueOf(realCourseId));
				bd.putString("courseNum", courseNum);
				bd.putString("courseContent", startedCourse);
				bd.putString("interestingCount", interestingCount);
				bd.putString("activity", "startcourse");
				it.putExtras(bd);
				startActivity(it);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				finish();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Navigates the same way as the cancel button before the default back handling.
		if(role == 0){
			startActivity(new Intent(StartCourseActivity.this,CollegeTeacherActivity.class));
		}else{
			startActivity(new Intent(StartCourseActivity.this,CollegeStudentActivity.class));
		}
		overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onException(Object... param) {
		// Any exception for request 722 closes the progress dialog and shows the generic failure
		// toast.
		switch(Integer.valueOf(param[0].toString())) {
			case 722:
				hideProDialog();
				showToast(this.getString(R.string.cg_start_course_fail));
				break;
		}
	}

	@Override
	public void onError(Object... param) {
		switch(Integer.valueOf(param[0].toString())) {
		case 722:
			hideProDialog();
			// Error data has the same shape as success data: the first map in param[1], here read
			// for errorCode.
			HashMap<String,Object> elp = (HashMap<String, Object>) ((ArrayList<Object>)param[1]).get(0);
			int errorCode = Integer.valueOf(elp.get("errorCode").toString());
			switch(errorCode) {
				// Codes 256 and 999 share the server-busy toast. Codes not listed get the generic
				// failure toast.
				case 256:
				case 999:
					showToast(this.getString(R.string.server_busy));
					break;
				case 272:
					showToast(this.getString(R.string.cg_teacher_no_verify));
					break;
				case 261:
					showToast(this.getString(R.string.cg_teacher_start_course_limit));
					break;
				case 260:
					showToast(this.getString(R.string.cg_fb_credit_not_enough));
					// Besides the toast, code 260 opens WalletActivity over this screen, which is
					// not finished.
					Intent it = new Intent(this,WalletActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
					break;
				case 259:
					showToast(this.getString(R.string.cg_grab_take_no_meanwhile));
					break;
				default:
					showToast(this.getString(R.string.cg_start_course_fail));
					break;
			}
			break;
		}
	}
}
