package com.fb.activity.course;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fb.R;
import com.fb.activity.TermsPrivacyActivity;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.LearningProgressModel;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.SharePreUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ScrollTitle;
import com.fb.view.course.ProLessonTextView;
import com.fb.view.course.ProLevelTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for the course tabs, level and lesson cells and buttons, and as the
 * service callback, so one instance routes every UI and network event through onItemClick, onClick
 * and the on* callbacks.
 */
public class LearningProgress extends SwipeBackActivity implements AdapterView.OnItemClickListener, IFreebaoCallback, ProLevelTextView.onProLevelStatusListener, View.OnClickListener {
    private ScrollTitle scrollTitle;
    private String[] mTitleList;
    private ScrollView course_scroll;
    private LinearLayout learnContent;
    private RelativeLayout learnNoContent;
    private LinearLayout ll_top_level;
    /**
     * Eighteen level cells; initViewMap puts them under keys 1 to 18 so the loops can address
     * level i directly.
     */
    private ProLevelTextView tv_level_1, tv_level_2, tv_level_3, tv_level_4, tv_level_5, tv_level_6, tv_level_7, tv_level_8, tv_level_9, tv_level_10, tv_level_11, tv_level_12, tv_level_13, tv_level_14, tv_level_15, tv_level_16, tv_level_17, tv_level_18;
    /**
     * Six group labels, each lit by setExLevel once the reached level passes its threshold of 0,
     * 3, 6, 9, 12 or 15.
     */
    private TextView tv_level_beginner, tv_level_primary, tv_level_median, tv_level_higher, tv_level_advanced, tv_level_expert;
    /**
     * Six lesson cells keyed 1 to 6 in lessonViewMap; their ProLessonStatus decides whether
     * onLessonClick reacts to a tap.
     */
    private ProLessonTextView tv_learnLesson1, tv_learnLesson2, tv_learnLesson3, tv_learnLesson4, tv_learnLesson5, tv_learnLesson6;
    /**
     * Keys for levelViewMap and lessonViewMap and lesson numbers passed to onLessonClick; NUM_6
     * also serves as the last lesson of a level and NUM_18 as the top level in the progression
     * helpers.
     */
    private final int NUM_1 = 1;
    private final int NUM_2 = 2;
    private final int NUM_3 = 3;
    private final int NUM_4 = 4;
    private final int NUM_5 = 5;
    private final int NUM_6 = 6;
    private final int NUM_7 = 7;
    private final int NUM_8 = 8;
    private final int NUM_9 = 9;
    private final int NUM_10 = 10;
    private final int NUM_11 = 11;
    private final int NUM_12 = 12;
    private final int NUM_13 = 13;
    private final int NUM_14 = 14;
    private final int NUM_15 = 15;
    private final int NUM_16 = 16;
    private final int NUM_17 = 17;
    private final int NUM_18 = 18;
    /**
     * The loops run i from 1 to size(), so keys must stay contiguous from 1; a gap would make
     * get(i) return null and throw inside the loop.
     */
    HashMap<Integer, ProLevelTextView> levelViewMap = new HashMap<>();
    HashMap<Integer, ProLessonTextView> lessonViewMap = new HashMap<>();
    private WebView webview_course_intro;
    private TextView lessonLevel;
    /**
     * Replaced by the intent extra in initAction; request paths compare it with the empty string
     * before calling the service.
     */
    private String studentId = "";
    private String userId;
    /**
     * Progress as fetched, one entry per course tab; setLevelLsnView and setLessBase read the
     * reached level and lesson from here.
     */
    private ArrayList<LearningProgressModel> mDataList = new ArrayList<>();
    /**
     * Clones of the mDataList entries at the same indices, edited by level and lesson clicks to
     * hold the position being viewed; both lists are cleared and refilled together so indices keep
     * lining up.
     */
    private ArrayList<LearningProgressModel> lastList = new ArrayList<>();
    /**
     * Index into both lists for the selected tab; reset to 0 when fresh progress data arrives.
     */
    private int coursePosition;
    private TextView tvFb;
    private TextView tvClass;
    private TextView tvDay;
    private TextView tvWeek;
    /**
     * Preferences file name, userid_ plus the login uid, so the saved counts are kept per user.
     */
    private String spKeyFileName;
    /**
     * The four count keys store rendered texts such as 3/10, and spKeyShow stores whether the
     * package panel was shown last time.
     */
    private String spKeyWeek = "week";
    private String spKeyClass = "class";
    private String spKeyDay = "day";
    private String spKeyFb = "spFb";
    private String spKeyShow = "layoutshow";
    private TextView surplusCount;
    private TextView totalCount;
    private TextView leaveCount;
    private Button btn_Absence;
    /**
     * Leave count and total allowance kept from the last leave info so changeData can update the
     * counters locally after a successful request.
     */
    private int leaveNum;
    private int totalNum;
    private LinearLayout layout_askforleave;
    private View lessonsProgs;
    private TextView tvRule;
    private TextView aiTest;
    private TextView tvAskLeave;

    /**
     * Order matters: initView finds the views that initAction and its helpers touch, and the
     * layout listener reapplies initStatusBar each time the window lays out again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leanrning_progress);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initView();
        initAction();
        // Lets the web page receive sideways drags: once a move is more than 2 pixels sideways and
        // more sideways than vertical, the outer scroll view is told not to intercept; a drag 10
        // px right and 3 px down qualifies, one 2 px right does not.
        webview_course_intro.setOnTouchListener((v, event) -> {
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                xDown = x;
                yDown = y;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(x - xDown) > 2 && Math.abs(x - xDown) > Math.abs(y - yDown)) {
                    course_scroll.requestDisallowInterceptTouchEvent(true);
                }
            }
            // Returning false leaves the event to the WebView's own handling, so taps and zoom
            // still work.
            return false;
        });
    }

    /**
     * Looks up the views and wires the AI entry and absence button; level cells are found in
     * findLevelViews, and lesson and level listeners are attached later, only while a cell is
     * meant to react.
     */
    private void initView() {
        course_scroll = findViewById(R.id.course_scroll);
        scrollTitle = findViewById(R.id.scrollTitle);
        // Styles the course tab strip; tabs themselves are added in setView.
        scrollTitle.setOption(BitmapFactory.decodeResource(getResources(), R.drawable.learn_progress_titlebg));
        scrollTitle.setTextSize(16);
        scrollTitle.setTextColor(getResources().getColor(R.color.colorSendName83));
        scrollTitle.setSelectedTextColor(getResources().getColor(R.color.headtitle));
        scrollTitle.setPadding(0, 0, 0, 5);
        learnContent = findViewById(R.id.learn_progress_content);
        ll_top_level = findViewById(R.id.ll_top_level);
        learnNoContent = findViewById(R.id.learn_progress_nocontent);
        findLevelViews();
        // Intro page view; setWebviewContent configures it on the first load.
        webview_course_intro = findViewById(R.id.webview_course_intro);
        lessonLevel = findViewById(R.id.learn_lesson_lv);
        tv_learnLesson1 = findViewById(R.id.learn_lesson_1);
        tv_learnLesson2 = findViewById(R.id.learn_lesson_2);
        tv_learnLesson3 = findViewById(R.id.learn_lesson_3);
        tv_learnLesson4 = findViewById(R.id.learn_lesson_4);
        tv_learnLesson5 = findViewById(R.id.learn_lesson_5);
        tv_learnLesson6 = findViewById(R.id.learn_lesson_6);

        tvFb = findViewById(R.id.lessons_fb_t);
        tvClass = findViewById(R.id.lessons_suggested);
        tvDay = findViewById(R.id.lessons_progress);
        tvWeek = findViewById(R.id.lessons_schedule);
        tvRule = findViewById(R.id.lessons_rule);
        tvAskLeave = findViewById(R.id.lessons_ask_leave);
        lessonsProgs = findViewById(R.id.lessons_progs);
        aiTest = findViewById(R.id.course_ai);
        leaveCount = findViewById(R.id.leave_count);
        surplusCount = findViewById(R.id.surplus_count);
        totalCount = findViewById(R.id.total_count);
        btn_Absence = findViewById(R.id.btn_absence);
        layout_askforleave = findViewById(R.id.layout_askforleave);
        aiTest.setOnClickListener(this);
        btn_Absence.setOnClickListener(this);
    }

