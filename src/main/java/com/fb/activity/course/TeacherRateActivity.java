/*
 * Lets a student rate a teacher for a course with stars and an optional comment, or view a rating
 * already given. Intent extras supply the ids, the other party's name and face, and whether to
 * open in detail mode. In detail mode, getAssessDetail fetches the saved assessment, and the 767
 * callback either unlocks the form or fills it read-only. Submitting calls rateTeacher and shows a
 * progress dialog until code 737 arrives through onSuccess, onException or onError. isActive is
 * cleared in onDestroy, and those three callbacks ignore results once it is false.
 */
package com.fb.activity.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.bean.fbcollege.Course;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.glide.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TeacherRateActivity extends BaseActivity
implements View.OnClickListener,IFreebaoCallback
{
	private Button backBtn;
	private Button summitBtn;
	
	private ImageView faceImage;
	private TextView nameTV;
	private TextView courseTV;
	private ImageView certifyImage;
	private TextView timeTV;
	private EditText commentContent;
	
	private String otherName;
	private String otherFacePath;
	private String curCourse;
	
    private ProgressDialog proDialog;
    
    /**
     * Starts at 5, but the bar starts at 0 and submit stays disabled until a positive rating is
     * chosen, which overwrites this value.
     */
    private float curRating = 5;
    private final float EMPTY_RATE = 0F;
    private RatingBar ratingBar;
    private String courseId;
	private String studentId;
	private TextView title;
    
	private boolean isDetail = false;
	/**
	 * True when the intent says the student has not yet assessed; the 767 response overwrites it.
	 */
	private boolean needComment = false;
	private boolean isFreetalk = false;
  
  //是否激活
  private boolean isActive = false;  
  
	private FreebaoService freebaoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    ((MyApp) getApplication()).setLocale();
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_teacher_rate_layout);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> initStatusBar());
    // Keeps the screen on, wakes it, and shows this screen over the lock screen while dismissing
    // the keyguard.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    isActive = true;
		initView();
		initAction();
	}
	
	private void initView(){
		backBtn = (Button)findViewById(R.id.button_cancel);
		title = (TextView)findViewById(R.id.tv_title_name);
		ratingBar = (RatingBar)findViewById(R.id.rate_bar);
		summitBtn = (Button)findViewById(R.id.summit_btn);
		faceImage = (ImageView)findViewById(R.id.face_image);
		nameTV = (TextView)findViewById(R.id.name_tv);
		courseTV = (TextView)findViewById(R.id.course_tv);
		timeTV = (TextView)findViewById(R.id.time_tv);
		certifyImage = (ImageView)findViewById(R.id.known_image);
		commentContent = (EditText)findViewById(R.id.comment_content);
	}
	
	private void initAction(){
		Intent intent = getIntent();
		courseId = intent.getStringExtra("courseId");
		studentId = intent.getStringExtra("studentId");
		otherName = intent.getStringExtra("otherName");
	    otherFacePath = intent.getStringExtra("otherFacePath");
	    curCourse = intent.getStringExtra("curCourse");
		isDetail = intent.getBooleanExtra("isAssessDetail", false);
		isFreetalk = intent.getBooleanExtra("isFreetalk", false);
		needComment = !(intent.getBooleanExtra("studentAssessed", false));
		backBtn.setVisibility(View.VISIBLE);
		title.setText(R.string.cg_rate_title);
		backBtn.setOnClickListener(this);
		summitBtn.setOnClickListener(this);
		
		GlideUtils.loadImgdoAnim(this, faceImage, otherFacePath);
		
		nameTV.setText(otherName);
		courseTV.setText(Course.getCourse(this, curCourse));
		certifyImage.setVisibility(View.VISIBLE);
		// Shows the current time until a detail response replaces it with the stored creation
		// time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String curdate = sdf.format(new Date());
		timeTV.setText(curdate);
		
		ratingBar.setRating(EMPTY_RATE);
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A zero rating disables submit. curRating keeps its previous value, but it cannot
				// be sent while the button is disabled.
				if (rating <= 0) {
					summitBtn.setEnabled(false);
					summitBtn.setBackgroundResource(R.drawable.cg_course_send_null);
				} else {
					curRating = rating;
					summitBtn.setEnabled(true);
					summitBtn.setBackgroundResource(R.drawable.cg_send_course_bg);
				}
			}
		});
		freebaoService = new FreebaoService(this, this);
		
		// In detail mode, submit is shown only if a comment is still needed; otherwise the bar is
		// locked. The 767 response then settles the final state.
		if(isDetail){
			summitBtn.setVisibility(View.INVISIBLE);
			if(needComment){
				summitBtn.setVisibility(View.VISIBLE);
				summitBtn.setEnabled(false);
			}else{
				ratingBar.setIsIndicator(true);
			}
			freebaoService.getAssessDetail(1, studentId, courseId);
		}else{
		  summitBtn.setEnabled(false);
			commentContent.setVisibility(View.VISIBLE);
		}
	}
	
	private void showProDialog(){
		CustomProgressDialog.show(this, getString(R.string.set_remark_now),true,null);
	}
	
	private void hideProDialog(){
	    CustomProgressDialog.dimiss();
	}
	
	private void changeActivity(){
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	private void back()
	{
		// This condition reduces to isDetail && !needComment, so only viewing a finished rating
		// closes at once. Every other case asks for confirmation, and only OnEnsure closes the
		// screen.
		if (isDetail && (!isDetail || !needComment)){
			changeActivity();
		}else{
			TipsOnClickListener onClickListener = new TipsOnClickListener() {
				@Override
				public void OnEnsure() {
					changeActivity();
				}
				@Override
				public void OnCancle() {
				}
			};
			
			DialogUtil.showPostTips(TeacherRateActivity.this,
					getString(R.string.join_city_chats_title),
					getString(R.string.cg_rate_teacher_info), 
					getString(R.string.alert_dialog_cancel),
					getString(R.string.alert_dialog_ok), onClickListener);
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	@Override
  protected void onDestroy() {
    isActive = false;
    CustomProgressDialog.dimiss();
	  super.onDestroy();
  }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.button_cancel:
				back();
				break;
			case R.id.summit_btn:
				// Checks the network before sending, so no progress dialog appears while offline.
				if (!FreebaoHttpService.isNetworkAvailable(this)) {
					DialogUtil.showToast(getString(R.string.no_network), this);
					return;
				}
				String sendContent = commentContent.getText().toString().trim();
				
				// The rating is sent as text: 4.5 becomes "4.5" and 4 becomes "4.0".
				freebaoService.rateTeacher(courseId, studentId, curRating + "", sendContent);
				// The dialog is hidden only in the 737 branches of the three callbacks.
				showProDialog();
				break;

			default:
				break;
		}
	}
	
	private void showToast(String content){
		   Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object... params) {
    if (!isActive) {
      return;
    }
		int code = Integer.valueOf(params[0].toString());
		if(code==737){
			hideProDialog();
			showToast(getString(R.string.cg_rate_success));
			// Outside detail mode the screen just closes; in detail mode the caller gets RESULT_OK
			// with courseId and needShowShareDialog set to true.
			if(!isDetail){
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}else{
				Intent intent = new Intent();
				intent.putExtra("courseId", courseId);
				intent.putExtra("needShowShareDialog", true);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		}else if(code==767){
			@SuppressWarnings("unchecked")
      ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>)params[1];
			// The first map must hold createTime, studentAssessed as a boxed Integer, and score,
			// plus scomment when the student has already assessed.
			HashMap<String, Object> itemMap = dataList.get(0);
			String createTime = itemMap.get("createTime").toString();
			timeTV.setText(getStartTime(createTime));
			int studentAssessed = (Integer)itemMap.get("studentAssessed");
			float score = Float.valueOf(itemMap.get("score").toString());
			// 0 means not yet assessed: the form is unlocked, and submit is enabled only if a
			// rating is already set.
			if(studentAssessed==0){
				needComment = true;
				ratingBar.setIsIndicator(false);
				summitBtn.setEnabled(ratingBar.getRating() > 0);
				summitBtn.setVisibility(View.VISIBLE);
				commentContent.setVisibility(View.VISIBLE);
			}else{
				needComment = false;
				ratingBar.setRating(score);
				ratingBar.setIsIndicator(true);
				// Fills the comment box read-only with the saved text and removes the hint.
				commentContent.setBackgroundColor(getResources().getColor(R.color.white));
				String scomment = itemMap.get("scomment").toString();
				commentContent.setHint("");
				commentContent.setText(scomment);
				
				commentContent.setEnabled(false);
			}
		}
	}

	@Override
	public void onUpdateUI(Object... params) {
		
	}

	@Override
	public void onException(Object... params) {
    if (!isActive) {
      return;
    }
		int code = Integer.valueOf(params[0].toString());
		if(code==737){
			hideProDialog();
			// params[1] is shown as the toast message.
			showToast(String.valueOf(params[1]));
		}else if(code==767){
			
		}
	}

	@Override
	public void onError(Object... params) {
    if (!isActive) {
      return;
    }
		int code = Integer.valueOf(params[0].toString());
		if(code==737){
			hideProDialog();
			showToast(getString(R.string.cg_rate_fail));
		}else if(code==767){
			
		}
	}
	
	/**
	 * Turns "yyyy-MM-ddTHH:mm:ss" into "yyyy/MM/dd HH:mm" by replacing dashes and dropping the
	 * last three characters. Input without a "T" is returned unchanged. If the date part has fewer
	 * than three dash-separated fields, the exception is printed and "" is returned.
	 */
	private String getStartTime(String time){
		String startTime = "";
		String [] array = time.split("T");
		try{
			if(array.length>1){
				String dateString = array[0];
				String [] dateArr = dateString.split("-");
				startTime = dateArr[0]+"/"+dateArr[1]+"/"+dateArr[2];
				startTime += " "+array[1];
				startTime = startTime.substring(0,startTime.length()-3);
			}else if(array.length==1){
				return array[0];
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	    
		return startTime;
	}
}
