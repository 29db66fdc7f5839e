/*
 * Runs the screen where a teacher rates a student after a class: the teacher picks a level and
 * lesson through three rows of buttons (six grades, three levels per grade, six lessons per level)
 * and fills four comment fields before submitting. onCreate calls initView and then initAction,
 * which reads the intent extras, wires the listeners and sends one request to the service: request
 * 750 for the student's last class in normal mode, or request 767 for an existing assessment in
 * detail mode. Results come back through onSuccess, onException and onError, each keyed by a type
 * code (736 is the rating submit). From the 750 data, getHigherLsnByLast and setHigherPosition
 * work out the highest level the teacher may rate, and showLevels and showView repaint every row
 * from it. Comment drafts are kept per course under the keys courseId plus VOC, GRA, PRO or PER;
 * they are restored on open, saved on leaving and cleared after a successful rating.
 */
package com.fb.activity.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.SaveEvalInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.course.GradeImageView;
import com.fb.view.course.GradeImageView.GradeStatus;
import com.fb.view.course.GradeImageView.OnGradeStatusListener;
import com.fb.view.course.LessonTextView;
import com.fb.view.course.LessonTextView.LessonStatus;
import com.fb.view.course.LessonTextView.OnLessonStatusListener;
import com.fb.view.course.LevelTextView;
import com.fb.view.course.LevelTextView.LevelCategory;
import com.fb.view.course.LevelTextView.LevelStatus;
import com.fb.view.course.LevelTextView.OnLevelStatusListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is both the click handler and the service callback. It also listens for status
 * changes on the three custom button types, and its onGradeStatus, onLevelStatus and
 * onLessonStatus methods choose the drawable and text colour for each status.
 */
public class StudentRateActivity extends SwipeBackActivity implements OnClickListener, IFreebaoCallback, OnGradeStatusListener, OnLevelStatusListener, OnLessonStatusListener
{
	private Button backBtn;
	private TextView title;
	private Button summitBtn;
	private EditText comment_vocabulary_edit;//评论：词汇
	private EditText comment_grammar_edit;//评论：语法
	private EditText comment_pronuncation_edit;//评论:发音
	private EditText comment_performance_edit;//评论：表现
	private TextView lastLessonTV;
	
	private LinearLayout rateHeadLayout;
	private ImageView faceImage;
	private TextView nameTV;
	private TextView courseTV;
	private TextView timeTV;
	
	private RelativeLayout commentDetaiLayout;
	
	private LinearLayout rateOperateLayout;
	private LinearLayout lastLessonLayout;//显示上次上课级别
	private LinearLayout firstLayerLayout;//显示等级选择
	private LinearLayout secondLayerLayout;//显示级别层
	private LinearLayout thirdLayerLayout;//显示课程层
	private LinearLayout gradeInfoLayout1;
	private LinearLayout gradeInfoLayout2;
	private TextView expiredTV;
	
	private GradeImageView gradeBImage;
	private GradeImageView gradePImage;
	private GradeImageView gradeMImage;
	private GradeImageView gradeHImage;
	private GradeImageView gradeAImage;
	private GradeImageView gradeEImage;
	private ImageView gradeBIndex;
	private ImageView gradePIndex;
	private ImageView gradeMIndex;
	private ImageView gradeHIndex;
	private ImageView gradeAIndex;
	private ImageView gradeEIndex;
	
	private LevelTextView levelLowTV;
	private LevelTextView levelMiddleTV;
	private LevelTextView levelHighTV;
	private ImageView levelLowIndex;
	private ImageView levelMiddleIndex;
	private ImageView levelHighIndex;
	
	private LessonTextView lessonTV1;
	private LessonTextView lessonTV2;
	private LessonTextView lessonTV3;
	private LessonTextView lessonTV4;
	private LessonTextView lessonTV5;
	private LessonTextView lessonTV6;
	private ImageView lessonIndex1;
	private ImageView lessonIndex2;
	private ImageView lessonIndex3;
	private ImageView lessonIndex4;
	private ImageView lessonIndex5;
	private ImageView lessonIndex6;
	
	/**
	 * Limits used by getHigherLsnByLast: a level has lessons 1 to 6, and the first class of some
	 * courses may go up to level 9, lesson 6.
	 */
	private final int LESSON_6=6;
	private final int LEVEL_9=9;
	private final int LESSON_1=1;
	private final int LEVEL_1=1;
	
	private final int MAX_TIME=3;//网络访问错误，最多访问3次
	
	private final int FIRST_LAYER_COUNT=6; //第一层有6个选项
	private final int SECOND_LAYER_COUNT=3; //第二层有3个选项
	private final int THIRD_LAYER_COUNT=6; //第三层有6个选项
	
	/**
	 * Prefix for every label this screen builds, for example "Lv7", "Lv7-3" or "Lv7-R".
	 */
	private final String LEVEL_TEXT="Lv";
	
	private FreebaoService freebaoService;
	private ProgressDialog proDialog;
	private SaveEvalInfo saveInfo;
	
	/**
	 * Set true on the first successful 750 response, after which requestGrade stops scheduling
	 * retries.
	 */
	private boolean hasGrade=false;
	private int times=0;//访问评级的次数
	
	/**
	 * Colour resource ids passed to getResources().getColor in the status callbacks;
	 * lsnSelectTextColor is used as the text colour of unselected lessons.
	 */
	private int selectTextColor=R.color.white;
	private int lvUnselectTextColor=R.color.cg_green;
	private int lsnSelectTextColor=R.color.cg_rate_lesson_red;

	private int curGradePosition=0;//当前等级层位置，如Lv7是3
	private int curLevelPosition=0;//当前级别层位置，如Lv7是1
	private int curLessonPosition=0;//当前课程层位置，如Lv7-6是6
	
	/**
	 * Filled from the 750 response. When lastLevel is positive and the lesson came back as 0 or
	 * less, onSuccess replaces lastLesson with 1 before anything reads it.
	 */
	private int lastLevel=0;//最后上课LV
	private int lastLesson=0;//最后上课lsn
	
	private int curLevel=0;//当前选中的LV
	private int curLesson=0;//当前选中的lsn
	
	/**
	 * Upper bound sent by the server; when positive, each value overrides the computed higherLevel
	 * or higherLesson on its own.
	 */
	private int maxLevel=0;
	private int maxLesson=0;
	
	/**
	 * Fallback bound that getHigherLsnByLast applies only when lastLevel is exactly 0, after the
	 * maxLevel and maxLesson overrides.
	 */
	private int topLevel=0;
	private int topLesson=0;
	
	private int higherLevel;//可评的最高级别
	private int higherLesson;//可评的最高课程
	
	//记录最高的级别、 课程位置，用来判断哪些级别、课程按钮可点
	private int higherGradePosition;//最高等级层位置，如Lv7是3
	private int higherLevelPosition;//最高级别层位置，如Lv7是1
	private int higherLessonPosition;//最高课程层位置，如Lv7-6是6
	