    /**
     * Only finds the views; mapping them to numbers happens in initViewMap, which must run after
     * this.
     */
    private void findLevelViews() {
        tv_level_beginner = findViewById(R.id.tv_level_beginner);
        tv_level_primary = findViewById(R.id.tv_level_primary);
        tv_level_median = findViewById(R.id.tv_level_median);
        tv_level_higher = findViewById(R.id.tv_level_higher);
        tv_level_advanced = findViewById(R.id.tv_level_advanced);
        tv_level_expert = findViewById(R.id.tv_level_expert);

        tv_level_1 = findViewById(R.id.tv_level_1);
        tv_level_2 = findViewById(R.id.tv_level_2);
        tv_level_3 = findViewById(R.id.tv_level_3);
        tv_level_4 = findViewById(R.id.tv_level_4);
        tv_level_5 = findViewById(R.id.tv_level_5);
        tv_level_6 = findViewById(R.id.tv_level_6);
        tv_level_7 = findViewById(R.id.tv_level_7);
        tv_level_8 = findViewById(R.id.tv_level_8);
        tv_level_9 = findViewById(R.id.tv_level_9);
        tv_level_10 = findViewById(R.id.tv_level_10);
        tv_level_11 = findViewById(R.id.tv_level_11);
        tv_level_12 = findViewById(R.id.tv_level_12);
        tv_level_13 = findViewById(R.id.tv_level_13);
        tv_level_14 = findViewById(R.id.tv_level_14);
        tv_level_15 = findViewById(R.id.tv_level_15);
        tv_level_16 = findViewById(R.id.tv_level_16);
        tv_level_17 = findViewById(R.id.tv_level_17);
        tv_level_18 = findViewById(R.id.tv_level_18);
    }

    /**
     * Shows saved and cached data first so the screen has content before the network answers, then
     * creates the service and requests fresh progress and leave info. initViewMap must precede
     * initActionData because setSuccessData walks both maps.
     */
    private void initAction() {
        initUserID();
        initViewMap();
        scrollTitle.setOnItemClickListener(this);
        tvRule.setOnClickListener(this);
        tvAskLeave.setOnClickListener(this);
        setLessonView(0);
        initActionData();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this call and the one in onDestroy must stay paired.
        regestBroadcast();
        mService = new FreebaoService(this, this);
        studentId = getIntent().getStringExtra("studentId");
        // Both requests go out only when the extra differs from the empty string; their answers
        // arrive in onSuccess, onException or onError.
        if (!"".equals(studentId)) {
            mService.getLearnProgressDetial(studentId, "1");
            mService.getAbsenceInfo(userId, studentId);
        }
    }

