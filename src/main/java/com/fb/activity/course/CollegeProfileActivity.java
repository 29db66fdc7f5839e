/*
 * Shows a user's college profile as tab pages in a swipe-back screen, with one profile fragment
 * per page in a ViewPager, a sliding underline beneath the tab strip, and a shared Edit/Save pair
 * in the header. onCreate inflates the layout, initView binds the views and may request the
 * course-language list, and initAction builds the fragments, restores the starting page from the
 * launching intent and wires the page listener. currentPage is the shared state: page selection
 * writes it, and the save, edit and back handlers read it to choose which fragment to call. A
 * broadcast receiver, registered in initAction and removed in onDestroy, can put a fragment into
 * edit mode, and onSuccess rebuilds the course-language lists when a reply arrives.
 */
package com.fb.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.activity.main.FBMainActivity;
import com.fb.adapter.PostFragmentAdapter;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.college.LiveProfileFragment;
import com.fb.fragment.college.StudentProfileFragment;
import com.fb.fragment.college.TeacherProfileFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CollegeProfileActivity extends SwipeBackActivity
        implements View.OnClickListener, IFreebaoCallback {

    private ImageView identifyIV;// 已认证图标
    private ImageView identifyLiveIV;// 主播已认证图标
    private TextView firstTV;
    private TextView secondTV;
    private TextView thirdTV;
    private RelativeLayout firstTabLayout;
    private RelativeLayout secondTabLayout;
    private RelativeLayout thirdTabLayout;
    private ViewPager mPager;
    /**
     * Index order matters: every handler casts get(0) to TeacherProfileFragment, get(1) to
     * StudentProfileFragment and get(2) to LiveProfileFragment.
     */
    protected ArrayList<Fragment> fragmentList;
    private PostFragmentAdapter adapter;
    /**
     * Pager index of the page shown, from 0 to 2. It starts from the intent extra and is then
     * updated by the select methods.
     */
    private int currentPage = 0;
    private final int FIRST_PAGE = 0;
    private final int SECOND_PAGE = 1;
    private final int THIRD_PAGE = 2;
    /**
     * Tab colors are resolved once in initAction and reused by every select method and by the
     * initial tab coloring.
     */
    private int selectColor = 0;
    private int textUnselectColor = 0;
    private int lineUnselectColor = 0;
    private final int TITLE_TUTOR = 1;

    private Button backBtn;
    private TextView saveTV;
    private TextView editTV;

    /**
     * Width of one tab and of the underline, in pixels. It is computed in initAction from the
     * screen width and the fragment count.
     */
    private int offsetWidth = 0;

    private int screenWith = 0;

    private View viewLine;

    /**
     * Course-language list read from Course.getCourseCategory. It is reloaded after a
     * course-language reply in onSuccess and may be null or empty before that.
     */
    private ArrayList<CourseLanguageModel> allCourseList;

    private FreebaoService freebaoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cg_profile_main_layout);

        // Re-runs the superclass's initStatusBar each time the decor view lays out, so the
        // status-bar setup repeats after every relayout and not just once.
        getWindow()
                .getDecorView()
                .addOnLayoutChangeListener((v, left, top, right, bottom,
                                            oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());

        // initView must run first, because initAction dereferences the views that initView looks
        // up.
        initView();
        initAction();
    }

    private void initView() {
        // The service is built with the activity as both arguments and issues the course-language
        // request below. It is fetched only when the cached list is null or empty.
        freebaoService = new FreebaoService(this, this);
        allCourseList = Course.getCourseCategory(this);
        if (allCourseList == null || allCourseList.isEmpty()) {
            freebaoService.getCollegeLanguage();
        }
        backBtn = (Button) findViewById(R.id.button_cancel);
        editTV = (TextView) findViewById(R.id.edit_tv);
        saveTV = (TextView) findViewById(R.id.save_tv);
        firstTV = (TextView) findViewById(R.id.first_tab_text);
        secondTV = (TextView) findViewById(R.id.second_tab_text);
        thirdTV = (TextView) findViewById(R.id.third_tab_text);
        firstTabLayout = (RelativeLayout) findViewById(R.id.first_tab_layout);
        secondTabLayout = (RelativeLayout) findViewById(R.id.second_tab_layout);
        thirdTabLayout = (RelativeLayout) findViewById(R.id.third_tab_layout);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        identifyIV = (ImageView) findViewById(R.id.identify_iv);
        identifyLiveIV = (ImageView) findViewById(R.id.identify_iv_live);
        viewLine = findViewById(R.id.view_line);
    }

    private void initAction() {
        // Replaces the service built in initView with a one-argument instance; the language
        // request, if any, has already gone out through the earlier one.
        freebaoService = new FreebaoService(this);
        screenWith = FuncUtil.getScreenWidth(this);

        // Registered here once per onCreate and balanced by the unregister call in onDestroy.
        registMyBroadcast();
        // 设置默认选择的页面
        currentPage = getIntent().getIntExtra("currentPage", 0);

        selectColor = getResources().getColor(R.color.headtitle);
        textUnselectColor = getResources().getColor(
                R.color.slip_title_bar_unselected_text);
        lineUnselectColor = getResources().getColor(
                R.color.slip_title_bar_back_color);

        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        editTV.setOnClickListener(this);
        saveTV.setOnClickListener(this);
        secondTV.setText(this.getString(R.string.cg_profile_student_tab));
        firstTV.setText(this.getString(R.string.cg_profile_teacher_tab));
        thirdTV.setText(this.getString(R.string.cg_profile_live_tab));
        secondTabLayout.setOnClickListener(this);
        firstTabLayout.setOnClickListener(this);
        thirdTabLayout.setOnClickListener(this);
        fragmentList = new ArrayList<Fragment>();

        // Only the teacher and student fragments are added, so the pager has two pages, and the
        // third tab is hidden.
        fragmentList.add(new TeacherProfileFragment());
        fragmentList.add(new StudentProfileFragment());
        thirdTabLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = viewLine.getLayoutParams();

        // Each tab gets an equal share of the screen width. With a 1080 px screen and two
        // fragments, offsetWidth is 540, so starting on page 1 places the underline at x = 540.
        offsetWidth = screenWith / fragmentList.size();
        params.width = offsetWidth;
        viewLine.setLayoutParams(params);
        viewLine.setTranslationX(currentPage * offsetWidth);

        // The live-host badge is set once here from the stored liver-identified flag.
        showLiveIdentifyImage(checkLiverHasStatus());//查看是否主播
        adapter = new PostFragmentAdapter(getSupportFragmentManager(),
                fragmentList);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(currentPage);
        // Colors the starting tab directly, because the page listener is attached only after
        // setCurrentItem. No select method runs for the initial page, so no fragment request or
        // edit-state change happens here.
        if (currentPage == FIRST_PAGE) {
            firstTV.setTextColor(selectColor);
            secondTV.setTextColor(textUnselectColor);
            thirdTV.setTextColor(textUnselectColor);
        } else if (currentPage == SECOND_PAGE) {
            thirdTV.setTextColor(textUnselectColor);
            secondTV.setTextColor(selectColor);
            firstTV.setTextColor(textUnselectColor);
        } else if (currentPage == THIRD_PAGE) {
            secondTV.setTextColor(textUnselectColor);
            firstTV.setTextColor(textUnselectColor);
            thirdTV.setTextColor(selectColor);
        }
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // isAnim is true only while the user is dragging, and pos remembers the last selected
            // page so the underline can snap back to it.
            private boolean isAnim = false;
            private int pos = 0;

            @Override
            public void onPageSelected(int arg0) {
                // Moves the underline to the selected tab, then dispatches to the matching select
                // method, which sets currentPage, the tab colors and the edit state.
                viewLine.setTranslationX(offsetWidth * arg0);
                pos = arg0;
                switch (arg0) {
                    case FIRST_PAGE:
                        selectFirstPage();
                        break;
                    case SECOND_PAGE:
                        selectSecondPage();
                        break;
                    case THIRD_PAGE:
                        selectThirdPage();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // 从第一个页面滑到第二个页面的过程
                if (isAnim && arg1 != 0) {
                    // While dragging, the underline sits at the scroll fraction times one tab
                    // width, measured from the left edge. With offsetWidth 540 and arg1 0.5, it
                    // sits at 270.
                    viewLine.setTranslationX(offsetWidth * arg1);
                    return;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // The codes are ViewPager's scroll states: 1 dragging, 2 settling, 0 idle. When
                // settling starts or scrolling stops, the underline snaps to pos * offsetWidth,
                // dropping any partial drag offset.
                if (arg0 == 1) {
                    isAnim = true;
                } else if (arg0 == 2) {
                    isAnim = false;
                    viewLine.setTranslationX(pos * offsetWidth);
                    return;
                } else if (arg0 == 0) {
                    viewLine.setTranslationX(pos * offsetWidth);// 最终在一页处停住
                }
            }
        });
    }

    /**
     * Teacher检查是否已认证
     */
    private boolean checkTeacherHasStatus() {
        if (!DictionaryOpenHelper.isTeacherIdentified(this)) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isTutor() {
        return DictionaryOpenHelper.isTutor(this);
    }



    /**
     * May return null or an empty list until a course-language reply has been handled in
     * onSuccess.
     */
    public ArrayList<CourseLanguageModel> getAllCourses() {
        return allCourseList;
    }

    /**
     * True when pager index 0, which holds the TeacherProfileFragment, is current.
     */
    public boolean isStudentPage() {
        return currentPage == FIRST_PAGE;
    }

    /**
     * True when pager index 1, which holds the StudentProfileFragment, is current.
     */
    public boolean isTeacherPage() {
        return currentPage == SECOND_PAGE;
    }

    /**
     * True only when currentPage is index 2.
     */
    public boolean isLivePage() {
        return currentPage == THIRD_PAGE;
    }

    /**
     * For a user who already is a teacher, the profile is re-requested and shown read-only with
     * the Edit button. Otherwise the form opens straight in edit mode with the Save button.
     */
    protected void selectFirstPage() {
        currentPage = FIRST_PAGE;
        firstTV.setTextColor(selectColor);
        secondTV.setTextColor(textUnselectColor);
        thirdTV.setTextColor(textUnselectColor);
        TeacherProfileFragment teacherProfileFragment = (TeacherProfileFragment) fragmentList
                .get(0);
        if (teacherProfileFragment.isTeacher()) {
            teacherProfileFragment.requestInfo();
            teacherProfileFragment.setEditable(false);
            setStatus(false);
        } else {
            teacherProfileFragment.setEditable(true);
            setStatus(true);
        }
    }

    /**
     * Same pattern for the student fragment at index 1, keyed on isStudent.
     */
    protected void selectSecondPage() {
        currentPage = SECOND_PAGE;
        secondTV.setTextColor(selectColor);
        firstTV.setTextColor(textUnselectColor);
        thirdTV.setTextColor(textUnselectColor);
        StudentProfileFragment studentProfileFragment = (StudentProfileFragment) fragmentList
                .get(1);
        if (studentProfileFragment.isStudent()) {
            studentProfileFragment.requestInfo();
            studentProfileFragment.setEditable(false);
            setStatus(false);
        } else {
            studentProfileFragment.setEditable(true);
            setStatus(true);
        }
    }

    /**
     * Same pattern for the live fragment at index 2, keyed on isLive.
     */
    protected void selectThirdPage() {
        currentPage = THIRD_PAGE;
        secondTV.setTextColor(textUnselectColor);
        firstTV.setTextColor(textUnselectColor);
        thirdTV.setTextColor(selectColor);
        LiveProfileFragment liveProfileFragment = (LiveProfileFragment) fragmentList
                .get(2);
        if (liveProfileFragment.isLive()) {
            liveProfileFragment.requestInfo();
            liveProfileFragment.setEditable(false);
            setStatus(false);
        } else {
            liveProfileFragment.setEditable(true);
            setStatus(true);
        }
    }

    /**
     * 展示认证图标
     *
     * @param hasStatus
     */
    public void showIdentifyImage(boolean hasStatus, int role) {
        // The badge is made visible in both branches. Role 1 picks cg_has_identified, any other
        // role picks the teacher image, and an unidentified user gets the not-identified image.
        if (hasStatus) {
            identifyIV.setVisibility(View.VISIBLE);
            if (role == 1) {
                identifyIV.setImageResource(R.drawable.cg_has_identified);
            } else {
                identifyIV.setImageResource(R.drawable.cg_has_identified_teacher);
            }
        } else {
            identifyIV.setVisibility(View.VISIBLE);
            identifyIV.setImageResource(R.drawable.cg_no_identify);
        }
    }

    /***
     * 检查是否已认证主播
     */
    private boolean checkLiverHasStatus() {
        if (!DictionaryOpenHelper.isLiverIdentified(this)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 展示直播图标
     *
     * @param hasStatus
     */
    public void showLiveIdentifyImage(boolean hasStatus) {
        Log.i("freebao", "展示主播标签已认证或未认证图标");
        // The badge is visible either way; only the image differs between identified and not
        // identified.
        if (hasStatus) {
            identifyLiveIV.setVisibility(View.VISIBLE);
            identifyLiveIV.setImageResource(R.drawable.cg_has_identified_teacher);
        } else {
            identifyLiveIV.setVisibility(View.VISIBLE);
            identifyLiveIV.setImageResource(R.drawable.cg_no_identify);
        }
    }

    /**
     * Asks for confirmation only when leaving could discard edits. Confirming and leaving directly
     * both end with the slide-right exit animation.
     */
    private void goBack() {
        boolean isEdit = false;
        TeacherProfileFragment teacherProfileFragment = (TeacherProfileFragment) fragmentList
                .get(0);
        StudentProfileFragment studentProfileFragment = (StudentProfileFragment) fragmentList
                .get(1);

        if (currentPage == FIRST_PAGE) {
            // On page 0, the student fragment counts as edited only if the user is not yet a
            // student and it is editable; this is ORed with the teacher fragment's editable flag.
            // For example, a student whose teacher form is editable still gets the dialog.
            isEdit = studentProfileFragment.isStudent() ? false : studentProfileFragment.getEditable();//判断是编辑状态还是查看状态
            isEdit = isEdit ? true : teacherProfileFragment.getEditable();
        } else if (currentPage == SECOND_PAGE) {
            // Mirror of page 0: the teacher fragment counts unless the user is already a teacher,
            // ORed with the student fragment's editable flag.
            isEdit = teacherProfileFragment.isTeacher() ? false : teacherProfileFragment.getEditable();
            isEdit = isEdit ? true : studentProfileFragment.getEditable();
        } else if (currentPage == THIRD_PAGE) {
            LiveProfileFragment liveProfileFragment = (LiveProfileFragment) fragmentList
                    .get(2);
            // On page 2, the teacher fragment's editable flag is used unless the live fragment
            // reports isLive; the result is ORed with the live fragment's own editable flag.
            isEdit = liveProfileFragment.isLive() ? false : teacherProfileFragment.getEditable();
            isEdit = isEdit ? true : liveProfileFragment.getEditable();
        }
        if (isEdit) {
            DialogUtil.showPostTips(CollegeProfileActivity.this,
                    getString(R.string.ui_text9),
                    getString(R.string.cg_exit_profile_info),
                    getString(R.string.alert_dialog_cancel), getString(R.string.alert_dialog_ok),
                    new TipsOnClickListener() {

                        @Override
                        public void OnEnsure() {
                            finish();
                            overridePendingTransition(R.anim.base_slide_remain,
                                    R.anim.slide_right_out);
                        }

                        // Cancel leaves the activity open with the edit state unchanged.
                        @Override
                        public void OnCancle() {
                        }
                    });
        } else {
            finish();
            overridePendingTransition(R.anim.base_slide_remain,
                    R.anim.slide_right_out);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog DialogUtil is holding and removes the receiver registered in
        // initAction, before the superclass tears down.
        DialogUtil.cancelDialog();
        unregistMyBroadcast();
        super.onDestroy();
    }

    /**
     * 设置按钮状态
     *
     * @param isEdit
     */
    public void setStatus(boolean isEdit) {
        // Edit and Save alternate in the header. INVISIBLE, rather than GONE, keeps the hidden
        // button's space, so the header layout does not move.
        if (isEdit) {
            editTV.setVisibility(View.INVISIBLE);
            saveTV.setVisibility(View.VISIBLE);
        } else {
            editTV.setVisibility(View.VISIBLE);
            saveTV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finish() {
        // Every exit path, including the confirmed dialog, reports RESULT_OK to the caller whether
        // or not anything was saved.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // System back runs the same unsaved-edit check as the header back button.
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_tv:
                // Saves through the fragment for currentPage. The header flips back to Edit only
                // when startSave returns true; on false it stays on Save with the form still in
                // edit mode.
                boolean isSaved = false;
                if (currentPage == FIRST_PAGE) {
                    TeacherProfileFragment teacherProfileFragment = (TeacherProfileFragment) fragmentList
                            .get(0);
                    isSaved = teacherProfileFragment.startSave();
                } else if (currentPage == SECOND_PAGE) {
                    StudentProfileFragment studentProfileFragment = (StudentProfileFragment) fragmentList
                            .get(1);
                    isSaved = studentProfileFragment.startSave();
                } else if (currentPage == THIRD_PAGE) {
                    LiveProfileFragment liveProfileFragment = (LiveProfileFragment) fragmentList
                            .get(2);
                    isSaved = liveProfileFragment.startSave();
                }
                if (isSaved) {
                    setStatus(false);
                }
                break;
            // Asks the current fragment to start editing, then always switches the header to Save.
            case R.id.edit_tv:
                if (currentPage == FIRST_PAGE) {
                    TeacherProfileFragment teacherProfileFragment = (TeacherProfileFragment) fragmentList
                            .get(0);
                    teacherProfileFragment.startEdit();
                } else if (currentPage == SECOND_PAGE) {
                    StudentProfileFragment studentProfileFragment = (StudentProfileFragment) fragmentList
                            .get(1);
                    studentProfileFragment.startEdit();
                } else if (currentPage == THIRD_PAGE) {
                    LiveProfileFragment liveProfileFragment = (LiveProfileFragment) fragmentList
                            .get(2);
                    liveProfileFragment.startEdit();
                }

                setStatus(true);
                break;
            case R.id.first_tab_layout:
                // Tapping the tab already shown does nothing. Otherwise the pager change fires
                // onPageSelected, which does the selection work.
                if (currentPage != 0) {
                    mPager.setCurrentItem(FIRST_PAGE);
                }

                break;
            case R.id.second_tab_layout:
                if (currentPage != 1) {
                    mPager.setCurrentItem(SECOND_PAGE);
                }

                break;
            case R.id.third_tab_layout:
                if (currentPage != 2) {
                    mPager.setCurrentItem(THIRD_PAGE);
                }
                break;
            case R.id.button_cancel:
                goBack();
                break;
        }
    }

    /**
     * Lets other components put a profile into edit mode. Role extra 0, which is also the default
     * when the extra is absent, targets the teacher fragment at index 0; any other value targets
     * the student fragment at index 1. Either way the header switches to Save.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_set_editable")) {
                if (intent != null) {
                    int role = intent.getIntExtra("role", 0);
                    if (role == 0) {
                        ((TeacherProfileFragment) fragmentList.get(0)).startEdit();
                        setStatus(true);
                    } else {
                        ((StudentProfileFragment) fragmentList.get(1)).startEdit();
                        setStatus(true);
                    }
                }
            }
        }
    };

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, so this
     * must run before unregistMyBroadcast.
     */
    private void registMyBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_set_editable");
        registerReceiver(mReceiver, filter);
    }

    private void unregistMyBroadcast() {
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onSuccess(Object... values) {
        // values[0] carries the response type, parsed from its string form as an int; a
        // non-numeric value throws NumberFormatException.
        int type = Integer.valueOf(values[0].toString());
        // 课程语言列表请求的返回
        if (type == 770) {
            // values[1] is read as a list of maps, and the first map holds the parsed
            // CourseLanguageModel list under the key "mDataList".
            ArrayList<HashMap<String, Object>> mListData = (ArrayList<HashMap<String, Object>>) values[1];
            ArrayList<CourseLanguageModel> mDataList = (ArrayList<CourseLanguageModel>) mListData
                    .get(0).get("mDataList");
            // A null or empty list leaves the shared lists and allCourseList untouched.
            if (mDataList != null && mDataList.size() > 0) {
                ArrayList<CourseLanguageModel> enList = new ArrayList<CourseLanguageModel>();
                ArrayList<CourseLanguageModel> zhList = new ArrayList<CourseLanguageModel>();
                // Each language is copied twice with identical fields except name: the English
                // copy takes enName and the Chinese copy takes cnName. For a language with enName
                // "French" and cnName "法语", enList gets name "French" and zhList gets "法语".
                for (int i = 0; i < mDataList.size(); i++) {
                    CourseLanguageModel enCourseLanguageModel = new CourseLanguageModel();
                    CourseLanguageModel zhCourseLanguageModel = new CourseLanguageModel();
                    String lang = mDataList.get(i).getLang();
                    String cnName = mDataList.get(i).getCnName();
                    String enName = mDataList.get(i).getEnName();
                    String desp = mDataList.get(i).getDesp();
                    String imageUrl = mDataList.get(i).getImageUrl();
                    ArrayList<CourseCategoryModel> courseCategories = mDataList
                            .get(i).getCourseCategories();
                    ArrayList<CourseCategoryModel> enCourseCategories = new ArrayList<CourseCategoryModel>();
                    ArrayList<CourseCategoryModel> zhCourseCategories = new ArrayList<CourseCategoryModel>();
                    // Categories are duplicated the same way, with name set from enName in the
                    // English copy and from cnName in the Chinese copy. Each language copy gets
                    // its own new category list.
                    if (courseCategories != null && courseCategories.size() > 0) {
                        for (int j = 0; j < courseCategories.size(); j++) {
                            String courseCategory = courseCategories.get(j)
                                    .getCourseCategory();
                            String cnNamester = courseCategories.get(j)
                                    .getCnName();
                            String enNamester = courseCategories.get(j)
                                    .getEnName();
                            String category = courseCategories.get(j)
                                    .getCategory();
                            String despester = courseCategories.get(j)
                                    .getDesp();
                            boolean isFreetalkester = courseCategories.get(j)
                                    .isFreetalk();
                            String freetalkPrice = courseCategories.get(j)
                                    .getFreetalkPrice();
                            CourseCategoryModel enCourseCategoryModel = new CourseCategoryModel();
                            enCourseCategoryModel.setCategory(category);
                            enCourseCategoryModel.setCnName(cnNamester);
                            enCourseCategoryModel.setEnName(enNamester);
                            enCourseCategoryModel
                                    .setCourseCategory(courseCategory);
                            enCourseCategoryModel.setDesp(despester);
                            enCourseCategoryModel.setName(enNamester);
                            enCourseCategoryModel.setFreetalk(isFreetalkester);
                            enCourseCategoryModel
                                    .setFreetalkPrice(freetalkPrice);
                            enCourseCategories.add(enCourseCategoryModel);

                            CourseCategoryModel zhCourseCategoryModel = new CourseCategoryModel();
                            zhCourseCategoryModel.setCategory(category);
                            zhCourseCategoryModel.setCnName(cnNamester);
                            zhCourseCategoryModel.setEnName(enNamester);
                            zhCourseCategoryModel
                                    .setCourseCategory(courseCategory);
                            zhCourseCategoryModel.setDesp(despester);
                            zhCourseCategoryModel.setName(cnNamester);
                            zhCourseCategoryModel.setFreetalk(isFreetalkester);
                            zhCourseCategoryModel
                                    .setFreetalkPrice(freetalkPrice);
                            zhCourseCategories.add(zhCourseCategoryModel);
                        }
                    }
                    enCourseLanguageModel.setCnName(cnName);
                    enCourseLanguageModel.setEnName(enName);
                    enCourseLanguageModel
                            .setCourseCategories(enCourseCategories);
                    enCourseLanguageModel.setLang(lang);
                    enCourseLanguageModel.setDesp(desp);
                    enCourseLanguageModel.setImageUrl(imageUrl);
                    enCourseLanguageModel.setName(enName);
                    zhCourseLanguageModel.setCnName(cnName);
                    zhCourseLanguageModel.setEnName(enName);
                    zhCourseLanguageModel
                            .setCourseCategories(zhCourseCategories);
                    zhCourseLanguageModel.setLang(lang);
                    zhCourseLanguageModel.setDesp(desp);
                    zhCourseLanguageModel.setImageUrl(imageUrl);
                    zhCourseLanguageModel.setName(cnName);
                    zhList.add(zhCourseLanguageModel);
                    enList.add(enCourseLanguageModel);
                }
                // Publishes both lists through FBMainActivity's static fields, then re-reads
                // allCourseList through Course.getCourseCategory.
                FBMainActivity.mDataListEn = enList;
                FBMainActivity.mDataListZh = zhList;
                allCourseList = Course.getCourseCategory(this);
            }
        }
    }

    /**
     * Errors are ignored, so a failed language request leaves allCourseList as initView loaded it.
     */
    @Override
    public void onError(Object... values) {

    }

    /**
     * Exceptions from the service are ignored as well; nothing is shown or retried.
     */
    @Override
    public void onException(Object... values) {

    }

    /**
     * Does nothing; no progress updates from the service are shown.
     */
    @Override
    public void onUpdateUI(Object... values) {

    }

}