	private int gradeDisabledResId;//等级置灰的资源
	private int gradeUnselectResId;//等级未选中的资源
	private int gradeSelectedResId;//等级选中的资源
	
	private int lessonDisabledResId;//级别置灰的资源
	private int lessonUnselectResId;//级别未选中的资源
	private int lessonSelectedResId;//级别选中的资源
	
	private int levelLowDisabledResId;//低级别置灰的资源
	private int levelLowUnselectResId;//低级别未选中的资源
	private int levelLowSelectedResId;//低级别选中的资源
	
	private int levelMiddleDisabledResId;//中级别置灰的资源
	private int levelMiddleUnselectResId;//中级别未选中的资源
	private int levelMiddleSelectedResId;//中级别选中的资源
	
	private int levelHighDisabledResId;//高级别置灰的资源
	private int levelHighUnselectResId;//高级别未选中的资源
	private int levelHighSelectedResId;//高级别选中的资源
	
	private int reviewSmileResId;//复习通过
	private int reviewCryResId;//复习未通过
	
	/**
	 * Values read from the launching intent in initAction; courseId also prefixes every saved
	 * draft key.
	 */
	private String otherFacePath;
	private String otherName;
	private String courseId;
	private String teacherId;
	private String activityId;
	private String curCourse;
	
	/**
	 * Maps keyed 1 to the row's count. Every loop calls get(i) without a null check, so initMap
	 * must fill every key before setOnListeners or showView runs.
	 */
	HashMap<Integer, GradeImageView> gradeMap=new HashMap<Integer, GradeImageView>();
	HashMap<Integer, LevelTextView> levelMap=new HashMap<Integer, LevelTextView>();
	HashMap<Integer, LessonTextView> lessonMap=new HashMap<Integer, LessonTextView>();
	HashMap<Integer, ImageView> indexMap1=new HashMap<Integer, ImageView>();
	HashMap<Integer, ImageView> indexMap2=new HashMap<Integer, ImageView>();
	HashMap<Integer, ImageView> indexMap3=new HashMap<Integer, ImageView>();
	/**
	 * Labels rebuilt on every showView call: levelStrMap holds three "LvN" strings and
	 * lessonStrMap holds six "LvN-k" strings.
	 */
	HashMap<Integer, String> levelStrMap=new HashMap<Integer, String>();
	HashMap<Integer, String> lessonStrMap=new HashMap<Integer, String>();
	
	/**
	 * Button positions within a row, counted from 1, used as map keys and in the position
	 * arithmetic.
	 */
	private final int NUM_ONE=1;
	private final int NUM_SECOND=2;
	private final int NUM_THIRD=3;
	private final int NUM_FOUR=4;
	private final int NUM_FIVE=5;
	private final int NUM_SIX=6;
	
	/**
	 * True only when the activityId extra equals "1"; it picks request 767 over 750 and changes
	 * how back behaves.
	 */
	private boolean isDetail=false;//是否查看详情
	/**
	 * In detail mode, back asks for confirmation and saves drafts only when this is true; it is
	 * set from the teacherAssessed field of the 767 response.
	 */
	private boolean needComment=false;//是否需要评论
	/**
	 * When false, submit skips isLevelRateValid. It becomes false for assessments marked 1
	 * (already rated) or 2 (expired).
	 */
	private boolean needCheckLevel=true;//是否需要检测学生级别是否对应
	/**
	 * True once the 750 data holds a positive lastLevel. Without it, submit sends lesson 0, and
	 * the lesson row and the jump dialog are not shown.
	 */
	private boolean hasLevel=false;//是否有上次上课信息
	
	/**
	 * Created as the activity is constructed, so its Runnables run on that thread; it delays the
	 * first submit check by 2000 ms and each retry by 500 ms.
	 */
	private Handler mHandler=new Handler();
    @Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        // The layout listener calls initStatusBar again after every layout change of the decor
        // view.
        super.onCreate(savedInstanceState);  
        this.setContentView(R.layout.cg_student_rate_layout);  
        this.getWindow().getDecorView().addOnLayoutChangeListener(
    			(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->  
            initStatusBar()
				);	
        //保持屏幕常亮，并可在锁屏上显示、点亮屏幕
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		// initView must run first, because initAction sets text and listeners on the views it
		// finds.
		initView();
		initAction();
    } 
	
	@Override
	protected void onDestroy()
	{
		// Resets the first-class flag and dismisses the progress dialog, which may still be
		// showing if a rating request is pending when the screen closes.
		super.onDestroy();
		
		isFirstClass=false;
		CustomProgressDialog.dimiss();
	}