    /**
     * Re-requests package usage data when an ask_for_leave broadcast arrives, so the counts here
     * follow a leave made on another screen; it relies on mService having been created in
     * initAction.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ask_for_leave".equals(action)) {
                if (!"".equals(studentId)) {
                    mService.getStudentPackageClassData(studentId);
                }
            }
        }
    };

    private FreebaoService mService;

    private void regestBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ask_for_leave");
        registerReceiver(receiver, filter);
    }

    private void unRegisterBrcast() {
        unregisterReceiver(receiver);
    }

    /**
     * Restores the counts saved by the last package response and the panel flag. Each value is one
     * string such as 3/10, split into 3 and /10 so textSpann can style the parts, size 20 for the
     * first text and 12 for the rest; absent keys default to 0/0.
     */
    private void initUserID() {
        LoginInfo loginInfo = new LoginInfo(this);
        userId = loginInfo.getUid();
        // The file name must be set before any preference read or write, including the saves in
        // onSuccess.
        spKeyFileName = "userid_" + userId;
        boolean tempShow = SharePreUtils.getBooleanValue(this, spKeyFileName, spKeyShow, false);
        String tempSpFb = SharePreUtils.getValue(this, spKeyFileName, spKeyFb, "0/0");
        String tempSpClass = SharePreUtils.getValue(this, spKeyFileName, spKeyClass, "0/0");
        String tempSpDay = SharePreUtils.getValue(this, spKeyFileName, spKeyDay, "0/0");
        String tempSpWeek = SharePreUtils.getValue(this, spKeyFileName, spKeyWeek, "0/0");
        // Sets showNopage before initActionData reaches setView, which reads it.
        showView(tempShow);
        // All splits happen before any textSpann call, so a stored value without a slash throws at
        // index 1 and none of the four texts is set.
        try {
            String fb1 = tempSpFb.split("/")[0];
            String fb2 = "/" + tempSpFb.split("/")[1];
            String class1 = tempSpClass.split("/")[0];
            String class2 = "/" + tempSpClass.split("/")[1];
            String day1 = tempSpDay.split("/")[0];
            String day2 = "/" + tempSpDay.split("/")[1];
            String week1 = tempSpWeek.split("/")[0];
            String week2 = "/" + tempSpWeek.split("/")[1];
            FuncUtil.textSpann(tvFb, fb1, fb2, 20);
            FuncUtil.textSpann(tvClass, class1, class2, 12);
            FuncUtil.textSpann(tvDay, day1, day2, 12);
            FuncUtil.textSpann(tvWeek, week1, week2, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is the level or lesson number the cell stands for.
     */
    private void initViewMap() {
        levelViewMap.put(NUM_1, tv_level_1);
        levelViewMap.put(NUM_2, tv_level_2);
        levelViewMap.put(NUM_3, tv_level_3);
        levelViewMap.put(NUM_4, tv_level_4);
        levelViewMap.put(NUM_5, tv_level_5);
        levelViewMap.put(NUM_6, tv_level_6);
        levelViewMap.put(NUM_7, tv_level_7);
        levelViewMap.put(NUM_8, tv_level_8);
        levelViewMap.put(NUM_9, tv_level_9);
        levelViewMap.put(NUM_10, tv_level_10);
        levelViewMap.put(NUM_11, tv_level_11);
        levelViewMap.put(NUM_12, tv_level_12);
        levelViewMap.put(NUM_13, tv_level_13);
        levelViewMap.put(NUM_14, tv_level_14);
        levelViewMap.put(NUM_15, tv_level_15);
        levelViewMap.put(NUM_16, tv_level_16);
        levelViewMap.put(NUM_17, tv_level_17);
        levelViewMap.put(NUM_18, tv_level_18);

        lessonViewMap.put(NUM_1, tv_learnLesson1);
        lessonViewMap.put(NUM_2, tv_learnLesson2);
        lessonViewMap.put(NUM_3, tv_learnLesson3);
        lessonViewMap.put(NUM_4, tv_learnLesson4);
        lessonViewMap.put(NUM_5, tv_learnLesson5);
        lessonViewMap.put(NUM_6, tv_learnLesson6);
    }

    /**
     * Builds models from the local level cache for key 1 so the ladder can be drawn before the
     * network replies.
     */
    private void initActionData() {
        ArrayList<HashMap<String, Object>> studentLevelCache = DictionaryOpenHelper.getStudentLevelCache("1", this);
        if (null != studentLevelCache && studentLevelCache.size() > 0) {
            for (int j = 0; j < studentLevelCache.size(); j++) {
                HashMap<String, Object> map = studentLevelCache.get(j);
                LearningProgressModel model = new LearningProgressModel();
                // These five keys are parsed without a catch, so a missing or non-numeric value
                // throws out of this method.
                model.setCourseCategory(map.get("courseCategory").toString());
                model.setLesson(Integer.valueOf(map.get("lesson").toString()));
                model.setLevel(Integer.valueOf(map.get("level").toString()));
                model.setLessonPerLevel(Integer.valueOf(map.get("lessonPerLevel").toString()));
                model.setMaxLevel(Integer.valueOf(map.get("maxLevel").toString()));
                // The avail and lessonToAdd values are optional: the first bad key ends this
                // block, leaving that model's higher level and lesson unset, but the model is
                // still added.
                try {
                    int availLevel = Integer.valueOf(map.get("availLevel").toString());
                    model.setAvailLevel(availLevel);
                    int availLesson = Integer.valueOf(map.get("availLesson").toString());
                    model.setAvailLesson(availLesson);
                    int lessonToAdd = Integer.valueOf(map.get("lessonToAdd").toString());
                    model.setLessonToAdd(lessonToAdd);
                    // Next position after the reached one; level 5 lesson 6 with no avail values
                    // gives higher level 6 and higher lesson 1.
                    int higherLevel = getHigherLevel(model.getLevel(), model.getLesson(), model.getAvailLevel(), model.getLessonToAdd());
                    int higherLesson = getHigherLesson(model.getLevel(), model.getLesson(), model.getAvailLesson(), model.getLessonToAdd());
                    model.setHigherLevel(higherLevel);
                    model.setHigherLesson(higherLesson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDataList.add(model);
                try {
                    // The clone goes into lastList at the same index so later clicks can edit the
                    // viewed position.
                    lastList.add((LearningProgressModel) model.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        // One tab title per course from Course.getCourse on its category; an empty cache gives an
        // empty array and setView shows the no-content state.
        mTitleList = new String[mDataList.size()];
        if (mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                String courseCategory = mDataList.get(i).getCourseCategory();
                String course = com.fb.bean.fbcollege.Course.getCourse(this, courseCategory);
                mTitleList[i] = course;
            }
            // Draws the first tab's course.
            setSuccessData(0);
        }
        setView();

    }

    /**
     * Fills the tab strip and shows the content area when there are titles; otherwise hides the
     * content and shows the empty page unless showNopage says the package panel is visible.
     */
    private void setView() {
        if (mTitleList != null && mTitleList.length > 0) {
            // Clearing first keeps repeated calls from duplicating tabs.
            scrollTitle.cleanData();
            for (int i = 0; i < mTitleList.length; i++) {
                scrollTitle.addText(mTitleList[i]);
            }
            learnContent.setVisibility(View.VISIBLE);
            learnNoContent.setVisibility(View.GONE);
        } else {
            learnContent.setVisibility(View.GONE);
            if (!this.showNopage) {
                learnNoContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set by showView; true while the package panel is visible, which suppresses the empty page.
     */
    private boolean showNopage = false;

    /**
     * Records the flag for setView and toggles the package panel; showing it also hides the empty
     * page.
     */
    private void showView(boolean oo) {
        this.showNopage = oo;
        lessonsProgs.setVisibility(oo ? View.VISIBLE : View.GONE);
        if (oo) learnNoContent.setVisibility(View.GONE);
    }

    /**
     * The tab position becomes coursePosition, which later level and lesson clicks use to pick
     * their models.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            coursePosition = position;
            setSuccessData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the ladder and lessons for a viewed position (optModel) against the reached one
     * (model). Levels up to the reached level are passed and clickable, the next level shows as
     * MOREBUTTON only when the higher level is exactly one step up, others are disabled, and the
     * viewed level is marked selected last.
     */
    private void setLevelLsnView(LearningProgressModel model, LearningProgressModel optModel) {
        try {
            int level = optModel.getLevel();
            int lesson = optModel.getLesson();
            int higherLevel = optModel.getHigherLevel();
            int higherLesson = optModel.getHigherLesson();

            int mLevel = model.getLevel();
            int mLesson = model.getLesson();

            // Header such as 7-3 for viewed level 7 lesson 3.
            lessonLevel.setText(level + "-" + lesson);

            // Labels are cleared, then lit by threshold; reached level 7 lights beginner, primary
            // and median.
            setExLevel(tv_level_beginner, false);
            setExLevel(tv_level_primary, false);
            setExLevel(tv_level_median, false);
            setExLevel(tv_level_higher, false);
            setExLevel(tv_level_advanced, false);
            setExLevel(tv_level_expert, false);
            if (mLevel > 0) {
                setExLevel(tv_level_beginner, true);
            }
            if (mLevel > 3) {
                setExLevel(tv_level_primary, true);
            }
            if (mLevel > 6) {
                setExLevel(tv_level_median, true);
            }
            if (mLevel > 9) {
                setExLevel(tv_level_higher, true);
            }
            if (mLevel > 12) {
                setExLevel(tv_level_advanced, true);
            }
            if (mLevel > 15) {
                setExLevel(tv_level_expert, true);
            }
            // Disables every ProLevelTextView under ll_top_level before the loop assigns each
            // level's state.
            initSubLevelLayout(ll_top_level);

            for (int i = 1; i <= levelViewMap.size(); i++) {
                ProLevelTextView tempV = levelViewMap.get(i);
                if (i <= mLevel) {
                    tempV.setBackgroundResource(R.drawable.level_bg_normal);
                    tempV.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tempV.setStatus(ProLevelTextView.ProLevelStatus.PASS_NORMAL);
                    tempV.setTag(i);
                    tempV.setOnClickListener(this);
                } else {
                    // Example: reached 5 with higher 6 makes cell 6 a MOREBUTTON; a higher level
                    // of 5 or 7 leaves it disabled.
                    if (higherLevel > mLevel && higherLevel == mLevel + 1 && i == higherLevel) {
                        tempV.setBackgroundResource(R.drawable.level_bg_selector);
                        tempV.setTextColor(ContextCompat.getColor(this, R.color.white));
                        tempV.setStatus(ProLevelTextView.ProLevelStatus.MOREBUTTON);
                        tempV.setTag(i);
                        tempV.setOnClickListener(this);
                    } else {
                        //不可选状态
                        tempV.setBackgroundResource(R.drawable.level_bg_none);
                        tempV.setTextColor(ContextCompat.getColor(this, R.color.progress_learn));
                        tempV.setStatus(ProLevelTextView.ProLevelStatus.DISABLED);
                        tempV.setOnClickListener(null);
                    }
                }

                // Comes after the branch above so the viewed level wins, even if that branch just
                // disabled it.
                if (i == level) {
                    tempV.setBackgroundResource(R.drawable.level_bg_selected);
                    tempV.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tempV.setStatus(ProLevelTextView.ProLevelStatus.PASS_SELECTED);
                    tempV.setTag(i);
                    tempV.setOnClickListener(this);
                }
            }

            // Lessons start disabled with no listener, and the rules below enable them.
            resetLessonView();
            // Viewing a level below the reached one: all six lessons count as passed and only the
            // viewed one is marked selected, then the method returns.
            if (level < mLevel) {
                setLessonPass();
                for (int i = 1; i <= lessonViewMap.size(); i++) {
                    if (lesson == 1) {
                        tv_learnLesson1.setBackgroundResource(R.drawable.lesson_1_selected);
                        tv_learnLesson1.setStatus(ProLessonTextView.ProLessonStatus.PASS_SELECTED);
                    } else if (lesson >= 2 && lesson <= 5) {
                        if (lesson == i) {
                            lessonViewMap.get(i).setBackgroundResource(R.drawable.lesson_n_selected);
                            lessonViewMap.get(i).setStatus(ProLessonTextView.ProLessonStatus.PASS_SELECTED);
                        }
                    } else if (lesson == NUM_6) {
                        tv_learnLesson6.setBackgroundResource(R.drawable.lesson_r_pass_selected);
                        tv_learnLesson6.setStatus(ProLessonTextView.ProLessonStatus.PASS_SELECTED);
                    }
                }

                return;
            }

            //普通状态设置
            if (mLesson >= 1) {
                // At the reached level, lessons 1 through the reached lesson become passed and
                // clickable; reached lesson 3 enables cells 1 to 3.
                tv_learnLesson1.setBackgroundResource(R.drawable.lesson_1_normal);
                tv_learnLesson1.setStatus(ProLessonTextView.ProLessonStatus.PASS_NORMAL);
                tv_learnLesson1.setOnClickListener(this);
            }

            if (mLesson >= 2) {
                tv_learnLesson2.setBackgroundResource(R.drawable.lesson_n_normal);
                tv_learnLesson2.setStatus(ProLessonTextView.ProLessonStatus.PASS_NORMAL);
                tv_learnLesson2.setOnClickListener(this);
            }
            if (mLesson >= 3) {
                tv_learnLesson3.setBackgroundResource(R.drawable.lesson_n_normal);
                tv_learnLesson3.setStatus(ProLessonTextView.ProLessonStatus.PASS_NORMAL);
                tv_learnLesson3.setOnClickListener(this);
            }
            if (mLesson >= 4) {
                tv_learnLesson4.setBackgroundResource(R.drawable.lesson_n_normal);
                tv_learnLesson4.setStatus(ProLessonTextView.ProLessonStatus.PASS_NORMAL);
                tv_learnLesson4.setOnClickListener(this);
            }
            if (mLesson >= 5) {
                tv_learnLesson5.setBackgroundResource(R.drawable.lesson_n_normal);
                tv_learnLesson5.setStatus(ProLessonTextView.ProLessonStatus.PASS_NORMAL);
                tv_learnLesson5.setOnClickListener(this);
            }
            if (mLesson >= 6) {
                tv_learnLesson6.setBackgroundResource(R.drawable.lesson_r_pass_normal);
                tv_learnLesson6.setStatus(ProLessonTextView.ProLessonStatus.PASS_NORMAL);
                tv_learnLesson6.setOnClickListener(this);
            }

            // A higher lesson that differs from the reached one becomes a clickable preview;
            // higher lesson 1 has no branch, so after a level's sixth lesson no preview cell is
            // added here.
            if (higherLesson != mLesson) {
                if (higherLesson == NUM_2) {
                    tv_learnLesson2.setBackgroundResource(R.drawable.lesson_n_preview_normal);
                    tv_learnLesson2.setStatus(ProLessonTextView.ProLessonStatus.PREVIEW_NORMAL);
                    tv_learnLesson2.setOnClickListener(this);
                } else if (higherLesson == NUM_3) {
                    tv_learnLesson3.setBackgroundResource(R.drawable.lesson_n_preview_normal);
                    tv_learnLesson3.setStatus(ProLessonTextView.ProLessonStatus.PREVIEW_NORMAL);
                    tv_learnLesson3.setOnClickListener(this);
                } else if (higherLesson == NUM_4) {
                    tv_learnLesson4.setBackgroundResource(R.drawable.lesson_n_preview_normal);
                    tv_learnLesson4.setStatus(ProLessonTextView.ProLessonStatus.PREVIEW_NORMAL);
                    tv_learnLesson4.setOnClickListener(this);
                } else if (higherLesson == NUM_5) {
                    tv_learnLesson5.setBackgroundResource(R.drawable.lesson_n_preview_normal);
                    tv_learnLesson5.setStatus(ProLessonTextView.ProLessonStatus.PREVIEW_NORMAL);
                    tv_learnLesson5.setOnClickListener(this);
                } else if (higherLesson == NUM_6) {
                    tv_learnLesson6.setBackgroundResource(R.drawable.lesson_r_preview_normal);
                    tv_learnLesson6.setStatus(ProLessonTextView.ProLessonStatus.PREVIEW_NORMAL);
                    tv_learnLesson6.setOnClickListener(this);
                }
            }


            //选中状态
            for (int i = 1; i <= lessonViewMap.size(); i++) {
                // Marks the viewed lesson selected in the style of its current state: reached 3,
                // higher 4, viewed 4 turns cell 4 from PREVIEW_NORMAL to PREVIEW_SELECTED. A
                // viewed lesson still DISABLED is left as is, while lesson 1 is always drawn as
                // passed and selected.
                if (lesson == 1) {
                    tv_learnLesson1.setBackgroundResource(R.drawable.lesson_1_selected);
                    tv_learnLesson1.setStatus(ProLessonTextView.ProLessonStatus.PASS_SELECTED);
                } else if (lesson >= 2 && lesson <= 5) {
                    if (lesson == i) {
                        ProLessonTextView.ProLessonStatus status = lessonViewMap.get(i).getStatus();
                        if (status == ProLessonTextView.ProLessonStatus.PASS_NORMAL) {
                            lessonViewMap.get(i).setBackgroundResource(R.drawable.lesson_n_selected);
                            lessonViewMap.get(i).setStatus(ProLessonTextView.ProLessonStatus.PASS_SELECTED);
                        } else if (status == ProLessonTextView.ProLessonStatus.PREVIEW_NORMAL) {
                            lessonViewMap.get(i).setBackgroundResource(R.drawable.lesson_n_preview_selected);
                            lessonViewMap.get(i).setStatus(ProLessonTextView.ProLessonStatus.PREVIEW_SELECTED);
                        }
                    }
                } else if (lesson == NUM_6) {
                    ProLessonTextView.ProLessonStatus status = tv_learnLesson6.getStatus();
                    if (status == ProLessonTextView.ProLessonStatus.PASS_NORMAL) {
                        tv_learnLesson6.setBackgroundResource(R.drawable.lesson_r_pass_selected);
                        tv_learnLesson6.setStatus(ProLessonTextView.ProLessonStatus.PASS_SELECTED);
                    } else if (status == ProLessonTextView.ProLessonStatus.PREVIEW_NORMAL) {
                        tv_learnLesson6.setBackgroundResource(R.drawable.lesson_r_preview_selected);
                        tv_learnLesson6.setStatus(ProLessonTextView.ProLessonStatus.PREVIEW_SELECTED);
                    }
                }
            }
        } catch (Exception e) {
            // An exception is printed and leaves the cells as far as the redraw got.
            e.printStackTrace();
        }

    }

    /**
     * Draws the preview of the next level after a MOREBUTTON choice: every lesson loses its
     * listener, lesson 1 is styled as a selected preview and lessons 2 to 6 look disabled. With
     * isUI true it redraws the group labels and keeps the next-level cell as MOREBUTTON; with isUI
     * false, used from onLevelClick, every level above the reached one is disabled, including the
     * clicked cell.
     */
    private void setLessBase(LearningProgressModel model, LearningProgressModel optModel, boolean isUI) {
        int level = optModel.getLevel();
        int lesson = optModel.getLesson();
        int higherLevel = optModel.getHigherLevel();
        int higherLesson = optModel.getHigherLesson();

        int mLevel = model.getLevel();
        int mLesson = model.getLesson();

        if (isUI) {
            setExLevel(tv_level_beginner, false);
            setExLevel(tv_level_primary, false);
            setExLevel(tv_level_median, false);
            setExLevel(tv_level_higher, false);
            setExLevel(tv_level_advanced, false);
            setExLevel(tv_level_expert, false);
            if (mLevel > 0) {
                setExLevel(tv_level_beginner, true);
            }
            if (mLevel > 3) {
                setExLevel(tv_level_primary, true);
            }
            if (mLevel > 6) {
                setExLevel(tv_level_median, true);
            }
            if (mLevel > 9) {
                setExLevel(tv_level_higher, true);
            }
            if (mLevel > 12) {
                setExLevel(tv_level_advanced, true);
            }
            if (mLevel > 15) {
                setExLevel(tv_level_expert, true);
            }
            for (int i = 1; i <= levelViewMap.size(); i++) {
                ProLevelTextView tempV = levelViewMap.get(i);
                if (i <= mLevel) {
                    tempV.setBackgroundResource(R.drawable.level_bg_normal);
                    tempV.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tempV.setStatus(ProLevelTextView.ProLevelStatus.PASS_NORMAL);
                    tempV.setTag(i);
                    tempV.setOnClickListener(this);
                } else {
                    // Unlike setLevelLsnView, this MOREBUTTON cell gets the selected background,
                    // since the preview is what is being shown.
                    if (higherLevel > mLevel && higherLevel == mLevel + 1 && i == higherLevel) {
                        tempV.setBackgroundResource(R.drawable.level_bg_selected);
                        tempV.setTextColor(ContextCompat.getColor(this, R.color.white));
                        tempV.setStatus(ProLevelTextView.ProLevelStatus.MOREBUTTON);
                        tempV.setTag(i);
                        tempV.setOnClickListener(this);
                    } else {
                        //不可选状态
                        tempV.setBackgroundResource(R.drawable.level_bg_none);
                        tempV.setTextColor(ContextCompat.getColor(this, R.color.progress_learn));
                        tempV.setStatus(ProLevelTextView.ProLevelStatus.DISABLED);
                        tempV.setOnClickListener(null);
                    }
                }
            }
        } else {
            // Only passed levels stay clickable in this branch; the caller restyles the chosen
            // cell afterward.
            for (int i = 1; i <= levelViewMap.size(); i++) {
                ProLevelTextView tempV = levelViewMap.get(i);
                if (i <= mLevel) {
                    tempV.setBackgroundResource(R.drawable.level_bg_normal);
                    tempV.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tempV.setStatus(ProLevelTextView.ProLevelStatus.PASS_NORMAL);
                    tempV.setTag(i);
                    tempV.setOnClickListener(this);
                } else {
                    //不可选状态
                    tempV.setBackgroundResource(R.drawable.level_bg_none);
                    tempV.setTextColor(ContextCompat.getColor(this, R.color.progress_learn));
                    tempV.setStatus(ProLevelTextView.ProLevelStatus.DISABLED);
                    tempV.setOnClickListener(null);
                }
            }
        }

        // Listeners are removed first so no lesson can be tapped while the preview is shown.
        tv_learnLesson1.setOnClickListener(null);
        tv_learnLesson2.setOnClickListener(null);
        tv_learnLesson3.setOnClickListener(null);
        tv_learnLesson4.setOnClickListener(null);
        tv_learnLesson5.setOnClickListener(null);
        tv_learnLesson6.setOnClickListener(null);
        tv_learnLesson1.setBackgroundResource(R.drawable.lesson_1_preview_selected);
        tv_learnLesson2.setBackgroundResource(R.drawable.lesson_n_disable);
        tv_learnLesson3.setBackgroundResource(R.drawable.lesson_n_disable);
        tv_learnLesson4.setBackgroundResource(R.drawable.lesson_n_disable);
        tv_learnLesson5.setBackgroundResource(R.drawable.lesson_n_disable);
        tv_learnLesson6.setBackgroundResource(R.drawable.lesson_r_disable);

        // Only lesson 1 gets a new status; the others keep their earlier status but have no
        // listener.
        tv_learnLesson1.setStatus(ProLessonTextView.ProLessonStatus.MOREBUTTON);
    }

    /**
     * Walks the view tree recursively and resets every ProLevelTextView found to disabled, so no
     * cell keeps a stale state or listener.
     */
    private void initSubLevelLayout(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                initSubLevelLayout((ViewGroup) view);
            } else {
                if (view instanceof ProLevelTextView) {
                    view.setBackgroundResource(R.drawable.level_bg_none);
                    ((ProLevelTextView) view).setStatus(ProLevelTextView.ProLevelStatus.DISABLED);
                    ((ProLevelTextView) view).setTextColor(ContextCompat.getColor(this, R.color.progress_learn));
                    view.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Applies the lit or unlit label style; the bottom padding is set in both cases because a new
     * background drawable can change the view's padding.
     */
    private void setExLevel(TextView textView, boolean isPass) {
        if (isPass) {
            textView.setBackgroundResource(R.drawable.level_label_bg);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
            textView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.common_size_6));
        } else {
            textView.setBackgroundResource(R.drawable.level_label_none);
            textView.setTextColor(ContextCompat.getColor(this, R.color.progress_learn));
            textView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.common_size_6));
        }
    }

    /**
     * Where the last touch went down on the web page, read by the touch listener set in onCreate.
     */
    private float xDown = 0;
    private float yDown = 0;

    /**
     * Loads the course intro page only when the address differs from oldUrl, so picking the same
     * level and lesson again does not reload. Settings enable JavaScript and DOM storage, fit the
     * page to the view width, allow pinch zoom without on-screen buttons and let media start
     * without a tap.
     */
    private void setWebviewContent(String url) {
        if (url.equals(oldUrl)) return;
        oldUrl = url;
        WebSettings settings = webview_course_intro.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView load some content from insecure origins inside a
            // secure page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The clients are set again after every new load, replacing those from the previous call.
        webview_course_intro.loadUrl(url);
        webview_course_intro.setWebChromeClient(new WebChromeClient());
        webview_course_intro.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
    }

    /**
     * Base lesson state: all six disabled with no listener, lesson 1 drawn with its normal
     * background.
     */
    private void resetLessonView() {
        tv_learnLesson1.setBackgroundResource(R.drawable.lesson_1_normal);
        tv_learnLesson2.setBackgroundResource(R.drawable.lesson_n_disable);
        tv_learnLesson3.setBackgroundResource(R.drawable.lesson_n_disable);
        tv_learnLesson4.setBackgroundResource(R.drawable.lesson_n_disable);
        tv_learnLesson5.setBackgroundResource(R.drawable.lesson_n_disable);
        tv_learnLesson6.setBackgroundResource(R.drawable.lesson_r_disable);

        for (int i = 1; i <= lessonViewMap.size(); i++) {
            lessonViewMap.get(i).setOnClickListener(null);
            lessonViewMap.get(i).setStatus(ProLessonTextView.ProLessonStatus.DISABLED);
        }
    }

    /**
     * All six lessons passed and clickable, for viewing a level below the reached one.
     */
    private void setLessonPass() {
        //已经通过 可点击状态
        tv_learnLesson1.setBackgroundResource(R.drawable.lesson_1_normal);
        tv_learnLesson2.setBackgroundResource(R.drawable.lesson_n_normal);
        tv_learnLesson3.setBackgroundResource(R.drawable.lesson_n_normal);
        tv_learnLesson4.setBackgroundResource(R.drawable.lesson_n_normal);
        tv_learnLesson5.setBackgroundResource(R.drawable.lesson_n_normal);
        tv_learnLesson6.setBackgroundResource(R.drawable.lesson_r_pass_normal);

        //普通状态设置
        for (int i = 1; i <= lessonViewMap.size(); i++) {
            lessonViewMap.get(i).setOnClickListener(this);
            lessonViewMap.get(i).setStatus(ProLessonTextView.ProLessonStatus.PASS_NORMAL);
        }
    }

    /**
     * Address last loaded into the WebView; starts empty so the first real address always loads.
     */
    private String oldUrl = "";

    /**
     * Closes the screen and sets the slide-right exit animation, which must follow finish to apply
     * to this transition.
     */
    public void back(View view) {
        this.finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    /**
     * Builds the intro page address from the model's course category, level and lesson as query
     * parameters and hands it to setWebviewContent.
     */
    public void showCourseIntro(LearningProgressModel model) {
        String courseCategory = model.getCourseCategory();
        int level = model.getLevel();
        int lesson = model.getLesson();
        String tempUrl = "https://am.example/app-mobile/html/getCourseIntro.html?query" +
                ".courseCategory=" + courseCategory + "&query.level=" + level + "&query.lesson=" +
                lesson;
        setWebviewContent(tempUrl);
    }

    /**
     * Same page address, but the lesson parameter is always 1, matching the next-level preview
     * drawn by setLessBase.
     */
    public void showCourseIntro(LearningProgressModel model, boolean isUI) {
        String courseCategory = model.getCourseCategory();
        int level = model.getLevel();
        String tempUrl = "https://am.example/app-mobile/html/getCourseIntro.html?query" +
                ".courseCategory=" + courseCategory + "&query.level=" + level + "&query.lesson=1";
        setWebviewContent(tempUrl);
    }

    @Override
    public void onProLevelStatus(ProLevelTextView view, ProLevelTextView.ProLevelStatus status) {

    }

    /**
     * Dispatches on the type code in vals[0]; vals[1] is a list whose first map carries the
     * payload, so an empty list throws at get(0).
     */
    @Override
    public void onSuccess(Object... vals) {
        int type = Integer.valueOf(vals[0].toString());
        // Progress payload: a non-empty datas list replaces both lists, resets to the first tab
        // and rebuilds the titles; an empty or missing list keeps the cached data, and setView
        // runs either way.
        if (type == 768) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) vals[1];
            HashMap<String, Object> tempData = list.get(0);
            ArrayList<LearningProgressModel> tempDataList = (ArrayList<LearningProgressModel>) tempData.get("datas");
            if (tempDataList != null && tempDataList.size() > 0) {
                mDataList.clear();
                lastList.clear();
                coursePosition = 0;
                mTitleList = null;
                mDataList.addAll(tempDataList);
                for (LearningProgressModel modelCopy : tempDataList) {
                    try {
                        lastList.add((LearningProgressModel) modelCopy.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                mTitleList = new String[mDataList.size()];
                for (int i = 0; i < mDataList.size(); i++) {
                    String courseCategory = mDataList.get(i).getCourseCategory();
                    String course = Course.getCourse(this, courseCategory);
                    mTitleList[i] = course;
                }
                setSuccessData(0);
            }

            setView();
        } else if (type == 882) {
            // Package usage payload: the first value of each pair is cast to String and the second
            // is joined after a slash, so 3 used of 10 renders as 3 and /10.
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) vals[1];
            HashMap<String, Object> mDataHash = list.get(0);
            String remainingFbCredit = (String) mDataHash.get("remainingFbCredit");
            String fbCredit2 = "/" + mDataHash.get("fbCredit");
            String usedTeachingWeekCount = (String) mDataHash.get("usedTeachingWeekCount");
            String teachingWeekCount2 = "/" + mDataHash.get("teachingWeekCount");
            String usedCount = (String) mDataHash.get("usedCount");
            String totalTeachingCount2 = "/" + mDataHash.get("totalTeachingCount");
            String usedWeekCount = (String) mDataHash.get("usedWeekCount");
            String packageWeekCount2 = "/" + mDataHash.get("weekCount");

            FuncUtil.textSpann(tvFb, remainingFbCredit, fbCredit2, 20);
            FuncUtil.textSpann(tvClass, usedTeachingWeekCount, teachingWeekCount2, 12);
            FuncUtil.textSpann(tvDay, usedCount, totalTeachingCount2, 12);
            FuncUtil.textSpann(tvWeek, usedWeekCount, packageWeekCount2, 12);
            // The rendered texts are saved under the per-user keys so initUserID can restore them
            // on the next visit.
            if (!FuncUtil.isStringEmpty(spKeyFileName)) {
                SharePreUtils.putValue(this, spKeyFileName, spKeyFb, tvFb.getText().toString());
                SharePreUtils.putValue(this, spKeyFileName, spKeyClass, tvClass.getText().toString());
                SharePreUtils.putValue(this, spKeyFileName, spKeyDay, tvDay.getText().toString());
                SharePreUtils.putValue(this, spKeyFileName, spKeyWeek, tvWeek.getText().toString());
            }
            // Saving the flag and showing the panel also hides the empty page through showView.
            SharePreUtils.putBooleanValue(this, spKeyFileName, spKeyShow, true);
            showView(true);
        } else if (type == 883) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) vals[1];
            HashMap<String, Object> mDataHash = list.get(0);
            // The four values are cast straight to int, so each must arrive as an Integer;
            // userIsleave equal to 1 fills the counters and shows the leave panel and AI entry,
            // any other value hides both.
            int leavenum = (int) mDataHash.get("leaveCount");
            int surplusNum = (int) mDataHash.get("surplusCount");
            int totalLeaveCount = (int) mDataHash.get("totalLeaveCount");
            int isLeave = (int) mDataHash.get("userIsleave");
            if (isLeave == 1) {//可以请假
                setData(leavenum, surplusNum, totalLeaveCount);
                showView_new(true);
            } else {//不可以请假
                showView_new(false);
            }
        } else if (type == 884) {
            // Counts are updated locally instead of being re-fetched.
            changeData();
        }
    }

    /**
     * Shows or hides the leave panel and the AI entry together.
     */
    private void showView_new(boolean b) {
        if (b) {
            layout_askforleave.setVisibility(View.VISIBLE);
            aiTest.setVisibility(View.VISIBLE);
        } else {
            layout_askforleave.setVisibility(View.GONE);
            aiTest.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the leave and total counts for changeData; the remaining count is shown as given and
     * not stored.
     */
    private void setData(int leavenum, int surplusNum, int totalLeaveCount) {
        this.leaveNum = leavenum;
        this.totalNum = totalLeaveCount;
        leaveCount.setText(String.valueOf(leavenum));
        surplusCount.setText(String.valueOf(surplusNum));
        totalCount.setText(String.valueOf(totalLeaveCount));
    }

    /**
     * Adds one leave and recomputes remaining as total minus leaves: total 5 with 2 taken becomes
     * 3 taken and 2 remaining.
     */
    private void changeData() {
        int i = leaveNum + 1;
        leaveNum = i;
        leaveCount.setText(String.valueOf(i));
        surplusCount.setText(String.valueOf(totalNum - leaveNum));
    }

    /**
     * Draws one tab. If the viewed level in lastList is above the reached level in mDataList, the
     * user had picked the next level, so the setLessBase preview is shown with a header from the
     * fetched model's higher level and lesson; otherwise the normal ladder and lessons are drawn.
     * Any exception, such as an index outside the lists, is swallowed.
     */
    private void setSuccessData(int position) {
        try {
            LearningProgressModel model = mDataList.get(position);
            LearningProgressModel optModel = lastList.get(position);
            int lesson = model.getLesson();
            int level = model.getLevel();
            int maxLevel = model.getMaxLevel();
            int lessonPerLevel = model.getLessonPerLevel();
            int mlevel = optModel.getLevel();
            int mlesson = optModel.getLesson();
            int mhigherLevel = optModel.getHigherLevel();
            int mhigherLesson = optModel.getHigherLesson();

            if (mlevel > level) {
                setLessBase(model, optModel, true);
                lessonLevel.setText(model.getHigherLevel() + "-" + model.getHigherLesson());
                showCourseIntro(optModel, true);
            } else {
                setLevelLsnView(model, lastList.get(position));
                showCourseIntro(lastList.get(position));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the message in vals[1] as a toast; for type 882 it also hides the package panel.
     */
    @Override
    public void onException(Object... vals) {
        int type = Integer.valueOf(vals[0].toString());
        DialogUtil.showToast((String) vals[1], this);
        if (type == 882) {
            showView(false);
        }
    }

    /**
     * Per type: 768 maps errorCode through ErrorCode to a toast, 882 hides the package panel, 884
     * shows the server's message text.
     */
    @Override
    public void onError(Object... vals) {
        int type = Integer.valueOf(vals[0].toString());
        if (type == 768) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) vals[1];
            HashMap<String, Object> tempData = list.get(0);
            int code = Integer.valueOf((int) tempData.get("errorCode"));
            Toast.makeText(this, ErrorCode.getErrorMessage(this, code), Toast.LENGTH_SHORT).show();
        } else if (type == 882) {
            showView(false);
        } else if (type == 884) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) vals[1];
            int code = Integer.valueOf((int) list.get(0).get("errorCode"));
            String msg = (String) list.get(0).get("message");
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateUI(Object... vals) {

    }

    /**
     * Unregisters the receiver and tears down the WebView before super.onDestroy: clients removed,
     * JavaScript off, cache and history cleared, then destroy.
     */
    @Override
    protected void onDestroy() {
        unRegisterBrcast();
        setView();
        if (webview_course_intro != null) {
            webview_course_intro.setWebChromeClient(null);
            webview_course_intro.setWebViewClient(null);
            webview_course_intro.getSettings().setJavaScriptEnabled(false);
            webview_course_intro.clearCache(true);
            webview_course_intro.clearHistory();
            webview_course_intro.destroy();
        }
        super.onDestroy();
    }

    /**
     * Refreshes the content or empty-page state before the inherited back handling runs.
     */
    @Override
    public void onBackPressed() {
        setView();
        super.onBackPressed();
    }

    /**
     * Handles a level cell click using the number in its tag. A selected cell ignores the click; a
     * MOREBUTTON cell switches the viewed level to the next one and shows the preview; a passed
     * cell views that level at the reached lesson if it is the reached level, otherwise at lesson
     * 6.
     */
    public void onLevelClick(View v) {
        ProLevelTextView textView = (ProLevelTextView) v;
        if (textView.getStatus() == ProLevelTextView.ProLevelStatus.PASS_SELECTED || textView.getStatus() == ProLevelTextView.ProLevelStatus.MOREBUTTON) {
            if (textView.getStatus() == ProLevelTextView.ProLevelStatus.MOREBUTTON) {
                Object tag = v.getTag();
                if (tag != null) {
                    int level = Integer.valueOf(tag.toString());
                    LearningProgressModel model = mDataList.get(coursePosition);
                    LearningProgressModel optModel = lastList.get(coursePosition);
                    // Only the entry in lastList changes; mDataList keeps the reached position
                    // that setLessBase compares against.
                    optModel.setLevel(level);
                    // With false, setLessBase disables every level above the reached one, this
                    // cell included, so only its background and text color are restored below; its
                    // status and listener stay as setLessBase left them.
                    setLessBase(model, optModel, false);
                    lessonLevel.setText(optModel.getHigherLevel() + "-" + optModel.getHigherLesson());
                    textView.setBackgroundResource(R.drawable.level_bg_selected);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    showCourseIntro(optModel, true);
                }
            }

            return;
        }
        Object tag = v.getTag();
        if (tag != null) {
            int level = Integer.valueOf(tag.toString());
            LearningProgressModel model = mDataList.get(coursePosition);
            LearningProgressModel optModel = lastList.get(coursePosition);
            // Example: reached 7-3; clicking 7 views 7-3, clicking 4 views 4-6.
            int lesson = (level == model.getLevel()) ? model.getLesson() : NUM_6;
            optModel.setLevel(level);
            optModel.setLesson(lesson);
            setLevelLsnView(model, optModel);
            showCourseIntro(optModel);
        }
    }

    /**
     * Ignores disabled or already selected lessons; otherwise records the lesson in the viewed
     * copy and redraws, which turns the clicked cell selected.
     */
    private void onLessonClick(ProLessonTextView v, int clickLesson) {
        LearningProgressModel optModel = lastList.get(coursePosition);
        ProLessonTextView.ProLessonStatus status = v.getStatus();
        if (status == ProLessonTextView.ProLessonStatus.DISABLED || status == ProLessonTextView.ProLessonStatus.PASS_SELECTED || status == ProLessonTextView.ProLessonStatus.PREVIEW_SELECTED) {
            return;
        }

        optModel.setLesson(clickLesson);
        setLevelLsnView(mDataList.get(coursePosition), optModel);
        showCourseIntro(optModel);
    }

    /**
     * Lesson and level cells, the rules and AI links, the leave page and the absence button all
     * route here by view id; lesson and level cells only carry this listener while clickable.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.learn_lesson_1:
                onLessonClick((ProLessonTextView) view, NUM_1);
                break;
            case R.id.learn_lesson_2:
                onLessonClick((ProLessonTextView) view, NUM_2);
                break;
            case R.id.learn_lesson_3:
                onLessonClick((ProLessonTextView) view, NUM_3);
                break;
            case R.id.learn_lesson_4:
                onLessonClick((ProLessonTextView) view, NUM_4);
                break;
            case R.id.learn_lesson_5:
                onLessonClick((ProLessonTextView) view, NUM_5);
                break;
            case R.id.learn_lesson_6:
                onLessonClick((ProLessonTextView) view, NUM_6);
                break;
            case R.id.tv_level_1:
            case R.id.tv_level_2:
            case R.id.tv_level_3:
            case R.id.tv_level_4:
            case R.id.tv_level_5:
            case R.id.tv_level_6:
            case R.id.tv_level_7:
            case R.id.tv_level_8:
            case R.id.tv_level_9:
            case R.id.tv_level_10:
            case R.id.tv_level_11:
            case R.id.tv_level_12:
            case R.id.tv_level_13:
            case R.id.tv_level_14:
            case R.id.tv_level_15:
            case R.id.tv_level_16:
            case R.id.tv_level_17:
            case R.id.tv_level_18:
                onLevelClick(view);
                break;
            case R.id.course_ai:
                goNote();
                break;
            case R.id.lessons_rule:
                // Opens the terms page with tag 3, sliding in from the right.
                Intent intent6 = new Intent(this, TermsPrivacyActivity.class);
                intent6.putExtra("tag", "3");
                startActivity(intent6);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.lessons_ask_leave:
                // The leave page receives the same studentId used for this screen's requests.
                Intent intent5 = new Intent(this, LeaveActivity.class);
                intent5.putExtra("studentId", studentId);
                startActivity(intent5);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.btn_absence:
                // The service request is sent only from the dialog's confirm callback; its result
                // arrives in onSuccess or onError.
                DialogUtil.getInstance().showAbsenceInfo(this, () -> {
                    mService.requestForLeave(userId, studentId);
                });
                break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要请假吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mService.requestForLeave(userId, studentId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show(); // 一定要调用show()方法才能显示dialog
    }

    private void goAitest() {
        Intent intent = new Intent(this, AINativeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Opens the terms page with tag 9, the target of the AI entry.
     */
    private void goNote() {
        Intent intent6 = new Intent(this, TermsPrivacyActivity.class);
        intent6.putExtra("tag", "9");
        startActivity(intent6);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    private void toCheckSetting() {
        PermissionUtils.getInstance().showPermssionTips(this, getString(R.string.permission_tips), getString(R.string.mic_need_open), getString(R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                PermissionUtils.toAppSetting(LearningProgress.this);
            }

            @Override
            public void OnCancle() {
            }
        });
    }

    private void setLessonView(int position) {

    }

    /**
     * Next lesson after the reached one: below level 18, lesson 6 wraps to 1 and others step up,
     * so 4-6 gives 1 and 4-2 gives 3; at level 18, lesson 6 stays 6. A positive availLesson
     * overrides the result, so availLesson 4 returns 4.
     */
    private int getHigherLesson(int level, int lesson, int availLesson, int lessonToAdd) {
        if(level == 18){
            if (lesson != 6) {
                lesson += 1;
            }
        }else{
            if(lesson == 6){
                lesson = 1;
            }else{
                lesson += 1;
            }
        }


        if (availLesson > 0) {
            return availLesson;
        }

        return lesson;
    }

    /**
     * Next level: a positive availLevel is returned as is; otherwise the level steps up by one
     * only after its sixth lesson and never past 18, so 5-6 gives 6, 5-3 gives 5 and 18-6 gives
     * 18.
     */
    private int getHigherLevel(int level, int lesson, int availLevel, int lessonToAdd) {
        if (availLevel > 0) {
            return availLevel;
        }

        if (level != NUM_18) {
            if (lesson == NUM_6) {
                level += 1;
            }
        }

        return level;
    }
}
