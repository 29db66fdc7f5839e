/*
 * Lets a student type a comment for a course and teacher, or view one already given, and returns
 * the course id to the caller. Intent extras read in initAction choose between composing and
 * detail mode, and detail mode asks FreebaoService for the stored assessment, which arrives in
 * onSuccess under code 767. Submitting sends the trimmed text through rateStudent and shows a
 * progress dialog that a code 736 success or a code 737 exception or error callback closes.
 * needComment, set from the intent and later by the 767 reply, decides whether back() asks for
 * confirmation before leaving.
 */
package com.fb.activity.course;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学生评论和评论查询界面
 */
public class StudentFreetalkRateActivity2 extends BaseActivity implements OnClickListener, IFreebaoCallback {
	
	private ProgressDialog proDialog;
	private String courseId;
	private String teacherId;
	private EditText commentContent;
	private TextView title;
	private Button backBtn,summitBtn;
	private FreebaoService freebaoService;
	private boolean isDetail=false;               //是否为评价详情查询
	private boolean needComment=false;		//是否需要评价
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApp)getApplication()).setLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_student_freetalk_rate_layout);
		// Wakes the screen, shows the page over the lock screen and keeps the screen on while it
		// is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);	//屏幕常亮
		initView();
		initAction();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		backBtn=(Button)findViewById(R.id.button_cancel);
		title=(TextView)findViewById(R.id.tv_title_name);
		summitBtn=(Button)findViewById(R.id.summit_btn);
		commentContent=(EditText)findViewById(R.id.comment_content);
	}

	/**
	 * 初始化动作
	 */
	private void initAction() {
		Intent intent=getIntent();
		courseId=intent.getStringExtra("courseId");
		teacherId=intent.getStringExtra("teacherId");
		isDetail=intent.getBooleanExtra("isAssessDetail", false);
		// A missing teacherAssessed extra reads as false, so needComment starts true.
		needComment=!intent.getBooleanExtra("teacherAssessed", false);
		backBtn.setVisibility(View.VISIBLE);
		title.setText(R.string.cg_no_comment);
		backBtn.setOnClickListener(this);
		summitBtn.setOnClickListener(this);
		freebaoService=new FreebaoService(this, this);
		if(isDetail){
			// In detail mode the button stays hidden unless a comment is still needed, and then it
			// shows disabled until text is typed.
			summitBtn.setVisibility(View.INVISIBLE);
			if(needComment){
				summitBtn.setVisibility(View.VISIBLE);
				summitBtn.setEnabled(false);
			}
			// The reply comes back through onSuccess with code 767 and may change needComment and
			// the visible views.
			freebaoService.getAssessDetail(1, teacherId, courseId);
		}else{
			summitBtn.setEnabled(false);
			commentContent.setVisibility(View.VISIBLE);
		}
		commentContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {	//输入的字符序列改变时处理
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	//文本执行变化前执行
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Trimming keeps the button disabled for whitespace-only input: "   " becomes
				// empty, so the grey background is set.
				String text=s.toString().trim();
				if(!TextUtils.isEmpty(text)){
					summitBtn.setEnabled(true);
					summitBtn.setBackgroundResource(R.drawable.cg_send_course_bg);
				}else{
					summitBtn.setEnabled(false);
					summitBtn.setBackgroundResource(R.drawable.cg_course_send_null);
				}
			}
		});
	}
	
	/**
	 * 显示等待对话框
	 */
	private void showProDialog() {
		CustomProgressDialog.show(this, this.getString(R.string.set_remark_now), true, null);	//显示对话框
	}
	
	/**
	 * 隐藏进度条对话框
	 */
	private void hideProDialog(){
		CustomProgressDialog.dimiss();
	}
	
	/**
	 * 返回操作
	 */
	private void back() {
		CustomProgressDialog.dimiss();
		// The condition reduces to isDetail && !needComment: only a detail view with nothing left
		// to comment leaves at once, and every other case asks for confirmation first.
		if(isDetail&&(!isDetail||!needComment)){
			changeActivity(false);
		}else{
			DialogUtil.showPostTips(this, this.getString(R.string.ui_text9), this.getString(R.string.cg_freetalk_rate_student_info),this.getString(R.string.alert_dialog_cancel), this.getString(R.string.alert_dialog_ok), new TipsOnClickListener() {
				@Override
				public void OnEnsure() {
					changeActivity(false);
				}
				
				@Override
				public void OnCancle() {
					
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			back();
			break;
		case R.id.summit_btn:
			String content=commentContent.getText().toString().trim();
			freebaoService.rateStudent(courseId,teacherId,"","","",content,"","");
			// The dialog stays up until a 736 success or a 737 exception or error callback hides
			// it.
			showProDialog();
			break;
		}
	}
	
	/**
	 * Toast提示信息
	 * @param msg
	 */
	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 点击后返回列表，并更新评论
	 * @param rateResult 是否本评论成功而返回的信号
	 */
	private void changeActivity(boolean rateResult){	
		Intent intent=new Intent();
		intent.putExtra("courseId", courseId);
		// Both the back path and a successful rate report RESULT_OK with the course id, so the
		// caller can refresh that course.
		setResult(Activity.RESULT_OK, intent);
		finish();
	    overridePendingTransition(R.anim.base_slide_remain,
				R.anim.slide_right_out);
	}
	

	@Override
	public void onSuccess(Object... result) {
		// result[0] holds the request code; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		int thread=Integer.valueOf(result[0].toString());
		if(thread ==736){
			hideProDialog();
			showToast(getString(R.string.cg_rate_success));
			changeActivity(true);
		}else if(thread ==767){
			// The detail reply is expected as a list whose first element is a map; an empty list
			// would throw here.
			HashMap<String, Object> data=(HashMap<String, Object>) ((ArrayList<Object>)result[1]).get(0);
			// teacherAssessed 0 means no comment yet, so input and submit are shown; any other
			// value shows the saved comment read-only with submit hidden.
			if(((Integer)data.get("teacherAssessed"))==0){
				needComment=true;
				summitBtn.setVisibility(View.VISIBLE);
				commentContent.setVisibility(View.VISIBLE);
			}else{
				needComment=false;
				String comment=data.get("comment").toString().trim();
				commentContent.setText(comment);
				commentContent.setEnabled(false);
				summitBtn.setVisibility(View.INVISIBLE);
				commentContent.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	@Override
	public void onException(Object... result) {
		// Only code 737, the rate request, is handled; other codes, including a failed detail
		// query, leave the screen as it is.
		int thread=Integer.valueOf(result[0].toString());
		if(thread ==737){
			hideProDialog();
			showToast(String.valueOf(result[1]));
		}
	}

	@Override
	public void onError(Object... result) {
		// Same 737 filter as onException, but the toast shows a fixed failure text instead of the
		// message in result[1].
		int thread=Integer.valueOf(result[0].toString());
		if(thread ==737){
			hideProDialog();
			showToast(getString(R.string.cg_rate_fail));
		}
	}

	@Override
	public void onUpdateUI(Object... result) {
		
	}

}