	/**
	 * Looks up every view by id. It also gives each level button its category, and onLevelStatus
	 * uses that category to choose the low, middle or high drawable set.
	 */
	private void initView()
	{
		backBtn=(Button) this.findViewById(R.id.button_cancel);
		title=(TextView) this.findViewById(R.id.tv_title_name);
		summitBtn=(Button) this.findViewById(R.id.summit_btn);
		comment_vocabulary_edit=(EditText) this.findViewById(R.id.comment_vocabulary_edit);
		comment_grammar_edit=(EditText) this.findViewById(R.id.comment_grammar_edit);
		comment_pronuncation_edit=(EditText) this.findViewById(R.id.comment__pronuncation_edit);
		comment_performance_edit=(EditText) this.findViewById(R.id.comment__performance_edit);
		lastLessonTV=(TextView) this.findViewById(R.id.last_lesson_tv);
		
		rateHeadLayout=(LinearLayout) this.findViewById(R.id.rate_head_layout);
		faceImage=(ImageView) this.findViewById(R.id.face_image);
		nameTV=(TextView) this.findViewById(R.id.name_tv);
		courseTV=(TextView) this.findViewById(R.id.course_tv);
		timeTV=(TextView) this.findViewById(R.id.time_tv);
		
		commentDetaiLayout=(RelativeLayout) this.findViewById(R.id.comment_detail_layout);
		
		rateOperateLayout=(LinearLayout) this.findViewById(R.id.rate_operate_layout);
		lastLessonLayout=(LinearLayout) this.findViewById(R.id.last_lesson_layout);
		firstLayerLayout=(LinearLayout) this.findViewById(R.id.first_layer_layout);
		secondLayerLayout=(LinearLayout) this.findViewById(R.id.second_layer_layout);
		thirdLayerLayout=(LinearLayout) this.findViewById(R.id.third_layer_layout);
		gradeInfoLayout1=(LinearLayout) this.findViewById(R.id.grade_info_layout1);
		gradeInfoLayout2=(LinearLayout) this.findViewById(R.id.grade_info_layout2);
		expiredTV=(TextView) this.findViewById(R.id.expire_info_tv);
		
		gradeBImage=(GradeImageView) this.findViewById(R.id.grade_b_image);
		gradePImage=(GradeImageView) this.findViewById(R.id.grade_p_image);
		gradeMImage=(GradeImageView) this.findViewById(R.id.grade_m_image);
		gradeHImage=(GradeImageView) this.findViewById(R.id.grade_h_image);
		gradeAImage=(GradeImageView) this.findViewById(R.id.grade_a_image);
		gradeEImage=(GradeImageView) this.findViewById(R.id.grade_e_image);
		
		gradeBIndex=(ImageView) this.findViewById(R.id.grade_b_index);
		gradePIndex=(ImageView) this.findViewById(R.id.grade_p_index);
		gradeMIndex=(ImageView) this.findViewById(R.id.grade_m_index);
		gradeHIndex=(ImageView) this.findViewById(R.id.grade_h_index);
		gradeAIndex=(ImageView) this.findViewById(R.id.grade_a_index);
		gradeEIndex=(ImageView) this.findViewById(R.id.grade_e_index);
		
		levelLowTV=(LevelTextView) this.findViewById(R.id.level_low_tv);
		levelMiddleTV=(LevelTextView) this.findViewById(R.id.level_middle_tv);
		levelHighTV=(LevelTextView) this.findViewById(R.id.level_high_tv);
		levelLowTV.setCategory(LevelCategory.LOW);
		levelMiddleTV.setCategory(LevelCategory.MIDDLE);
		levelHighTV.setCategory(LevelCategory.HIGH);
		
		levelLowIndex=(ImageView) this.findViewById(R.id.level_low_index);
		levelMiddleIndex=(ImageView) this.findViewById(R.id.level_middle_index);
		levelHighIndex=(ImageView) this.findViewById(R.id.level_high_index);
		
		lessonTV1=(LessonTextView) this.findViewById(R.id.tv_lesson_1);
		lessonTV2=(LessonTextView) this.findViewById(R.id.tv_lesson_2);
		lessonTV3=(LessonTextView) this.findViewById(R.id.tv_lesson_3);
		lessonTV4=(LessonTextView) this.findViewById(R.id.tv_lesson_4);
		lessonTV5=(LessonTextView) this.findViewById(R.id.tv_lesson_5);
		lessonTV6=(LessonTextView) this.findViewById(R.id.tv_lesson_6);
		
		lessonIndex1=(ImageView) this.findViewById(R.id.lesson_index1);
		lessonIndex2=(ImageView) this.findViewById(R.id.lesson_index2);
		lessonIndex3=(ImageView) this.findViewById(R.id.lesson_index3);
		lessonIndex4=(ImageView) this.findViewById(R.id.lesson_index4);
		lessonIndex5=(ImageView) this.findViewById(R.id.lesson_index5);
		lessonIndex6=(ImageView) this.findViewById(R.id.lesson_index6);
	}
	
