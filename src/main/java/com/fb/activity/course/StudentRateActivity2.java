/*
 * Runs the screen on which a teacher rates a student after a lesson: four required text comments
 * plus a rung on a level ladder, sent to the server. The ladder has six grades, three levels per
 * grade and six lesson slots per level, and an absolute level number maps to grade ceil(level/3)
 * and slot level mod 3 (3 when the remainder is 0). On start the screen restores draft text and
 * fetches the student's last, maximum and top level through Retrofit, falling back to
 * FreebaoService, whose answers return through the IFreebaoCallback methods keyed by an operation
 * code. getHigherLsnByLast and setHigherPosition fix the upper bound, showLevels and showView
 * repaint all three rows from curLevel and curLesson, and checkForSummit gates the send button.
 * Leaving without sending stores the comments under the course id.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.api.ApiManager;
import com.fb.bean.ApiBaseBean;
import com.fb.bean.CourseRateBean;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.Teacher;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.data.SaveEvalInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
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
import com.fb.view.dialog.AlertDialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class:评价学生Activity
 */
public class StudentRateActivity2 extends BaseActivity implements OnClickListener, IFreebaoCallback,
        OnGradeStatusListener, OnLevelStatusListener, OnLessonStatusListener {

    private Button backBtn;//"返回"按钮
    private TextView title;//标题

    /**
     * Taken from the intent; used as the prefix of every draft key and sent to the server as
     * query.id.
     */
    private String courseId;//课程id
    private String teacherId;//老师id
    /**
     * Only the value "1" makes isDetail true; null or any other value leaves it false.
     */
    private String activityId;
    private String otherName;//对方名称
    private String otherFacePath;//对方头像

    private Button summitBtn;//"发送"按钮
    private EditText comment_vocabulary_edit;//老师对学生“词汇"评价
    private EditText comment_grammar_edit;//老师对学生“语法"评价
    private EditText comment_pronuncation_edit;//老师对学生“发音"评价
    private EditText comment_performance_edit;//老师对学生“表现"评价

    private TextView lastLessonTV;
    private LinearLayout rateHeadLayout;

    private ImageView faceImage;
    private TextView nameTV;
    private TextView courseTV;
    private TextView timeTV;

    private RelativeLayout commentDetaiLayout;//评论布局

    private LinearLayout rateOperateLayout;//评级操作布局
    private LinearLayout lastLessonLayout;//最近课程布局
    private LinearLayout firstLayerLayout;//第一层布局
    private LinearLayout secondLayerLayout;//第二层布局
    private LinearLayout thirdLayerLayout;//第三层布局

    private LinearLayout gradeInfoLayout1;//年级布局
    private LinearLayout gradeInfoLayout2;//年级布局

    /**
     * Made visible only in the expired branch (teacherAssessed == 2) of onSuccess.
     */
    private TextView expiredTV;

    private Teacher teacherInfo;
    /**
     * Created with the activity on the main thread and used only by requestGrade to delay retries
     * by 500 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * Upper bound of the rung the teacher may pick, computed by getHigherLsnByLast. With
     * higherLesson it caps isLevelRateValid and, through setHigherPosition, decides which buttons
     * showView leaves selectable.
     */
    private int higherLevel;//上层课级
    private int higherLesson;//上层课程

    /**
     * Lesson slots run from 1 to 6; slot 6 is displayed with the suffix "-R" instead of "-6" in
     * setLessonStrMap and dealGetStuInfo.
     */
    private final int LESSON_6 = 6;
    private final int LEVEL_9 = 9;
    private final int LESSON_1 = 1;
    private final int LEVEL_1 = 1;
    /**
     * Cap on the number of delayed grade re-requests made by requestGrade.
     */
    private final int MAX_TIME = 3;

    /**
     * Button counts per row, which double as the 1-based key ranges of the view maps: six grades,
     * three levels per grade, six lessons per level.
     */
    private final int FIRST_LAYER_COUNT = 6;
    private final int SECOND_LAYER_COUNT = 3;//第二层数目
    private final int THIRD_LAYER_COUNT = 6;//第三层数目

    /**
     * Prefix of labels such as "Lv7" and "Lv7-2".
     */
    private final String LEVEL_TEXT = "Lv";//等级文本

    /**
     * Set as soon as either grade source answers with data; once true, requestGrade schedules
     * nothing more.
     */
    private boolean hasGrade = false;
    /**
     * Counts delayed grade retries; incremented inside the delayed task, and also read by
     * showEvaluationBusy.
     */
    private int times = 0;
    /**
     * Course code from the intent. getHigherLsnByLast compares it with two fixed codes to choose
     * the starting bound for a student without history, so it must be non-null when that branch
     * runs.
     */
    private String curCourse;

    /**
     * Text colours applied by the status callbacks: white on selected and disabled backgrounds, a
     * row-specific accent on unselected ones.
     */
    private int selectTextColor = R.color.white;
    private int lvUnselectTextColor = R.color.cg_green;
    private int lsnSelectTextColor = R.color.cg_rate_lesson_red;


    private LoginInfo loginInfo;

    /**
     * 1-based positions inside each row, derived by showLevels from curLevel and curLesson and
     * used by the click handlers to ignore a click on the current position.
     */
    private int curGradePosition = 0;//当前年级位置
    private int curLevelPosition = 0;//当前等级位置
    private int curLessonPosition = 0;//当前课序位置
    /**
     * The student's last recorded rung; 0 or less means no history. isLevelRateValid uses it as
     * the lower bound and showView uses it to lock buttons below it.
     */
    private int lastLevel = 0;//上节课课程等级号
    private int lastLesson = 0;//上节课课级号

    /**
     * The rung being built and sent: an absolute level number and a lesson slot from 1 to 6. A
     * level of 0 means nothing chosen yet and keeps sending disabled; -1 is set when the
     * assessment has expired.
     */
    private int curLevel = 0;//当前级别
    private int curLesson = 0;//当前课程
    /**
     * Optional intent values; when both are positive they can raise the upper bound in
     * getHigherLsnByLast and re-enable lesson buttons in showView.
     */
    private int aviableLevel = 0;//可用级别
    private int aviableLesson = 0;//可用课程
    /**
     * From the grade answer; positive values replace the computed upper bound level and lesson
     * independently.
     */
    private int maxLevel = 0;//最大级别
    private int maxLesson = 0;//最大课程
    /**
     * From the grade rule in the grade answer; applied to the upper bound only when lastLevel is
     * exactly 0.
     */
    private int topLevel = 0;//最高级别
    private int topLesson = 0;//最高课程

    //各资源id
    private int gradeDisabledResId;
    /**
     * Drawables chosen by the three status callbacks; the level row has separate low, middle and
     * high sets picked by LevelCategory.
     */
    private int gradeUnselectResId;
    private int gradeSelectedResId;
    private int lessonDisabledResId;
    private int lessonUnselectResId;
    private int lessonSelectedResId;
    private int levelLowDisabledResId;
    private int levelLowUnselectResId;
    private int levelLowSelectedResId;
    private int levelMiddleDisabledResId;
    private int levelMiddleUnselectResId;
    private int levelMiddleSelectedResId;
    private int levelHighDisabledResId;
    private int levelHighUnselectResId;
    private int levelHighSelectedResId;
    private int reviewSmileResId;
    private int reviewCryResId;

    private GradeImageView gradeBImage;//1级
    private GradeImageView gradePImage;//2级
    private GradeImageView gradeMImage;//3级
    private GradeImageView gradeHImage;//4级
    private GradeImageView gradeAImage;//5级
    private GradeImageView gradeEImage;//6级
    private ImageView gradeBIndex;//1级索引
    private ImageView gradePIndex;//2级索引
    private ImageView gradeMIndex;//3级索引
    private ImageView gradeHIndex;//4级索引
    private ImageView gradeAIndex;//5级索引
    private ImageView gradeEIndex;//6级索引


    private LevelTextView levelLowTV;//低等级
    private LevelTextView levelMiddleTV;//中等级
    private LevelTextView levelHighTV;//高等级
    private ImageView levelLowIndex;//低等级索引
    private ImageView levelMiddleIndex;//中等级索引
    private ImageView levelHighIndex;//高等级索引


    private LessonTextView lessonTV1;//第一课
    private LessonTextView lessonTV2;//第二课
    private LessonTextView lessonTV3;//第三课
    private LessonTextView lessonTV4;//第四课
    private LessonTextView lessonTV5;//第五课
    private LessonTextView lessonTV6;//第六课
    private ImageView lessonIndex1;//第一课索引
    private ImageView lessonIndex2;//第二课索引
    private ImageView lessonIndex3;//第三课索引
    private ImageView lessonIndex4;//第四课索引
    private ImageView lessonIndex5;//第五课索引
    private ImageView lessonIndex6;//第六课索引

    private ProgressDialog proDialog;

    /**
     * Rows keyed 1..count so loops and positions index views directly. initMap must fill them
     * before setOnListeners or any repaint, since get on a missing key returns null.
     */
    HashMap<Integer, GradeImageView> gradeMap = new HashMap<Integer, GradeImageView>();
    HashMap<Integer, LevelTextView> levelMap = new HashMap<Integer, LevelTextView>();
    HashMap<Integer, LessonTextView> lessonMap = new HashMap<Integer, LessonTextView>();
    /**
     * Marker images under each row; the setXLayerIndex methods keep only the one at the current
     * position visible.
     */
    HashMap<Integer, ImageView> indexMap1 = new HashMap<Integer, ImageView>();
    HashMap<Integer, ImageView> indexMap2 = new HashMap<Integer, ImageView>();
    HashMap<Integer, ImageView> indexMap3 = new HashMap<Integer, ImageView>();
    /**
     * Button labels, rebuilt for every repaint by setLevelStrMap and setLessonStrMap.
     */
    HashMap<Integer, String> levelStrMap = new HashMap<Integer, String>();
    HashMap<Integer, String> lessonStrMap = new HashMap<Integer, String>();

    private final int NUM_ONE = 1;
    private final int NUM_SECOND = 2;
    private final int NUM_THIRD = 3;
    private final int NUM_FOUR = 4;
    private final int NUM_FIVE = 5;
    private final int NUM_SIX = 6;

    /**
     * Draft storage of the four comments, keyed by courseId followed by VOC, GRA, PRO or PER.
     */
    private SaveEvalInfo saveInfo;//保存的信息

    /**
     * Together with needComment decides whether back() closes at once (isDetail true and
     * needComment false) or asks for confirmation first.
     */
    private boolean isDetail = false;
    private boolean needComment = false;
    /**
     * Cleared when the assessment record reports status 1 or 2, so rateStudent then skips
     * isLevelRateValid.
     */
    private boolean needCheckLevel = true;

    /**
     * Fallback transport; it reports back through onSuccess, onException and onError with the
     * operation code in args[0] and data or a message in args[1].
     */
    private FreebaoService freebaoService;

    /**
     * Grade, level slot and lesson slot of the upper bound, set by setHigherPosition. showView
     * treats positions up to these as selectable and disables the rest.
     */
    private int higherGradePosition;//当前最高年级位置
    private int higherLevelPosition;//当前最高等级位置
    private int higherLessonPosition;//当前最高课程位置(用户)

    /**
     * True when the student has a recorded level. When false, rateStudent sends lesson 0 and
     * dealGetStuInfo neither reveals the lesson row nor offers the jump dialog.
     */
    private boolean hasLevel = false;//是否有课序
    /**
     * Guards the lesson-row reveal and the dialog in dealGetStuInfo, because the grade answer can
     * arrive while the screen is paused.
     */
    private boolean isActivityRunning = true;//activity是否正在运行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getApplication()).setLocale();
        // The title bar is removed before setContentView, since window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cg_student_rate_layout);
        // Re-applies the status bar styling after every layout pass of the decor view.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        // Keeps the screen on and lets this screen wake the device, show over the lock screen and
        // dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // initView must run first: initAction wires listeners, text and images onto the views it
        // looks up.
        initView();
        initAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRunning = false;
        // Dismisses the shared progress dialog so it does not outlive the screen when a rating
        // request is still pending.
        hideProDialog();
    }

    /**
     * Looks up every view; each id must exist in cg_student_rate_layout, or the later calls on
     * these fields fail with a null reference.
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.button_cancel);
        title = (TextView) findViewById(R.id.tv_title_name);
        summitBtn = (Button) findViewById(R.id.summit_btn);
        comment_vocabulary_edit = (EditText) findViewById(R.id.comment_vocabulary_edit);
        comment_grammar_edit = (EditText) findViewById(R.id.comment_grammar_edit);
        comment_pronuncation_edit = (EditText) findViewById(R.id.comment__pronuncation_edit);
        comment_performance_edit = (EditText) findViewById(R.id.comment__performance_edit);
        lastLessonTV = (TextView) findViewById(R.id.last_lesson_tv);
        rateHeadLayout = (LinearLayout) findViewById(R.id.rate_head_layout);
        faceImage = (ImageView) findViewById(R.id.face_image);
        nameTV = (TextView) findViewById(R.id.name_tv);
        courseTV = (TextView) findViewById(R.id.course_tv);
        timeTV = (TextView) findViewById(R.id.time_tv);
        commentDetaiLayout = (RelativeLayout) findViewById(R.id.comment_detail_layout);
        rateOperateLayout = (LinearLayout) findViewById(R.id.rate_operate_layout);
        lastLessonLayout = (LinearLayout) findViewById(R.id.last_lesson_layout);
        firstLayerLayout = (LinearLayout) findViewById(R.id.first_layer_layout);
        secondLayerLayout = (LinearLayout) findViewById(R.id.second_layer_layout);
        thirdLayerLayout = (LinearLayout) findViewById(R.id.third_layer_layout);
        gradeInfoLayout1 = (LinearLayout) findViewById(R.id.grade_info_layout1);
        gradeInfoLayout2 = (LinearLayout) findViewById(R.id.grade_info_layout2);
        expiredTV = (TextView) findViewById(R.id.expire_info_tv);

        gradeBImage = (GradeImageView) findViewById(R.id.grade_b_image);
        gradePImage = (GradeImageView) findViewById(R.id.grade_p_image);
        gradeMImage = (GradeImageView) findViewById(R.id.grade_m_image);
        gradeHImage = (GradeImageView) findViewById(R.id.grade_h_image);
        gradeAImage = (GradeImageView) findViewById(R.id.grade_a_image);
        gradeEImage = (GradeImageView) findViewById(R.id.grade_e_image);

        gradeBIndex = (ImageView) findViewById(R.id.grade_b_index);
        gradePIndex = (ImageView) findViewById(R.id.grade_p_index);
        gradeMIndex = (ImageView) findViewById(R.id.grade_m_index);
        gradeHIndex = (ImageView) findViewById(R.id.grade_h_index);
        gradeAIndex = (ImageView) findViewById(R.id.grade_a_index);
        gradeEIndex = (ImageView) findViewById(R.id.grade_e_index);


        levelLowTV = (LevelTextView) findViewById(R.id.level_low_tv);
        levelMiddleTV = (LevelTextView) findViewById(R.id.level_middle_tv);
        levelHighTV = (LevelTextView) findViewById(R.id.level_high_tv);

        // The category fixed here decides which drawable set onLevelStatus applies to each level
        // button.
        levelLowTV.setCategory(LevelCategory.LOW);
        levelMiddleTV.setCategory(LevelCategory.MIDDLE);
        levelHighTV.setCategory(LevelCategory.HIGH);

        levelLowIndex = (ImageView) findViewById(R.id.level_low_index);
        levelMiddleIndex = (ImageView) findViewById(R.id.level_middle_index);
        levelHighIndex = (ImageView) findViewById(R.id.level_high_index);


        lessonTV1 = (LessonTextView) findViewById(R.id.tv_lesson_1);
        lessonTV2 = (LessonTextView) findViewById(R.id.tv_lesson_2);
        lessonTV3 = (LessonTextView) findViewById(R.id.tv_lesson_3);
        lessonTV4 = (LessonTextView) findViewById(R.id.tv_lesson_4);
        lessonTV5 = (LessonTextView) findViewById(R.id.tv_lesson_5);
        lessonTV6 = (LessonTextView) findViewById(R.id.tv_lesson_6);

        lessonIndex1 = (ImageView) findViewById(R.id.lesson_index1);
        lessonIndex2 = (ImageView) findViewById(R.id.lesson_index2);
        lessonIndex3 = (ImageView) findViewById(R.id.lesson_index3);
        lessonIndex4 = (ImageView) findViewById(R.id.lesson_index4);
        lessonIndex5 = (ImageView) findViewById(R.id.lesson_index5);
        lessonIndex6 = (ImageView) findViewById(R.id.lesson_index6);
    }

    /**
     * Reads the intent, prepares the views, restores the draft and starts the grade request;
     * several steps depend on their order, as noted below.
     */
    private void initAction() {
        saveInfo = new SaveEvalInfo(getApplicationContext());
        loginInfo = new LoginInfo(this);

        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        teacherId = intent.getStringExtra("teacherId");
        activityId = intent.getStringExtra("activityId");
        otherName = intent.getStringExtra("otherName");
        otherFacePath = intent.getStringExtra("otherFacePath");
        curCourse = intent.getStringExtra("curCourse");

        // The null check avoids calling equals on a missing extra.
        isDetail = null == activityId ? false : activityId.equals("1");

        // The activity is both context and callback, so fallback results land in onSuccess,
        // onException and onError.
        freebaoService = new FreebaoService(this, this);

        gradeDisabledResId = R.drawable.cg_grade_disabled;
        gradeUnselectResId = R.drawable.cg_grade_unselect;
        gradeSelectedResId = R.drawable.cg_grade_selected;
        lessonDisabledResId = R.drawable.cg_lesson_disabled;
        lessonUnselectResId = R.drawable.cg_lesson_unselect;
        lessonSelectedResId = R.drawable.cg_lesson_selected;
        levelLowDisabledResId = R.drawable.cg_level_low_disabled;
        levelLowUnselectResId = R.drawable.cg_level_low_unselect;
        levelLowSelectedResId = R.drawable.cg_level_low_selected;
        levelMiddleDisabledResId = R.drawable.cg_level_middle_disabled;
        levelMiddleUnselectResId = R.drawable.cg_level_middle_unselect;
        levelMiddleSelectedResId = R.drawable.cg_level_middle_selected;
        levelHighDisabledResId = R.drawable.cg_level_high_disabled;
        levelHighUnselectResId = R.drawable.cg_level_high_unselect;
        levelHighSelectedResId = R.drawable.cg_level_high_selected;
        reviewSmileResId = R.drawable.cg_review_passed;
        reviewCryResId = R.drawable.cg_review_no_pass;

        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        title.setText(R.string.cg_rate_title);
        // Starts disabled; checkForSummit is the only place that enables it.
        summitBtn.setEnabled(false);
        summitBtn.setOnClickListener(this);

        // All four fields share one watcher, so an edit in any of them re-evaluates the send
        // button.
        comment_vocabulary_edit.addTextChangedListener(commentWatcher);
        comment_grammar_edit.addTextChangedListener(commentWatcher);
        comment_pronuncation_edit.addTextChangedListener(commentWatcher);
        comment_performance_edit.addTextChangedListener(commentWatcher);

        GlideUtils.loadImgdoAnim(this, faceImage, otherFacePath);
        nameTV.setText(otherName);
        courseTV.setText(Course.getCourse(this, curCourse));
        // Shows the current time as a placeholder; an assessment record answer replaces it with
        // the record's creation time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String curTime = dateFormat.format(new Date());
        timeTV.setText(curTime);

        // initMap, then setOnListeners: the listener loops read the maps and would hit null
        // entries if they were still empty.
        initMap();

        setOnListeners();

        // Both result areas start hidden; the grade answer or the assessment record reveals one of
        // them.
        controlViews();

        // Restores drafts written by saveInfo under the same keys; each setText also fires the
        // watcher, which re-checks the send button.
        if (!TextUtils.isEmpty(saveInfo.getSaveInfo(courseId + "VOC"))) {
            comment_vocabulary_edit.setText(saveInfo
                    .getSaveInfo(courseId + "VOC"));
        }
        if (!TextUtils.isEmpty(saveInfo.getSaveInfo(courseId + "GRA"))) {
            comment_grammar_edit.setText(saveInfo
                    .getSaveInfo(courseId + "GRA"));
        }
        if (!TextUtils.isEmpty(saveInfo.getSaveInfo(courseId + "PRO"))) {
            comment_pronuncation_edit.setText(saveInfo
                    .getSaveInfo(courseId + "PRO"));
        }
        if (!TextUtils.isEmpty(saveInfo.getSaveInfo(courseId + "PER"))) {
            comment_performance_edit.setText(saveInfo
                    .getSaveInfo(courseId + "PER"));
        }
        // Covers the case where no draft exists and the watcher never fired; with curLevel still 0
        // the button stays disabled.
        checkForSummit();


        // Read before any grade answer is handled, because getHigherLsnByLast and showView compare
        // against these values.
        aviableLevel = intent.getIntExtra("aviableLevel", 0);
        aviableLesson = intent.getIntExtra("aviableLesson", 0);

        // First grade source. A body carrying result data fills the last, maximum and top values
        // and builds the ladder; a missing body, result or data, or a network failure, switches to
        // the FreebaoService request, whose answer arrives in onSuccess with code 750.
        ApiManager.getInstence().getService().getStudentGrade(loginInfo.getPassId(), courseId, teacherId).enqueue(new Callback<CourseRateBean>() {
            @Override
            public void onResponse(Call<CourseRateBean> call, Response<CourseRateBean> response) {
                CourseRateBean body = response.body();
                if (null != body && null != body.getResult() && null != body.getResult().getData()) {
                    CourseRateBean.ResultBean.DataBean data = body.getResult().getData();
                    hasGrade = true;
                    lastLevel = data.getLevel();
                    lastLesson = data.getLesson();
                    maxLevel = data.getMaxLevel();
                    maxLesson = data.getMaxLesson();
                    topLevel = data.getGradeRule().getTopLevel();
                    topLesson = data.getGradeRule().getTopLesson();
                    // Hands the last rung to dealGetStuInfo with the jump dialog allowed.
                    dealGetStuInfo(lastLevel, lastLesson, true);
                } else {
                    freebaoService.getStudentGrade(courseId, teacherId);
                }
            }

            @Override
            public void onFailure(Call<CourseRateBean> call, Throwable t) {
                freebaoService.getStudentGrade(courseId, teacherId);
            }
        });
    }

    protected void controlViews() {
        commentDetaiLayout.setVisibility(View.GONE);
        rateOperateLayout.setVisibility(View.GONE);
    }

    /**
     * Each button gets the activity both as click handler and as status listener; the status
     * callback repaints the button for its new status.
     */
    private void setOnListeners() {
        for (int i = 1; i <= FIRST_LAYER_COUNT; i++) {
            gradeMap.get(i).setOnClickListener(this);
            gradeMap.get(i).setOnGradeStatusListener(this);
        }
        for (int i = 1; i <= SECOND_LAYER_COUNT; i++) {
            levelMap.get(i).setOnClickListener(this);
            levelMap.get(i).setOnLevelStatusListener(this);
        }
        for (int i = 1; i <= THIRD_LAYER_COUNT; i++) {
            lessonMap.get(i).setOnClickListener(this);
            lessonMap.get(i).setOnLessonStatusListener(this);
        }
    }

    //设置对应index
    private void initMap() {
        // Keys 1..6 follow the on-screen order of the grade images; onClick passes the same
        // numbers for the same ids.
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

    //设置对应年级等级
    private void setLevelStrMap(int grade) {
        // Labels the three level slots with absolute level numbers: grade 3 gives (3-1)*3 + 1, 2
        // and 3, that is Lv7, Lv8 and Lv9.
        for (int i = 1; i <= SECOND_LAYER_COUNT; i++) {
            levelStrMap.put(i, LEVEL_TEXT + (((grade - 1) * SECOND_LAYER_COUNT) + i));
        }
    }

    //设置对应级别课程
    private void setLessonStrMap(int level) {
        // Slots 1 to 5 read "Lv<level>-<slot>" and slot 6 reads "Lv<level>-R", so level 7 yields
        // Lv7-1 to Lv7-5 and then Lv7-R.
        for (int i = 1; i <= THIRD_LAYER_COUNT; i++) {
            if (i == THIRD_LAYER_COUNT) {
                lessonStrMap.put(i, LEVEL_TEXT + level + "-R");
            } else {
                lessonStrMap.put(i, LEVEL_TEXT + level + "-" + i);
            }
        }
    }

    /**
     * Uses the shared CustomProgressDialog; every response path of a rating request calls
     * hideProDialog.
     */
    private void showProDialog() {
        CustomProgressDialog.show(StudentRateActivity2.this, getString(R.string.set_remark_now), true, null);
    }

    private void hideProDialog() {
        CustomProgressDialog.dimiss();
    }


    /**
     * Retries the fallback grade request after 500 ms while no grade has arrived and fewer than
     * MAX_TIME retries have run.
     */
    private void requestGrade() {
        if (!hasGrade && times < MAX_TIME) {
            mHandler.postDelayed(() -> {
                times++;
                freebaoService.getStudentGrade(courseId, teacherId);
            }, 500);
        }
    }

    /**
     * Asks the fallback service for the assessment record; the answer arrives in onSuccess with
     * code 767.
     */
    private void requestAssessDetail() {
        freebaoService.getAssessDetail(0, teacherId, courseId);
    }

    /**
     * Only afterTextChanged acts; the other two callbacks exist because the interface requires
     * them.
     */
    private TextWatcher commentWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            checkForSummit();
        }
    };

    /**
     * Enables sending only when all four trimmed comments are non-empty and curLevel is not 0;
     * text of only whitespace counts as empty.
     */
    protected void checkForSummit() {

        String vocabulary = comment_vocabulary_edit.getText().toString().trim();
        String grammar = comment_grammar_edit.getText().toString().trim();
        String pronuncation = comment_pronuncation_edit.getText().toString()
                .trim();
        String performance = comment_performance_edit.getText().toString()
                .trim();
        if (!TextUtils.isEmpty(vocabulary) && !TextUtils.isEmpty(grammar)
                && !TextUtils.isEmpty(pronuncation)
                && !TextUtils.isEmpty(performance) && curLevel != 0) {
            summitBtn.setEnabled(true);
            summitBtn.setBackgroundResource(R.drawable.cg_send_course_bg);
            // The label compares the picked rung with the last one and changes only when both
            // levels are positive: level 8 over last 7 reads as passed, level 7 lesson 3 over last
            // 7-3 reads as repeated. With curLevel -1 the button enables but keeps its previous
            // text.
            if (curLevel > 0 && lastLevel > 0) {
                if (curLevel > lastLevel) {
                    summitBtn.setText(R.string.rate_pas_done);
                } else if (curLevel == lastLevel) {
                    if (curLesson > lastLesson) {
                        summitBtn.setText(R.string.rate_pas_done);
                    } else {
                        summitBtn.setText(R.string.rate_rep_done);
                    }

                } else {
                    summitBtn.setText(R.string.rate_rep_done);
                }
            }
        } else {
            // Otherwise the button returns to its disabled look and default text.
            summitBtn.setBackgroundResource(R.drawable.cg_course_send_null);
            summitBtn.setEnabled(false);
            summitBtn.setText(R.string.ui_text187);
        }
    }

    /**
     * force skips saving the draft; it is passed after a successful rating, while the confirmed
     * back path passes false to keep the typed comments.
     */
    private void changeActivity(boolean force) {
        if (!force) {
            saveInfo();
        }
        this.finish();
        // The exit animation is set right after finish so it applies to this transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Writes all four trimmed texts, including empty ones, so a field cleared by the teacher also
     * clears its stored draft.
     */
    private void saveInfo() {
        String vocabulary = comment_vocabulary_edit.getText().toString().trim();
        String grammar = comment_grammar_edit.getText().toString().trim();
        String pronuncation = comment_pronuncation_edit.getText().toString()
                .trim();
        String performance = comment_performance_edit.getText().toString()
                .trim();
        saveInfo.setSaveInfo(courseId + "VOC",
                TextUtils.isEmpty(vocabulary) ? "" : vocabulary);
        saveInfo.setSaveInfo(courseId + "GRA",
                TextUtils.isEmpty(grammar) ? "" : grammar);
        saveInfo.setSaveInfo(courseId + "PRO",
                TextUtils.isEmpty(pronuncation) ? "" : pronuncation);
        saveInfo.setSaveInfo(courseId + "PER",
                TextUtils.isEmpty(performance) ? "" : performance);

    }

    /**
     * The condition reduces to isDetail and not needComment: only then does the screen close
     * without a prompt and without saving. Every other case shows a confirm dialog whose OK saves
     * the draft and closes, while Cancel keeps the screen open.
     */
    private void back() {
        if (isDetail && (!isDetail || !needComment)) {
            changeActivity(true);
        } else {
            DialogUtil.showPostTips(StudentRateActivity2.this,
                    getString(R.string.ui_text9),
                    getString(R.string.cg_comment_student_info),
                    getString(R.string.alert_dialog_cancel),
                    getString(R.string.alert_dialog_ok),
                    new TipsOnClickListener() {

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

    /**
     * Routes the system back key through the same prompt logic as the title-bar button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Maps each view id to its row and 1-based position; each cast matches the view type looked up
     * for that id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                back();
                break;
            case R.id.summit_btn:
                rateStudent();
                break;
            case R.id.grade_b_image:
                clickGrade((GradeImageView) v, NUM_ONE);
                break;
            case R.id.grade_p_image:
                clickGrade((GradeImageView) v, NUM_SECOND);
                break;
            case R.id.grade_m_image:
                clickGrade((GradeImageView) v, NUM_THIRD);
                break;
            case R.id.grade_h_image:
                clickGrade((GradeImageView) v, NUM_FOUR);
                break;
            case R.id.grade_a_image:
                clickGrade((GradeImageView) v, NUM_FIVE);
                break;
            case R.id.grade_e_image:
                clickGrade((GradeImageView) v, NUM_SIX);
                break;
            case R.id.level_low_tv:
                clickLevel((LevelTextView) v, NUM_ONE);
                break;
            case R.id.level_middle_tv:
                clickLevel((LevelTextView) v, NUM_SECOND);
                break;
            case R.id.level_high_tv:
                clickLevel((LevelTextView) v, NUM_THIRD);
                break;
            case R.id.tv_lesson_1:
                clickLesson((LessonTextView) v, NUM_ONE);
                break;
            case R.id.tv_lesson_2:
                clickLesson((LessonTextView) v, NUM_SECOND);
                break;
            case R.id.tv_lesson_3:
                clickLesson((LessonTextView) v, NUM_THIRD);
                break;
            case R.id.tv_lesson_4:
                clickLesson((LessonTextView) v, NUM_FOUR);
                break;
            case R.id.tv_lesson_5:
                clickLesson((LessonTextView) v, NUM_FIVE);
                break;
            case R.id.tv_lesson_6:
                clickLesson((LessonTextView) v, NUM_SIX);
                break;
            default:
                break;
        }
    }

    /*
    *
    * 为学生评级
    * */
    private void rateStudent() {
        // The rung is validated unless needCheckLevel was cleared by an assessment record; an
        // invalid rung stops here with a toast and nothing is sent.
        if (needCheckLevel && !isLevelRateValid()) {
            showToast(getString(R.string.level_is_invalid));
            return;
        }

        String vocabulary = comment_vocabulary_edit.getText().toString().trim();
        String grammar = comment_grammar_edit.getText().toString().trim();
        String pronuncation = comment_pronuncation_edit.getText().toString().trim();
        String performance = comment_performance_edit.getText().toString().trim();

        // Without recorded history the lesson is sent as 0, whatever lesson slot is shown.
        if (!hasLevel) {
            curLesson = 0;
        }

        // The progress dialog is shown before the request and dismissed first thing in both
        // callbacks.
        showProDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("passId", loginInfo.getPassId());
        map.put("query.id", courseId);
        map.put("query.teacherId", teacherId);
        // The performance text is sent both as the general comment and under its own key.
        map.put("grade.comment", performance);
        map.put("grade.voc", vocabulary);
        map.put("grade.grammer", grammar);
        map.put("grade.pron", pronuncation);
        map.put("grade.perf", performance);
        map.put("grade.level", curLevel);
        map.put("grade.lesson", curLesson);
        ApiManager.getInstence().getService().rateStudent(map).enqueue(new Callback<ApiBaseBean>() {
            @Override
            public void onResponse(Call<ApiBaseBean> call, Response<ApiBaseBean> response) {
                hideProDialog();
                ApiBaseBean body = response.body();
                if (null != body) {
                    if (body.isOK()) {
                        showToast(getString(R.string.cg_rate_success));
                        changeActivity(true);
                    } else {
                        // Error code 274 shows a specific message and closes without saving the
                        // draft; other errors show the server message, or a generic failure text
                        // when that message is empty.
                        if (body.getErrorCode() == 274) {
                            showToast(getString(R.string.ui_text541));
                            finish();
                        } else {
                            String errorMsg = body.getMessage();
                            if (FuncUtil.isStringEmpty(errorMsg)) {
                                showToast(getString(R.string.cg_rate_fail));
                            } else {
                                showToast(errorMsg);
                            }
                        }
                    }
                } else {
                    showToast(getString(R.string.cg_rate_fail));
                }
            }

            @Override
            public void onFailure(Call<ApiBaseBean> call, Throwable t) {
                hideProDialog();
                // A transport failure retries through FreebaoService with level and lesson as
                // strings; the progress dialog is already hidden here, and the outcome comes back
                // as code 736 in the callback methods.
                freebaoService.rateStudent(courseId, teacherId, vocabulary, grammar, pronuncation, performance, curLevel + "", curLesson + "");
            }
        });
    }

    /**
     * Disabled buttons and the current grade are ignored. Otherwise the view jumps to the first
     * level and lesson of that grade: grade 3 gives level (3-1)*3 + 1 = 7, lesson 1.
     */
    private void clickGrade(GradeImageView v, int gradeIndex) {
        //禁用
        if (v.getStatus() == GradeStatus.DISABLED) {
            return;
        }

        if (curGradePosition == gradeIndex) {
            return;
        }

        showLevels(((gradeIndex - 1) * SECOND_LAYER_COUNT) + 1, 1);
    }

    /**
     * Moves by the distance between the clicked and the current slot inside the same grade: at
     * level 8 (slot 2), slot 3 gives 8+1 = 9 and slot 1 gives 7. The lesson resets to 1.
     */
    private void clickLevel(LevelTextView v, int levelIndex) {
        if (v.getStatus() == LevelStatus.DISABLED) {
            return;
        }

        if (curLevelPosition == levelIndex) {
            return;
        }

        showLevels(curLevel + (levelIndex - curLevelPosition), 1);
    }

    /**
     * Keeps the level and selects the clicked lesson slot.
     */
    private void clickLesson(LessonTextView v, int lessonIndex) {
        if (v.getStatus() == LessonStatus.DISABLED) {
            return;
        }

        if (curLessonPosition == lessonIndex) {
            return;
        }

        showLevels(curLevel, lessonIndex);
    }

    private void showToast(String msg) {
        Toast.makeText(StudentRateActivity2.this, msg, Toast.LENGTH_SHORT).show();
    }

    /***
     * 获取最大课程（等级，课程）
     * @param lastLevel
     * @param lastLesson
     */
    private void getHigherLsnByLast(int lastLevel, int lastLesson, int maxLevel, int maxLesson, int topLevel, int topLesson) {

        // Builds the upper bound in steps, each later step overriding earlier ones. Without
        // history it starts at a fixed rung chosen by course code and marks isFirstClass;
        // otherwise it is the lesson after the last one, rolling to lesson 1 of the next level
        // after slot 6: last 4-3 gives 4-4, last 4-6 gives 5-1.
        if (lastLevel <= 0) {//没有上课记录
            isFirstClass = true;
            if (curCourse.equals("en:1") || curCourse.equals("en:4")) {
                higherLevel = LEVEL_9;
                higherLesson = LESSON_6;
            } else {
                higherLevel = LEVEL_1;
                higherLesson = LESSON_1;
            }
        } else {
            // The test is 1 <= lastLesson <= 5; a lesson of 0 would also roll to the next level,
            // but dealGetStuInfo passes 1 in that case.
            if (lastLesson > LESSON_1 - 1 && lastLesson <= LESSON_6 - 1) {
                higherLevel = lastLevel;
                higherLesson = lastLesson + 1;
            } else {
                higherLevel = lastLevel + 1;
                higherLesson = LESSON_1;
            }
        }

        // Positive server maxima replace the computed values independently, so the bound's level
        // and lesson can come from different sources.
        if (maxLevel > 0) {
            higherLevel = maxLevel;
        }

        if (maxLesson > 0) {
            higherLesson = maxLesson;
        }

        // An available rung from the intent can raise the bound: with bound 4-4, available 4-5
        // raises the lesson to 5, and available 5-1 moves the bound to 5-1. Other available values
        // leave the bound unchanged.
        if (aviableLevel > 0 && aviableLesson > 0) {
            if (aviableLevel == higherLevel && aviableLesson > higherLesson) {//更高课次
                higherLesson = aviableLesson;
            }
            if (aviableLevel == higherLevel + 1) {
                if (aviableLesson == LESSON_1) {
                    higherLevel = aviableLevel;
                    higherLesson = aviableLesson;
                }
            }
        }

        // The grade rule's top values apply only when lastLevel is exactly 0; a negative lastLevel
        // skips them.
        if (lastLevel == 0) {
            if (topLevel > 0) {
                higherLevel = topLevel;
            }
            if (topLesson > 0) {
                higherLesson = topLesson;
            }
        }

    }

    /**
     * 设置最高级别课程所在位置
     *
     * @param level
     * @param lesson
     */
    private void setHigherPosition(int level, int lesson) {
        // Splits an absolute level into a 1-based grade and slot, where remainder 0 means the
        // third slot of a whole grade: level 8 gives slot 8 % 3 = 2 and grade 8 / 3 + 1 = 3; level
        // 6 gives slot 3 and grade 2. The lesson passes through as its slot.
        higherLessonPosition = lesson;
        higherLevelPosition = level % SECOND_LAYER_COUNT;
        higherGradePosition = level / SECOND_LAYER_COUNT;
        if (higherLevelPosition != 0) {
            higherGradePosition = higherGradePosition + 1;
        }

        if (higherLevelPosition == 0) {
            higherLevelPosition = SECOND_LAYER_COUNT;
        }
    }

    /**
     * Sets curLevel and curLesson, derives the three current positions the same way
     * setHigherPosition does, re-checks the send button and repaints. A level of 0 or less becomes
     * Lv1-1; the lesson is taken as given, so callers keep it within 1 to 6.
     */
    private void showLevels(int level, int lesson) {
        //第一层
        curLevel = level;
        //第三层
        curLesson = lesson;
        // These defaults matter only in the level <= 0 branch; the else branch overwrites all
        // three positions.
        int grade = 1;
        int levelIndex = 1;
        int lessonIndex = 1;
        //level等级位置
        curGradePosition = grade;

        curLevelPosition = levelIndex;

        curLessonPosition = lessonIndex;
        if (level <= 0) {
            grade = 1;
            levelIndex = 1;
            lessonIndex = 1;
            curGradePosition = grade;
            curLevelPosition = levelIndex;
            curLessonPosition = lessonIndex;

            level = 1;
            curLevel = level;
            lesson = 1;
            curLesson = lesson;
        } else {
            //等级取余
            curLevelPosition = level % SECOND_LAYER_COUNT;
            //等级
            curGradePosition = level / SECOND_LAYER_COUNT;
            if (curLevelPosition != 0) {
                curGradePosition = curGradePosition + 1;
            }
            if (curLevelPosition == 0) {
                curLevelPosition = SECOND_LAYER_COUNT;
            }
            //课程
            curLessonPosition = lesson;
        }
        // Runs after curLevel is final so the send label reflects the new rung.
        checkForSummit();
        showView(level, curGradePosition, curLevelPosition, curLessonPosition);
    }

    /**
     * Set by getHigherLsnByLast when there is no history; while true, showView never locks buttons
     * below the current position.
     */
    private boolean isFirstClass = false;

    /**
     * Repaints the three rows. Up to the current position a button is SELECTED, up to the bound's
     * position UNSELECT, beyond it DISABLED; the click handlers reject only DISABLED, so both
     * other states stay clickable.
     */
    private void showView(int level, int grade, int levelIndex, int lessonIndex) {

        //第一层
        //刷新年级对应索引
        setFirstLayerIndex(grade);
        // With the bound at 8-3 (grade 3, slot 2, lesson 3) and level 7 shown: grades 1-3 are
        // selected and 4-6 disabled; in the level row slot 1 is selected, slot 2 unselected and
        // slot 3 disabled; since 7 < 8 all six lessons are selected.
        for (int i = 1; i <= FIRST_LAYER_COUNT; i++) {
            if (i <= grade) {
                gradeMap.get(i).setStatus(GradeStatus.SELECTED);
            } else if (i <= higherGradePosition) {
                gradeMap.get(i).setStatus(GradeStatus.UNSELECT);
            } else {
                gradeMap.get(i).setStatus(GradeStatus.DISABLED);
            }
            // When the shown level is the student's last one, grades below the current grade are
            // made unclickable so the teacher cannot rate below history, and the rest are
            // re-enabled. When the condition fails, enabled flags set by an earlier repaint stay
            // as they were.
            if (!isFirstClass && lastLevel == level && lastLevel > 0) {
                if (i < grade) {
                    gradeMap.get(i).setEnabled(false);
                } else {
                    gradeMap.get(i).setEnabled(true);
                }
            }
        }
        //第二层
        setLevelStrMap(grade);
        // Labels are rebuilt for the current grade before statuses are applied.
        setLevelText();
        setSecondLayerIndex(levelIndex);
        for (int i = 1; i <= SECOND_LAYER_COUNT; i++) {
            // In any grade below the bound's grade, every level slot is selectable.
            if (grade < higherGradePosition) {//年级小于当前年级
                levelMap.get(i).setStatus(LevelStatus.SELECTED);
            } else if (i <= levelIndex) {
                levelMap.get(i).setStatus(LevelStatus.SELECTED);
            } else if (i <= higherLevelPosition) {
                levelMap.get(i).setStatus(LevelStatus.UNSELECT);
            } else {
                levelMap.get(i).setStatus(LevelStatus.DISABLED);
            }
            if (!isFirstClass && lastLevel == level && lastLevel > 0) {
                if (i < levelIndex) {
                    levelMap.get(i).setEnabled(false);
                } else {
                    levelMap.get(i).setEnabled(true);
                }
            }
        }

        //第三层
        setLessonStrMap(level);
        // Lesson labels follow the level being shown.
        setLessonText();
        setThirdLayerIndex(lessonIndex);
        for (int i = 1; i <= THIRD_LAYER_COUNT; i++) {
            // A level below the bound shows all six lessons as selectable; only the bound's own
            // level limits lessons to higherLessonPosition.
            if (level < higherLevel) {
                lessonMap.get(i).setStatus(LessonStatus.SELECTED);
            } else if (i <= lessonIndex) {
                lessonMap.get(i).setStatus(LessonStatus.SELECTED);
                // When the intent's available level is the one shown, lesson buttons are
                // re-enabled, undoing an earlier history lock.
                if (aviableLevel > 0 && aviableLesson > 0 && aviableLevel == level) {
                    lessonMap.get(i).setEnabled(true);
                }
            } else if (i <= higherLessonPosition) {
                lessonMap.get(i).setStatus(LessonStatus.UNSELECT);
                if (aviableLevel > 0 && aviableLesson > 0 && aviableLevel == level) {
                    lessonMap.get(i).setEnabled(true);
                }
            } else {
                lessonMap.get(i).setStatus(LessonStatus.DISABLED);
            }
            // The history lock on lessons applies only when both the shown level and the current
            // lesson equal the last ones.
            if (lastLevel == level && lastLevel > 0 && lastLesson == curLesson && lastLesson > 0 && !isFirstClass) {
                if (i < lessonIndex) {
                    lessonMap.get(i).setEnabled(false);
                } else {
                    lessonMap.get(i).setEnabled(true);
                }
            }
        }
    }

    //显示等级
    private void setLevelText() {
        for (int i = 1; i <= SECOND_LAYER_COUNT; i++) {
            levelMap.get(i).setText(levelStrMap.get(i));
        }
    }

    //显示课序
    private void setLessonText() {
        for (int i = 1; i <= THIRD_LAYER_COUNT; i++) {
            lessonMap.get(i).setText(lessonStrMap.get(i));
        }
    }

    /**
     * Hides every marker in the row, then shows only the one at index; an index outside 1..count
     * leaves them all hidden. The two methods below work the same way for the other rows.
     */
    private void setFirstLayerIndex(int index) {
        for (int i = 1; i <= FIRST_LAYER_COUNT; i++) {
            if (indexMap1.get(i) != null) {
                indexMap1.get(i).setVisibility(View.INVISIBLE);
            }
        }
        if (indexMap1.get(index) != null) {
            indexMap1.get(index).setVisibility(View.VISIBLE);
        }
    }

    private void setSecondLayerIndex(int index) {
        for (int i = 1; i <= SECOND_LAYER_COUNT; i++) {
            if (indexMap2.get(i) != null) {
                indexMap2.get(i).setVisibility(View.INVISIBLE);
            }
        }
        if (indexMap2.get(index) != null) {
            indexMap2.get(index).setVisibility(View.VISIBLE);
        }
    }

    private void setThirdLayerIndex(int index) {
        for (int i = 1; i <= THIRD_LAYER_COUNT; i++) {
            if (indexMap3.get(i) != null) {
                indexMap3.get(i).setVisibility(View.INVISIBLE);
            }
        }
        if (indexMap3.get(index) != null) {
            indexMap3.get(index).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flattens each rung to one number, (level-1)*6 + lesson, and accepts the pick only from the
     * last rung up to the bound, both inclusive. Example: last 7-1 = 37, pick 7-2 = 38, bound 7-3
     * = 39, so it passes; a pick of 6-6 = 36 fails. With no history, last 0-0 gives -6, so any
     * pick up to the bound passes.
     */
    private boolean isLevelRateValid() {
        int curLevelIndex = (curLevel - 1) * THIRD_LAYER_COUNT + curLesson;
        int lastLevelIndex = (lastLevel - 1) * THIRD_LAYER_COUNT + lastLesson;
        int higherLevelIndex = (higherLevel - 1) * THIRD_LAYER_COUNT + higherLesson;
        return curLevelIndex >= lastLevelIndex && curLevelIndex <= higherLevelIndex;
    }

    /**
     * Offers to jump to the upper bound: OK calls showLevels with higherLevel and higherLesson,
     * Cancel leaves the last rung shown.
     */
    private void showGradeDialog() {
        final AlertDialogUtil gradeDialog = new AlertDialogUtil(StudentRateActivity2.this);
        gradeDialog.setTitle(R.string.join_city_chats_title);
        gradeDialog.setContent(R.string.if_need_grade);
        gradeDialog.setConfirmClickListener(getString(R.string.alert_dialog_ok), new OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeDialog.dismiss();
                showLevels(higherLevel, higherLesson);
            }
        });
        gradeDialog.setCancelClickListener(getString(R.string.alert_dialog_cancel), v -> {
            gradeDialog.dismiss();
        });
        gradeDialog.show();
    }

    @Override
    public void onUpdateUI(Object... args) {
    }

    /**
     * Dispatches on the operation code in args[0]: 736 is a rating accepted through the fallback,
     * 750 a grade record and 767 an assessment record. Data answers carry an ArrayList in args[1]
     * whose first map holds the fields.
     */
    @Override
    public void onSuccess(Object... args) {
        int opt = Integer.valueOf(args[0].toString()).intValue();
        if (opt == 736) {//评价学生
            hideProDialog();
            showToast(getString(R.string.cg_rate_success));
            changeActivity(true);
        } else if (opt == 750) {//获取学生等级
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) args[1];
            hasGrade = true;
            // Each value is parsed from its string form, so both numbers and numeric strings work;
            // a missing key throws on toString.
            lastLevel = Integer.valueOf(data.get(0).get("level").toString()).intValue();
            lastLesson = Integer.valueOf(data.get(0).get("lesson").toString()).intValue();
            maxLevel = Integer.valueOf(data.get(0).get("maxLevel").toString()).intValue();
            maxLesson = Integer.valueOf(data.get(0).get("maxLesson").toString()).intValue();
            topLevel = Integer.valueOf(data.get(0).get("topLevel").toString()).intValue();
            topLesson = Integer.valueOf(data.get(0).get("topLesson").toString()).intValue();
            dealGetStuInfo(lastLevel, lastLesson, true);
        } else if (opt == 767) {//获取评价详情
            ArrayList<HashMap<String, Object>> dataArr = (ArrayList<HashMap<String, Object>>) args[1];
            HashMap<String, Object> data = dataArr.get(0);
            // The creation time is reformatted by getStartTime into the header.
            String createTime = data.get("createTime").toString();
            timeTV.setText(getStartTime(createTime));

            // These casts unbox directly, so the map must hold Integer values for these keys.
            int teacherAssessed = (int) data.get("teacherAssessed");
            int level = (int) data.get("level");
            int lesson = (int) data.get("lesson");
            String comment = data.get("comment").toString();

            // Status 0: not yet rated, so grade retries start and leaving the screen asks for
            // confirmation.
            if (teacherAssessed == 0) {
                requestGrade();
                //如果返回评价状态为0， 则进入评价界面
                needComment = true;
            } else if (teacherAssessed == 1) {
                // Status 1: already rated. Level checks are skipped and the stored comment is
                // shown, with the stored rung only when level is not -1.
                needCheckLevel = false;
                needComment = false;
                commentDetaiLayout.setVisibility(View.VISIBLE);
                if (level != -1) {
                    ((TextView) findViewById(R.id.lesson_tv)).setText("Lv" + level + "-" + lesson);
                }
                ((TextView) findViewById(R.id.lesson_comment_tv)).setText(comment);
            } else if (teacherAssessed == 2) {//已过期
                // Status 2: expired. The ladder rows are hidden and curLevel and curLesson become
                // -1, so checkForSummit can enable sending on the comments alone and the rating is
                // posted with level -1.
                needCheckLevel = false;
                needComment = true;
                rateOperateLayout.setVisibility(View.VISIBLE);
                lastLessonLayout.setVisibility(View.GONE);
                firstLayerLayout.setVisibility(View.GONE);
                secondLayerLayout.setVisibility(View.GONE);
                thirdLayerLayout.setVisibility(View.GONE);
                expiredTV.setVisibility(View.VISIBLE);
                gradeInfoLayout1.setVisibility(View.GONE);
                gradeInfoLayout2.setVisibility(View.GONE);
                curLevel = -1;
                curLesson = -1;
            }
        }
    }

    /**
     * Turns the last rung into a label, computes the upper bound and its positions and shows the
     * last rung; with history and the screen in the foreground it also reveals the lesson row and,
     * if asked, the jump dialog. The parameters shadow the fields, so raising lastLesson to 1 here
     * changes only the local copy passed on.
     */
    private void dealGetStuInfo(int lastLevel, int lastLesson, boolean isShowDialog) {
        rateOperateLayout.setVisibility(View.VISIBLE);
        String textLesson;
        // No history: the label comes from resources and hasLevel becomes false.
        if (lastLevel <= 0) {
            textLesson = getString(R.string.cg_oral_level_null);
            hasLevel = false;
        } else {
            // A level without a lesson is shown and used as lesson 1; slot 6 is shown as -R.
            if (lastLesson <= 0) {
                textLesson = "Lv" + lastLevel + "-1";
                hasLevel = true;
                lastLesson = 1;
            } else if (lastLesson == LESSON_6) {
                textLesson = "Lv" + lastLevel + "-R";
                hasLevel = true;
            } else {
                textLesson = "Lv" + lastLevel + "-" + lastLesson;
                hasLevel = true;
            }
        }
        lastLessonTV.setText(textLesson);
        // Order matters: setHigherPosition needs the bound from getHigherLsnByLast, and showView
        // inside showLevels reads the positions it sets.
        getHigherLsnByLast(lastLevel, lastLesson, maxLevel, maxLesson, topLevel, topLesson);
        setHigherPosition(higherLevel, higherLesson);
        // With no history, showLevels falls back to Lv1-1.
        showLevels(lastLevel, lastLesson);
        if (hasLevel && isActivityRunning) {
            thirdLayerLayout.setVisibility(View.VISIBLE);
            if (isShowDialog) {
                showGradeDialog();
            }
        }
    }

    /**
     * Shows its toast only once all retries are used up.
     */
    private void showEvaluationBusy() {
        if (times >= MAX_TIME) {
            showToast(getString(R.string.no_last_level));
        }

    }

    /**
     * For 736 the progress dialog is hidden and the message in args[1] shown; a failed grade fetch
     * (750) stays silent; 767 only shows the message.
     */
    @Override
    public void onException(Object... args) {
        int opt = Integer.valueOf(args[0].toString()).intValue();
        String desc = (String) args[1];
        if (opt == 736) {
            hideProDialog();
            showToast(desc);
        } else if (opt == 750) {
            //获取等级失败时不提示
        } else if (opt == 767) {
            showToast(desc);
        }
    }

    /**
     * For 736 the first map carries an Integer errorCode; 274 leads to the same toast-and-close as
     * the Retrofit path and any other code to a generic failure toast.
     */
    @Override
    public void onError(Object... args) {
        int opt = Integer.valueOf(args[0].toString()).intValue();
        if (opt == 736) {
            hideProDialog();
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) args[1];
            int resultCode = (int) data.get(0).get("errorCode");
            if (resultCode == 274) {
                showToast(getString(R.string.ui_text541));
                finish();
            } else {
                showToast(getString(R.string.cg_rate_fail));
            }
        } else if (opt == 750) {
            //获取等级失败时不提示
        } else if (opt == 767) {
            showToast(getString(R.string.ui_text115));
        }
    }

    /**
     * Converts "YYYY-MM-DDThh:mm:ss" to "YYYY/MM/DD hh:mm" by splitting at T, joining the date
     * parts with slashes and cutting the last three characters. Input without a T is returned as
     * is; a date part with fewer than three hyphen-separated pieces throws inside the try and
     * yields an empty string.
     */
    private String getStartTime(String tiemSt) {
        String result = "";
        String[] timeArr = tiemSt.split("T");
        try {
            if (timeArr.length > 1) {
                String[] timeA = timeArr[0].split("-");
                result = timeA[0] + "/" + timeA[1] + "/" + timeA[2] + " " + timeArr[1];
                result = result.substring(0, result.length() - 3);
            } else if (timeArr.length == 1) {
                result = timeArr[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Called through the listener registered in setOnListeners; maps the status to a background
     * and a text colour, with the red accent only on unselected lessons.
     */
    @Override
    public void onLessonStatus(LessonTextView lesson, LessonStatus lessonStatus) {
        if (lessonStatus == LessonStatus.SELECTED) {
            lesson.setBackgroundResource(lessonSelectedResId);
            lesson.setTextColor(getResources().getColor(selectTextColor));
        } else if (lessonStatus == LessonStatus.UNSELECT) {
            lesson.setBackgroundResource(lessonUnselectResId);
            lesson.setTextColor(getResources().getColor(lsnSelectTextColor));
        } else if (lessonStatus == LessonStatus.DISABLED) {
            lesson.setBackgroundResource(lessonDisabledResId);
            lesson.setTextColor(getResources().getColor(selectTextColor));
        }
    }

    /**
     * Grade buttons are images, so only the drawable changes with the status.
     */
    @Override
    public void onGradeStatus(GradeImageView grade, GradeStatus gradeStatus) {
        if (gradeStatus == GradeStatus.SELECTED) {
            grade.setImageResource(gradeSelectedResId);
        } else if (gradeStatus == GradeStatus.UNSELECT) {
            grade.setImageResource(gradeUnselectResId);
        } else if (gradeStatus == GradeStatus.DISABLED) {
            grade.setImageResource(gradeDisabledResId);
        }
    }

    /**
     * Picks the low, middle or high drawable set by the category fixed in initView, then applies
     * the same three-way status mapping, with green text only on unselected levels.
     */
    @Override
    public void onLevelStatus(LevelTextView level, LevelStatus levelStatus) {
        if (level.getCategory() == LevelCategory.LOW) {

            if (levelStatus == LevelStatus.SELECTED) {
                level.setBackgroundResource(levelLowSelectedResId);
                level.setTextColor(getResources().getColor(selectTextColor));
            } else if (levelStatus == LevelStatus.UNSELECT) {
                level.setBackgroundResource(levelLowUnselectResId);
                level.setTextColor(getResources().getColor(lvUnselectTextColor));
            } else if (levelStatus == LevelStatus.DISABLED) {
                level.setBackgroundResource(levelLowDisabledResId);
                level.setTextColor(getResources().getColor(selectTextColor));
            }

        } else if (level.getCategory() == LevelCategory.MIDDLE) {

            if (levelStatus == LevelStatus.SELECTED) {
                level.setBackgroundResource(levelMiddleSelectedResId);
                level.setTextColor(getResources().getColor(selectTextColor));
            } else if (levelStatus == LevelStatus.UNSELECT) {
                level.setBackgroundResource(levelMiddleUnselectResId);
                level.setTextColor(getResources().getColor(lvUnselectTextColor));
            } else if (levelStatus == LevelStatus.DISABLED) {
                level.setBackgroundResource(levelMiddleDisabledResId);
                level.setTextColor(getResources().getColor(selectTextColor));
            }

        } else if (level.getCategory() == LevelCategory.HIGH) {
            if (levelStatus == LevelStatus.SELECTED) {
                level.setBackgroundResource(levelHighSelectedResId);
                level.setTextColor(getResources().getColor(selectTextColor));
            } else if (levelStatus == LevelStatus.UNSELECT) {
                level.setBackgroundResource(levelHighUnselectResId);
                level.setTextColor(getResources().getColor(lvUnselectTextColor));
            } else if (levelStatus == LevelStatus.DISABLED) {
                level.setBackgroundResource(levelHighDisabledResId);
                level.setTextColor(getResources().getColor(selectTextColor));
            }
        }
    }
}