	/**
	 * Order matters here: the maps are filled before listeners are attached, both sections are
	 * hidden before the request goes out, and the saved drafts are restored after the request so
	 * they do not wait on the network.
	 */
	private void initAction()
	{
		saveInfo=new SaveEvalInfo(getApplicationContext());//保存评级信息
		
		Intent intent=getIntent();
		this.courseId=intent.getStringExtra("courseId");
		this.teacherId=intent.getStringExtra("teacherId");
		this.activityId=intent.getStringExtra("activityId");
		// The launching intent passes detail mode as the string "1"; a null or any other value
		// means a normal rating.
		this.isDetail="1".equals(activityId);
		this.otherName=intent.getStringExtra("otherName");
		this.otherFacePath=intent.getStringExtra("otherFacePath");
		this.curCourse=intent.getStringExtra("curCourse");
		
		// The activity is passed as both the context and the callback, so every result arrives in
		// onSuccess, onException or onError.
		freebaoService=new FreebaoService(this, this);
		
		gradeDisabledResId=R.drawable.cg_grade_disabled;
		gradeUnselectResId=R.drawable.cg_grade_unselect;
		gradeSelectedResId=R.drawable.cg_grade_selected;
		
		lessonDisabledResId=R.drawable.cg_lesson_disabled;
		lessonUnselectResId=R.drawable.cg_lesson_unselect;
		lessonSelectedResId=R.drawable.cg_lesson_selected;
		
		levelLowDisabledResId=R.drawable.cg_level_low_disabled;
		levelLowUnselectResId=R.drawable.cg_level_low_unselect;
		levelLowSelectedResId=R.drawable.cg_level_low_selected;
		
		levelMiddleDisabledResId=R.drawable.cg_level_middle_disabled;
		levelMiddleUnselectResId=R.drawable.cg_level_middle_unselect;
		levelMiddleSelectedResId=R.drawable.cg_level_middle_selected;
		
		levelHighDisabledResId=R.drawable.cg_level_high_disabled;
		levelHighUnselectResId=R.drawable.cg_level_high_unselect;
		levelHighSelectedResId=R.drawable.cg_level_high_selected;
		
		reviewSmileResId=R.drawable.cg_review_passed;
		reviewCryResId=R.drawable.cg_review_no_pass;
		
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		title.setText(R.string.cg_rate_title);
		// Submit starts disabled; only checkForSummit enables it.
		summitBtn.setEnabled(false);
		summitBtn.setOnClickListener(this);
		
		// One shared watcher re-checks submit after any of the four fields changes.
		comment_vocabulary_edit.addTextChangedListener(commentWatcher);
		comment_grammar_edit.addTextChangedListener(commentWatcher);
		comment_pronuncation_edit.addTextChangedListener(commentWatcher);
		comment_performance_edit.addTextChangedListener(commentWatcher);
		
		GlideUtils.loadImgdoAnim(this, faceImage,otherFacePath);
		
		nameTV.setText(otherName);
		courseTV.setText(Course.getCourse(this, curCourse));
		
		// Shows the current time. In detail mode this is replaced by the assessment's createTime
		// once the 767 response arrives.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String timeStr=sdf.format(new Date());
		timeTV.setText(timeStr);
		
		initMap();
		setOnListeners();
		
		controlViews();
		
		// Detail mode requests 767 first; if that assessment is not rated yet, onSuccess then
		// fetches the grade data through requestGrade.
		if(!isDetail)
			freebaoService.getStudentGrade(courseId, teacherId);
		else
			requestAssessDetail();
		
		//获取保存的评论信息
		String vocInfo=saveInfo.getSaveInfo(courseId+"VOC");
		String graInfo=saveInfo.getSaveInfo(courseId+"GRA");
		String proInfo=saveInfo.getSaveInfo(courseId+"PRO");
		String perInfo=saveInfo.getSaveInfo(courseId+"PER");
		if(!TextUtils.isEmpty(vocInfo))
			comment_vocabulary_edit.setText(vocInfo);
		if(!TextUtils.isEmpty(graInfo))
			comment_grammar_edit.setText(graInfo);
		if(!TextUtils.isEmpty(proInfo))
			comment_pronuncation_edit.setText(proInfo);
		if(!TextUtils.isEmpty(perInfo))
			comment_performance_edit.setText(perInfo);
		
		//2s后检测是否可以提交
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				checkForSummit();
			}
		}, 2000);
	}
	
	/**
	 * Both sections stay hidden until a server response decides which one to reveal.
	 */
	protected void controlViews()
	{
		commentDetaiLayout.setVisibility(View.GONE);
		rateOperateLayout.setVisibility(View.GONE);
	}

	/**
	 * Registers this activity as the click and status listener of every button in the three rows.
	 */
	private void setOnListeners()
	{
		int i=NUM_ONE;
		for(;i<=FIRST_LAYER_COUNT;i++)
		{
			gradeMap.get(i).setOnClickListener(this);
			gradeMap.get(i).setOnGradeStatusListener(this);
		}
		
		for(int k=NUM_ONE;k<=SECOND_LAYER_COUNT;k++)
		{
			levelMap.get(k).setOnClickListener(this);
			levelMap.get(k).setOnLevelStatusListener(this);
		}
		
		for(int s=NUM_ONE;s<=THIRD_LAYER_COUNT;s++)
		{
			lessonMap.get(s).setOnClickListener(this);
			lessonMap.get(s).setOnLessonStatusListener(this);
		}
	}
	
	/**
	 * Grade positions 1 to 6 map to the B, P, M, H, A and E images in that order. indexMap1,
	 * indexMap2 and indexMap3 hold the marker images shown under the selected button of each row.
	 */
	private void initMap()
	{
		gradeMap.put(NUM_ONE, gradeBImage);
		gradeMap.put(NUM_SECOND, gradePImage);
		gradeMap.put(NUM_THIRD, gradeMImage);
		gradeMap.put(NUM_FOUR, gradeHImage);
		gradeMap.put(NUM_FIVE, gradeAImage);
		gradeMap.put(NUM_SIX, gradeEImage);
		
		levelMap.put(NUM_ONE, levelLowTV);
		levelMap.put(NUM_SECOND, levelMiddleTV);
		levelMap.put(NUM_THIRD, levelHighTV);
		
		lessonMap.put(NUM_ONE, lessonTV1);
		lessonMap.put(NUM_SECOND, lessonTV2);
		lessonMap.put(NUM_THIRD, lessonTV3);
		lessonMap.put(NUM_FOUR, lessonTV4);
		lessonMap.put(NUM_FIVE, lessonTV5);
		lessonMap.put(NUM_SIX, lessonTV6);
		
		indexMap1.put(NUM_ONE, gradeBIndex);
		indexMap1.put(NUM_SECOND, gradePIndex);
		indexMap1.put(NUM_THIRD, gradeMIndex);
		indexMap1.put(NUM_FOUR, gradeHIndex);
		indexMap1.put(NUM_FIVE, gradeAIndex);
		indexMap1.put(NUM_SIX, gradeEIndex);
		
		indexMap2.put(NUM_ONE, levelLowIndex);
		indexMap2.put(NUM_SECOND, levelMiddleIndex);
		indexMap2.put(NUM_THIRD, levelHighIndex);
		
		indexMap3.put(NUM_ONE, lessonIndex1);
		indexMap3.put(NUM_SECOND, lessonIndex2);
		indexMap3.put(NUM_THIRD, lessonIndex3);
		indexMap3.put(NUM_FOUR, lessonIndex4);
		indexMap3.put(NUM_FIVE, lessonIndex5);
		indexMap3.put(NUM_SIX, lessonIndex6);
	}
	
	/**
	 * The argument is a grade position. Labels are Lv plus (grade-1)*3+i; for example, grade 3
	 * gives Lv7, Lv8 and Lv9.
	 */
	private void setLevelStrMap(int level)
	{
		for(int i=NUM_ONE;i<=SECOND_LAYER_COUNT;i++)
		{
			levelStrMap.put(i, LEVEL_TEXT+((level-NUM_ONE)*SECOND_LAYER_COUNT+i));
		}
	}
	
	/**
	 * The sixth lesson is labelled R instead of 6; level 7 gives Lv7-1 to Lv7-5 and then Lv7-R.
	 */
	private void setLessonStrMap(int level)
	{
		for(int i=NUM_ONE;i<=THIRD_LAYER_COUNT;i++)
		{
			if(i==THIRD_LAYER_COUNT)
				lessonStrMap.put(i, LEVEL_TEXT+level+"-"+"R");
			else
				lessonStrMap.put(i, LEVEL_TEXT+level+"-"+i);
		}
	}
	
	/**
	 * Shown while rateStudent is pending; each 736 branch of onSuccess, onException and onError
	 * hides it.
	 */
	private void showProDialog()
	{
		CustomProgressDialog.show(this, getString(R.string.set_remark_now), true, null);
	}
	
	private void hideProDialog()
	{
		CustomProgressDialog.dimiss();
	}
	
	/**
	 * 请求评级
	 */
	private void requestGrade()
	{
		if(!hasGrade&&times<MAX_TIME)
		{
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					times++;
					freebaoService.getStudentGrade(courseId, teacherId);
				}
			}, 500);
			
		}
	}
	
	/**
	 * 请求评级详情
	 */
	private void requestAssessDetail()
	{
		freebaoService.getAssessDetail(0, teacherId, courseId);
	}
	
	/**
	 * Submit is enabled only when all four trimmed fields are non-empty and curLevel is not 0. A
	 * curLevel of -1 (the expired case) passes, so the comments alone are enough there.
	 */
	protected void checkForSummit()
	{
		String vocabulary=comment_vocabulary_edit.getText().toString().trim();
		String grammar=comment_grammar_edit.getText().toString().trim();
		String pronunciation=comment_pronuncation_edit.getText().toString().trim();
		String performance=comment_performance_edit.getText().toString().trim();
		
		if(!TextUtils.isEmpty(vocabulary)&&!TextUtils.isEmpty(grammar)&&!TextUtils.isEmpty(pronunciation)
				&&!TextUtils.isEmpty(performance)&&curLevel!=0)
		{
			summitBtn.setEnabled(true);
			summitBtn.setBackgroundResource(R.drawable.cg_send_course_bg);
			
			// The label compares the selection with the last class. Last Lv5-3 and selected Lv5-4
			// shows the pass text; selected Lv5-3 or Lv4-6 shows the repeat text. When either
			// level is 0 or less, the label is left as it was.
			if(curLevel>0&&lastLevel>0)
			{
				if(curLevel>lastLevel)//等级提升
				{
					summitBtn.setText(R.string.rate_pas_done);
				}else if(curLevel==lastLevel) {
					if(curLesson>lastLesson)
					{
						summitBtn.setText(R.string.rate_pas_done);
					}else {
						summitBtn.setText(R.string.rate_rep_done);
					}
				}else {
					summitBtn.setText(R.string.rate_rep_done);
				}
			}
		}else {
			summitBtn.setBackgroundResource(R.drawable.cg_course_send_null);
			summitBtn.setEnabled(false);
			summitBtn.setText(R.string.ui_text187);
		}
	}
	
	/**
	 * 切换activity
	 * needResult参数：为false时保存评论信息
	 */
	private void changeActivity(boolean needResult)
	{
		if(!needResult)//没有评级操作,需要保存评论
		{
			saveInfo();
		}
		Intent intent=new Intent();
		intent.putExtra("courseId", courseId);
		intent.putExtra("needResult", needResult);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}
	
	/**
	 *	保存评论信息 
	 */
	private void saveInfo()
	{
		String vocabulary=comment_vocabulary_edit.getText().toString().trim();
		String grammar=comment_grammar_edit.getText().toString().trim();
		String pronunciation=comment_pronuncation_edit.getText().toString().trim();
		String performance=comment_performance_edit.getText().toString().trim();
		
		saveInfo.setSaveInfo(courseId+"VOC", TextUtils.isEmpty(vocabulary)?"":vocabulary);
		saveInfo.setSaveInfo(courseId+"GRA", TextUtils.isEmpty(grammar)?"":grammar);
		saveInfo.setSaveInfo(courseId+"PRO", TextUtils.isEmpty(pronunciation)?"":pronunciation);
		saveInfo.setSaveInfo(courseId+"PER", TextUtils.isEmpty(performance)?"":performance);
		
	}
	
	/**
	 * The condition groups as !isDetail || (isDetail && needComment). Confirming the dialog leaves
	 * and saves drafts, cancelling stays on the screen, and a finished detail view leaves at once
	 * without saving.
	 */
	private void back()
	{
		if(!isDetail||isDetail&&needComment)
		{
			DialogUtil.showPostTips(StudentRateActivity.this, getString(R.string.ui_text9), 
					getString(R.string.cg_comment_student_info), getString(R.string.alert_dialog_cancel), 
					getString(R.string.alert_dialog_ok), new TipsOnClickListener()
					{
						@Override
						public void OnEnsure()
						{
							changeActivity(false);
						}
						
						@Override
						public void OnCancle()
						{
						}
					});
		}else {
			changeActivity(true);
		}
	}
	
	/**
	 * The hardware back key goes through the same confirmation as the on-screen back button.
	 */
	@Override
	public void onBackPressed()
	{
		back();
	}
	
	@Override
	public void onClick(View v)
	{
		// Each row's buttons pass their fixed position; the cast matches the view type found for
		// that id in initView.
		switch (v.getId())
		{
		case R.id.button_cancel://返回按钮
			back();
			break;
			
		case R.id.grade_b_image://B
			clickGrade((GradeImageView)v, NUM_ONE);
			break;
			
		case R.id.grade_p_image://P
			clickGrade((GradeImageView)v, NUM_SECOND);
			break;
			
		case R.id.grade_m_image://M
			clickGrade((GradeImageView)v, NUM_THIRD);
			break;
			
		case R.id.grade_h_image://H
			clickGrade((GradeImageView)v, NUM_FOUR);
			break;
			
		case R.id.grade_a_image://A
			clickGrade((GradeImageView)v, NUM_FIVE);
			break;
			
		case R.id.grade_e_image://E
			clickGrade((GradeImageView)v, NUM_SIX);
			break;
			
		case R.id.level_low_tv://lv.L
			clickLevel((LevelTextView)v, NUM_ONE);
			break;
			
		case R.id.level_middle_tv://lv.M
			clickLevel((LevelTextView)v, NUM_SECOND);
			break;
			
		case R.id.level_high_tv://lv.H
			clickLevel((LevelTextView)v, NUM_THIRD);
			break;
			
		case R.id.tv_lesson_1://课程
			clickLesson((LessonTextView)v, NUM_ONE);
			break;
			
		case R.id.tv_lesson_2://课程
			clickLesson((LessonTextView)v, NUM_SECOND);
			break;
			
		case R.id.tv_lesson_3://课程
			clickLesson((LessonTextView)v, NUM_THIRD);
			break;
			
		case R.id.tv_lesson_4://课程
			clickLesson((LessonTextView)v, NUM_FOUR);
			break;
			
		case R.id.tv_lesson_5://课程
			clickLesson((LessonTextView)v, NUM_FIVE);
			break;
			
		case R.id.tv_lesson_6://课程
			clickLesson((LessonTextView)v, NUM_SIX);
			break;
			
		// Submit first checks that the selection lies between the last class and the highest
		// allowed one, unless a 767 response turned that check off.
		case R.id.summit_btn://提交
			if(needCheckLevel)//需要检测学生级别是否符合
			{
				if(!isLevelRateValid())//不符合要求
				{
					showToast(getString(R.string.level_is_invalid));
					return;
				}
			}
			
			String vocabulary=comment_vocabulary_edit.getText().toString().trim();
			String grammar=comment_grammar_edit.getText().toString().trim();
			String pronunciation=comment_pronuncation_edit.getText().toString().trim();
			String performance=comment_performance_edit.getText().toString().trim();
			// With no last-class data, only the level is meaningful, so the lesson is sent as 0.
			if(!hasLevel)//没有级别信息的
			{
				curLesson=0;
			}
			// Level and lesson go to the service as strings; in the expired case both are "-1".
			freebaoService.rateStudent(courseId, teacherId, vocabulary, grammar, pronunciation, performance, ""+curLevel, ""+curLesson);
			showProDialog();
			break;
		}
	}
	
	/**
	 * 点击等级
	 */
	private void clickGrade(GradeImageView gradeImageView, int position)
	{
		if(gradeImageView.getStatus()==GradeStatus.DISABLED)//禁用
		{
			return;
		}
		
		if(curGradePosition==position)//已选中,无需再次点击
		{
			return;
		}
		showLevels((position-NUM_ONE)*SECOND_LAYER_COUNT+NUM_ONE,NUM_ONE);//默认选中该等级的第一个级别、1课程
	}
	
	/**
	 * 点击级别Lv
	 */
	private void clickLevel(LevelTextView levelTextView, int position)
	{
		if(levelTextView.getStatus()==LevelStatus.DISABLED)//禁用
		{
			return;
		}
		
		if(curLevelPosition==position)//已选中,无需再次点击
		{
			return;
		}
		
		showLevels(curLevel+(position-curLevelPosition),NUM_ONE);//切换到当前等级的
	}
	
	/**
	 * 点击课程
	 */
	private void clickLesson(LessonTextView lessonTextView, int position)
	{
		if(lessonTextView.getStatus()==LessonStatus.DISABLED)//禁用
		{
			return;
		}
		
		if(curLessonPosition==position)//已选中,无需再次点击
		{
			return;
		}
		
		showLevels(curLevel,position);
	}
	
	private void showToast(String tips)
	{
		Toast.makeText(StudentRateActivity.this, tips, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Set when the last class has no positive level. While set, showView does not lock buttons
	 * below the current position; only onDestroy clears it.
	 */
	private boolean isFirstClass=false;//是否首次上课
	
	/**
	 * 获取上次上课后应该上的下一课
	 */
	private void getHigherLsnByLast(int lastLevel, int lastLesson)
	{
		if(lastLevel<=0)//首次上课
		{
			isFirstClass=true;
			if(curCourse.equals("en:1")||curCourse.equals("en:4"))
			{
				higherLevel=LEVEL_9;
				higherLesson=LESSON_6;
			}else {
				higherLevel=LEVEL_1;
				higherLesson=LESSON_1;
			}
			
		}else {
			if(lastLesson<=0||lastLesson>=LESSON_6)//最后一课之后为下一级别
			{
				higherLevel=lastLevel+LEVEL_1;
				higherLesson=LESSON_1;
			}else if(lastLesson>0&&lastLesson<=LESSON_6-LESSON_1) {//在1-5课程layer，下一课面层加1即可
				higherLevel=lastLevel;
				higherLesson=lastLesson+LESSON_1;
			}
		}
		//有最高级别时，最高级别为higherLevel
		if(maxLevel>0)
		{
			higherLevel=maxLevel;
		}
		//有最高级别课程时，最高级别课程为higherLesson
		if(maxLesson>0)
		{
			higherLesson=maxLesson;
		}
		
		//上次没有评级信息时使用最高级别
		if(lastLevel==0)
		{
			if(topLevel>0)
			{
				higherLevel=topLevel;
			}
			if(topLesson>0)
			{
				higherLesson=topLesson;
			}
		}
		
	}
	
	/**
	 * Level 7 gives 7%3=1 and 7/3=2, so grade position 3 and level position 1. Level 9 gives a
	 * remainder of 0, so grade 9/3=3 and level position 3.
	 */
	private void setHigherPosition(int higherLevel, int higherLesson)
	{
		higherLessonPosition=higherLesson;
		higherLevelPosition=higherLevel%SECOND_LAYER_COUNT;//Lv7是1，Lv9是0
		higherGradePosition=higherLevel/SECOND_LAYER_COUNT;//Lv7是2，Lv9是3
		if(higherLevelPosition!=0)
		{
			higherGradePosition++;
		}
		if(higherLevelPosition==0)//Lv9是3
		{
			higherLevelPosition=3;
		}
	}
	
	/**
	 * 展示等级、级别、课程
	 * @param curLevel 选中级别
	 * @param curLesson 选中课程
	 */
	private void showLevels(int curLevel, int curLesson)
	{
		this.curLevel=curLevel;
		this.curLesson=curLesson;
		
		curGradePosition=1;//等级位置
		curLevelPosition=1;//级别位置
		curLessonPosition=1;//课程位置
		if(curLevel<=0)
		{
			curGradePosition=1;
			curLevelPosition=1;
			curLessonPosition=1;
			
			this.curLevel=1;
			this.curLesson=1;
			curLevel=1;
		}else {
			curLevelPosition=curLevel%SECOND_LAYER_COUNT;//Lv7是1，Lv9是0
			curGradePosition=curLevel/SECOND_LAYER_COUNT;//Lv7是2，Lv9是3
			if(curLevelPosition!=0)
			{
				curGradePosition++;//Lv7是3，Lv9是3
			}
			if(curLevelPosition==0)//Lv9是3
			{
				curLevelPosition=3;
			}
			
			curLessonPosition=curLesson;
		}
		// Runs before the repaint so the submit label reflects the new curLevel and curLesson.
		checkForSummit();//检测是否可以提交
		showView(curLevel, curGradePosition, curLevelPosition, curLessonPosition);
	}
	
	/**
	 * 显示选中、未选中的UI
	 * @param curLevel 当前选中的Lv:7 9 18 ...
	 * @param gradePosition 当前层位置，Lv7是3
	 * @param levelPosition 当前级别位置，Lv7是1
	 * @param lessonPosition 当前课程位置，Lv7-6是6
	 */
	private void showView(int curLevel, int gradePosition, int levelPosition, int lessonPosition)
	{
		//显示等级的选中、未选中UI
		setFirstLayerIndex(gradePosition);
		for(int i=NUM_ONE;i<=FIRST_LAYER_COUNT;i++)
		{
			if(i<=gradePosition)//选中
			{
				gradeMap.get(i).setStatus(GradeStatus.SELECTED);
			}else if(i<=higherGradePosition) {//未选中
				gradeMap.get(i).setStatus(GradeStatus.UNSELECT);
			}else {//置灰
				gradeMap.get(i).setStatus(GradeStatus.DISABLED);
			}
			//上次级别为当前级别时，低于当前位置的等级不可点
			if(!isFirstClass)
			{
				if(lastLevel==curLevel)//上次选中了当前级别
				{
					if(lastLevel>0)
					{
						if(i<gradePosition)
						{
							gradeMap.get(i).setEnabled(false);
						}else {
							gradeMap.get(i).setEnabled(true);
						}
					}
					
				}
			}
			
		}
		
		//显示级别的选中、未选中UI
		setLevelStrMap(gradePosition);
		setLevelText();
		setSecondLayerIndex(levelPosition);
		for(int i=NUM_ONE;i<=SECOND_LAYER_COUNT;i++)
		{
			if(gradePosition<higherGradePosition)
			{
				levelMap.get(i).setStatus(LevelStatus.SELECTED);
			}else {
				if(i<=levelPosition)//选中
				{
					levelMap.get(i).setStatus(LevelStatus.SELECTED);
				}else if(i<=higherLevelPosition) {//未选中
					levelMap.get(i).setStatus(LevelStatus.UNSELECT);
				}else {//置灰
					levelMap.get(i).setStatus(LevelStatus.DISABLED);
				}
			}
			//上次级别为当前级别时，低于当前位置的级别不可点
			if(!isFirstClass)
			{
				if(lastLevel==curLevel)//上次选中了当前层
				{
					if(lastLevel>0)
					{
						if(i<levelPosition)
						{
							levelMap.get(i).setEnabled(false);
						}else {
							levelMap.get(i).setEnabled(true);
						}
					}
				}
			}
			
		}
		
		//显示课程的选中、未选中UI
		setLessonStrMap(curLevel);
		setLessonText();
		setThirdLayerIndex(lessonPosition);
		for(int i=NUM_ONE;i<=THIRD_LAYER_COUNT;i++)
		{
			if(curLevel<higherLevel)
			{
				lessonMap.get(i).setStatus(LessonStatus.SELECTED);
			}else {
				if(i<=lessonPosition)//选中
				{
					lessonMap.get(i).setStatus(LessonStatus.SELECTED);
				}else if(i<=higherLessonPosition) {//未选中
					lessonMap.get(i).setStatus(LessonStatus.UNSELECT);
				}else {//置灰
					lessonMap.get(i).setStatus(LessonStatus.DISABLED);
				}
			}
			//上次级别、课程为当前选中时，低于当前位置的课程不可点
			if(!isFirstClass)
			{
				if(lastLevel==curLevel)//选中了当前级别
				{
					if(lastLesson==curLesson&&lastLevel>0&&lastLesson>0)
					{
						if(i<lessonPosition)
						{
							lessonMap.get(i).setEnabled(false);
						}else {
							lessonMap.get(i).setEnabled(true);
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * 显示Lv1，Lv2，Lv3，...
	 */
	private void setLevelText()
	{
		for(int i=NUM_ONE;i<=SECOND_LAYER_COUNT;i++)
		{
			levelMap.get(i).setText(levelStrMap.get(i));
		}
	}
	
	/**
	 * 显示Lv1-1，...Lv1-5，Lv1-R
	 */
	private void setLessonText()
	{
		for(int i=NUM_ONE;i<=THIRD_LAYER_COUNT;i++)
		{
			lessonMap.get(i).setText(lessonStrMap.get(i));
		}
	}
	
	/**
	 * 显示等级选中UI
	 * @param position 如Lv7-3，3（选中图标的位置）
	 */
	private void setFirstLayerIndex(int position)
	{
		for(int i=NUM_ONE;i<=FIRST_LAYER_COUNT;i++)
		{
			if(indexMap1.get(i)!=null)
				indexMap1.get(i).setVisibility(View.INVISIBLE);
		}
		if(indexMap1.get(position)!=null)
			indexMap1.get(position).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示级别选中UI
	 * @param position 如Lv7-3，1（选中图标的位置）
	 */
	private void setSecondLayerIndex(int position)
	{
		for(int i=NUM_ONE;i<=SECOND_LAYER_COUNT;i++)
		{
			if(indexMap2.get(i)!=null)
				indexMap2.get(i).setVisibility(View.INVISIBLE);
		}
		if(indexMap2.get(position)!=null)
			indexMap2.get(position).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示课程选中UI
	 * @param position 如Lv7-3，3（选中图标的位置）
	 */
	private void setThirdLayerIndex(int position)
	{
		for(int i=NUM_ONE;i<=THIRD_LAYER_COUNT;i++)
		{
			if(indexMap3.get(i)!=null)
				indexMap3.get(i).setVisibility(View.INVISIBLE);
		}
		if(indexMap3.get(position)!=null)
			indexMap3.get(position).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 检测学生选择的级别是否有效
	 */
	private boolean isLevelRateValid()
	{
		int curCount=(curLevel-1)*6+(curLesson);//当前选中的位置
		int lastCount=(lastLevel-1)*6+(lastLesson);//上次上课的位置
		int higherCount=(higherLevel-1)*6+(higherLesson);//最大上课位置
		if(curCount>=lastCount&&curCount<=higherCount)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 询问是否直接选中最高可评的级别、课程
	 */
	private void showGradeDialog()
	{
		DialogUtil.showPostTips(StudentRateActivity.this, getString(R.string.ui_text9), 
				getString(R.string.if_need_grade), getString(R.string.alert_dialog_cancel), 
				getString(R.string.alert_dialog_ok), new TipsOnClickListener()
				{
					@Override
					public void OnEnsure()
					{
						showLevels(higherLevel, higherLesson);
					}
					
					@Override
					public void OnCancle()
					{
						
					}
				});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object... params)
	{
		// params[0] is the request's type code and params[1] carries its data, either as a list of
		// maps or as a message.
		int type=Integer.valueOf(params[0].toString());
		
		// After a successful rating the drafts for this course are cleared and the screen closes
		// with needResult true, so changeActivity saves nothing.
		if(type==736)//评级
		{
			hideProDialog();
			
			showToast(getString(R.string.cg_rate_success));
			
			if(saveInfo!=null)
				saveInfo.clearInfo(courseId);
			
			changeActivity(true);
			
		}else if(type==750) {//获取学生上次上课评级信息
			rateOperateLayout.setVisibility(View.VISIBLE);
			hasGrade=true;
			
			ArrayList<HashMap<Object, Object>> arrayList=(ArrayList<HashMap<Object, Object>>) params[1];
			
			// Each value is parsed from toString(), so the server may send either numbers or
			// numeric strings; only the first map in the list is read.
			lastLevel=Integer.valueOf(arrayList.get(0).get("level").toString());//最后上课lv
			lastLesson=Integer.valueOf(arrayList.get(0).get("lesson").toString());//最后上课lsn
			
			maxLevel=Integer.valueOf(arrayList.get(0).get("maxLevel").toString());
			maxLesson=Integer.valueOf(arrayList.get(0).get("maxLesson").toString());
			
			//上次没有评级时使用topLevel topLesson
			topLevel=Integer.valueOf(arrayList.get(0).get("topLevel").toString());
			topLesson=Integer.valueOf(arrayList.get(0).get("topLesson").toString());
			
			String lastClass;//上次上课
			if(lastLevel<=0)//首次上课
			{
				lastClass=getString(R.string.cg_oral_level_null);
				hasLevel=false;
			}else {
				if(lastLesson<=0)//最后一课没有lsn
				{
					lastLesson=1;
					lastClass=LEVEL_TEXT+lastLevel+"-"+lastLesson;
					hasLevel=true;
				}else if(lastLesson==THIRD_LAYER_COUNT) {//最后上完R课
					lastClass=LEVEL_TEXT+lastLevel+"-"+"R";
					hasLevel=true;
				}else {
					lastClass=LEVEL_TEXT+lastLevel+"-"+lastLesson;//如：Lv5-3
					hasLevel=true;
				}
				
			}
			lastLessonTV.setText(lastClass);
			// The highest bound and its positions must be set before showLevels, because showView
			// reads higherLevel and the higher positions to choose each button's status.
			getHigherLsnByLast(lastLevel, lastLesson);//获取下次上课级别
			setHigherPosition(higherLevel, higherLesson);//高等级、课程的位置
			showLevels(lastLevel, lastLesson);
			
			if(hasLevel)//只有上过课才显示
			{
				thirdLayerLayout.setVisibility(View.VISIBLE);
				showGradeDialog();
			}
			
		}else if(type==767) {//获取评级详情
			ArrayList<HashMap<String, Object>> arrayList=(ArrayList<HashMap<String, Object>>) params[1];
			
			HashMap<String, Object> map=arrayList.get(0);
			
			String lessonTime=map.get("createTime").toString();
			timeTV.setText(getStartTime(lessonTime));
			
			int teacherAssessed=(Integer) map.get("teacherAssessed");
			int level=(Integer) map.get("level");
			int lesson=(Integer) map.get("lesson");
			String comment=map.get("comment").toString();
			
			if(teacherAssessed==0)
			{
				requestGrade();//评级
				needComment=true;//还没有评论的需要评论
				
			}else if(teacherAssessed==1) {
				needCheckLevel=false;//已经评级的不需要提交评级
				needComment=false;//已经评级的不需要评论
				commentDetaiLayout.setVisibility(View.VISIBLE);
				// A level of -1 means no level was stored, so only the comment text is shown.
				if(level!=-1)//有评级等级信息，显示如Lv8-6
				{
					((TextView)findViewById(R.id.lesson_tv)).setText(LEVEL_TEXT+level+"-"+lesson);
				}
				((TextView)findViewById(R.id.lesson_comment_tv)).setText(comment);
			}else if(teacherAssessed==2) {
				needCheckLevel=false;//不需要提交评级
				needComment=true;//需要检测评论
				rateOperateLayout.setVisibility(View.VISIBLE);
				
				lastLessonLayout.setVisibility(View.GONE);//不需要显示上次级别
				firstLayerLayout.setVisibility(View.GONE);
				secondLayerLayout.setVisibility(View.GONE);
				thirdLayerLayout.setVisibility(View.GONE);
				expiredTV.setVisibility(View.VISIBLE);//显示过期提示
				gradeInfoLayout1.setVisibility(View.GONE);
				gradeInfoLayout2.setVisibility(View.GONE);
				curLevel=-1;
				curLesson=-1;
			}
		}
	}
	
	private void showEvaluationBusy()
	{
		if(times>=MAX_TIME)
		{
			showToast(getString(R.string.no_last_level));
		}
	}
	
	@Override
	public void onException(Object... params)
	{
		// For exceptions, params[1] is a message string that is shown as-is for the 736 and 767
		// requests.
		int type=Integer.valueOf(params[0].toString());
		String tips=(String) params[1];
		if(type==736)//评级
		{
			hideProDialog();
			
			showToast(tips);
		}else if(type==750) {//获取学生上次上课评级信息
			// A failed last-class request is retried through requestGrade, within its limit of
			// MAX_TIME retries.
			requestGrade();
		}else if(type==767) {//获取评级详情
			showToast(tips);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onError(Object... params)
	{
		int type=Integer.valueOf(params[0].toString());
		
		if(type==736)//评级
		{
			hideProDialog();
			
			ArrayList<HashMap<String, Object>> arrayList=(ArrayList<HashMap<String, Object>>) params[1];
			// For 736 errors the first map carries an Integer errorCode. Code 274 marks a
			// duplicate rating; the screen then closes without setting a result or saving drafts.
			int errorCode=(Integer) arrayList.get(0).get("errorCode");
			if(errorCode==274)//重复评级
			{
				showToast(getString(R.string.ui_text541));
				finish();
			}else {
				showToast(getString(R.string.cg_rate_fail));
			}
		}else if(type==750) {//获取学生上次上课评级信息
			requestGrade();
		}else if(type==767) {//获取评级详情
			showToast(getString(R.string.ui_text115));
		}
		
	}
	
	@Override
	public void onUpdateUI(Object... params)
	{
		
	}
	
	/**
	 * 处理上课开始时间
	 */
	private String getStartTime(String startTime)
	{
		String message="";
		String[] times=startTime.split("T");
		try
		{
			if(times.length>NUM_ONE)
			{
				String date[]=times[0].split("-");
				message=date[0]+"/"+date[1]+"/"+date[2]+" "+times[NUM_ONE];
				message=message.substring(0, message.length()-3);
			}else if(times.length==1) {
				message=times[0];
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return message;
	}
	
	
	/**
	 * Maps each lesson status to a background; the text is white for SELECTED and DISABLED and red
	 * for UNSELECT.
	 */
	@Override
	public void onLessonStatus(LessonTextView lessonTextView, LessonStatus status)
	{
		if(status==LessonStatus.SELECTED)//选中
		{
			lessonTextView.setBackgroundResource(lessonSelectedResId);
			lessonTextView.setTextColor(getResources().getColor(selectTextColor));
		}else if(status==LessonStatus.UNSELECT) {//未选中
			lessonTextView.setBackgroundResource(lessonUnselectResId);
			lessonTextView.setTextColor(getResources().getColor(lsnSelectTextColor));
		}else if(status==LessonStatus.DISABLED) {//没达到的课程，置灰
			lessonTextView.setBackgroundResource(lessonDisabledResId);
			lessonTextView.setTextColor(getResources().getColor(selectTextColor));
		}
	}
	
	/**
	 * Grade buttons are images, so only the image resource changes with the status.
	 */
	@Override
	public void onGradeStatus(GradeImageView gradeImageView, GradeStatus status)
	{
		if(status==GradeStatus.SELECTED)//选中
		{
			gradeImageView.setImageResource(gradeSelectedResId);
		}else if(status==GradeStatus.UNSELECT) {//未选中
			gradeImageView.setImageResource(gradeUnselectResId);
		}else if(status==GradeStatus.DISABLED) {//没达到的级别，置灰
			gradeImageView.setImageResource(gradeDisabledResId);
		}
	}

	/**
	 * The category set in initView picks one of three drawable sets; in each set the text is white
	 * except for UNSELECT, which uses green.
	 */
	@Override
	public void onLevelStatus(LevelTextView levelTextView, LevelStatus status)
	{
		if(levelTextView.getCategory()==LevelCategory.LOW)//低级别
		{
			if(status==LevelStatus.SELECTED)//选中
			{
				levelTextView.setBackgroundResource(levelLowSelectedResId);
				levelTextView.setTextColor(getResources().getColor(selectTextColor));
			}else if(status==LevelStatus.UNSELECT) {//未选中
				levelTextView.setBackgroundResource(levelLowUnselectResId);
				levelTextView.setTextColor(getResources().getColor(lvUnselectTextColor));
			}else if(status==LevelStatus.DISABLED) {//没达到的级别，置灰
				levelTextView.setBackgroundResource(levelLowDisabledResId);
				levelTextView.setTextColor(getResources().getColor(selectTextColor));
			}
			
		}else if(levelTextView.getCategory()==LevelCategory.MIDDLE) {//中级别
			if(status==LevelStatus.SELECTED)//选中
			{
				levelTextView.setBackgroundResource(levelMiddleSelectedResId);
				levelTextView.setTextColor(getResources().getColor(selectTextColor));
			}else if(status==LevelStatus.UNSELECT) {//未选中
				levelTextView.setBackgroundResource(levelMiddleUnselectResId);
				levelTextView.setTextColor(getResources().getColor(lvUnselectTextColor));
			}else if(status==LevelStatus.DISABLED) {//没达到的级别，置灰
				levelTextView.setBackgroundResource(levelMiddleDisabledResId);
				levelTextView.setTextColor(getResources().getColor(selectTextColor));
			}
			
		}else if(levelTextView.getCategory()==LevelCategory.HIGH) {//高级别
			if(status==LevelStatus.SELECTED)//选中
			{
				levelTextView.setBackgroundResource(levelHighSelectedResId);
				levelTextView.setTextColor(getResources().getColor(selectTextColor));
			}else if(status==LevelStatus.UNSELECT) {//未选中
				levelTextView.setBackgroundResource(levelHighUnselectResId);
				levelTextView.setTextColor(getResources().getColor(lvUnselectTextColor));
			}else if(status==LevelStatus.DISABLED) {//没达到的级别，置灰
				levelTextView.setBackgroundResource(levelHighDisabledResId);
				levelTextView.setTextColor(getResources().getColor(selectTextColor));
			}
		}
	}
	
	/**
	 * Shared by all four comment fields; only afterTextChanged does any work, re-running
	 * checkForSummit after each edit.
	 */
	TextWatcher commentWatcher=new TextWatcher()
	{
		
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count)
		{
		
		}
		
		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after)
		{
		
		}
		
		@Override
		public void afterTextChanged(Editable editable)
		{
			checkForSummit();
		}
	};
}
