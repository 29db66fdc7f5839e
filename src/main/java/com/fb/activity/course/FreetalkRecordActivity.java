/*
 * Lists a student's free-talk records in pages of ten, filtered by a course language picked from a
 * scrolling title bar whose first entry means all languages. On start it fills the title bar from
 * the locally known course categories, fetching languages from the server when none exist. A
 * worker thread loads cached records, and page 1 is requested from FreebaoService. Responses
 * arrive through the IFreebaoCallback methods keyed by request code: 798 pages go into recordList,
 * which the adapter shares, and 770 builds English and Chinese copies of the languages stored on
 * FBMainActivity. Reaching the list end requests the next page while pageIndex is within
 * totalPage.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.main.FBMainActivity;
import com.fb.adapter.course.CourseRecordAdapter;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.bean.fbcollege.CourseRecord;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.interfaceutils.TransInterface;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ScrollTitle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 免费咨询记录
 */

public class FreetalkRecordActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private Button backBtn;
    private TextView titleTV;

    private MyApp app;
    private String studentId;
    private ListView listView;
    private CourseRecordAdapter adapter;
    private ArrayList<CourseRecord> recordList = new ArrayList<CourseRecord>();

    /**
     * Empty Handler bound to the main thread; it is used only to post the cached records back from
     * the worker thread.
     */
    private Handler mHandler = new Handler() {

    };

    /**
     * Page last requested, starting at 1. totalPage comes only from a page-1 response and stays 0
     * until then, so no later page is requested before it arrives.
     */
    private int pageIndex = 1;
    private int totalPage = 0;
    private TextView noRecordTV;

    /**
     * Raw cached rows, written by the worker thread in initAction.
     */
    private ArrayList<HashMap<String, String>> datas;

    private int greyColor;
    private int blueColor;

    private ScrollTitle scrollTitle;

    private ArrayList<CourseLanguageModel> mDataList;
    /**
     * Language code sent with every record request; the empty string means all languages and
     * matches title position 0.
     */
    private String filterCourse = "";
    private FreebaoService freebaoService;

    private TransInterface transInterface;

    /**
     * The long-click handler does nothing; this one instance is passed to every adapter this
     * screen creates.
     */
    public FreetalkRecordActivity() {
        transInterface = new TransInterface() {
            @Override
            public void transOnLongClick(TextView textView, int type, String source) {

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freetalk_record_layout);
        initView();
        initAction();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.button_cancel);
        titleTV = (TextView) findViewById(R.id.tv_title_name);
        backBtn.setVisibility(View.VISIBLE);
        scrollTitle = (ScrollTitle) findViewById(R.id.scrollTitle);
        noRecordTV = (TextView) findViewById(R.id.no_record_tv);
        listView = (ListView) findViewById(R.id.list_view);
    }

    private void initAction() {
        app = (MyApp) getApplication();
        // The student id is sent with every record request and given to the adapter; it is null if
        // the caller sets no "studentId" extra.
        studentId = getIntent().getStringExtra("studentId");
        titleTV.setText(R.string.cg_btn_free_talk);
        greyColor = getResources().getColor(R.color.cg_grey);
        blueColor = getResources().getColor(R.color.cg_blue);
        backBtn.setOnClickListener(this);
        freebaoService = new FreebaoService(this, this);
        scrollTitle.setOption(getResources().getColor(R.color.transparent));
        scrollTitle.setTextSize(16);
        scrollTitle.setTextColor(greyColor);
        scrollTitle.setSelectedTextColor(blueColor);
        scrollTitle.setPadding(16, 0, 0, 0);
        scrollTitle.addText(getResources().getString(R.string.cg_comment_all));
        mDataList = Course.getCourseCategory(this);
        if (mDataList == null || mDataList.isEmpty()) {
            // When nothing is known locally the server is asked (770); that result goes to
            // FBMainActivity's lists and does not add entries to this title bar.
            this.freebaoService.getCollegeLanguage();
        }
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                String cnName = mDataList.get(i).getName();
                if (!TextUtils.isEmpty(cnName)) {
                    scrollTitle.addText(cnName);
                }
            }
        }
        scrollTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    String courseLanguage = "";
                    // Position 0 means all languages, and other positions are offset by one for
                    // that entry: tapping position 2 picks mDataList.get(1).getLang(). Picking the
                    // current filter again sends nothing, and any exception from the lookup is
                    // only printed.
                    if (position == 0) {
                        courseLanguage = "";
                    } else {
                        courseLanguage = mDataList.get(position - 1).getLang();
                    }
                    if (!filterCourse.equals(courseLanguage)) {
                        filterCourse = courseLanguage;
                        requestData(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Rebuilds cached records off the main thread and then posts them and the adapter creation
        // back. Any exception ends the loop early, but the adapter is still set from what was
        // added. The cached rows are shown only if no server page has filled the list first.
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<CourseRecord> cachedRecords = new ArrayList<CourseRecord>();
                try {
                    datas = DictionaryOpenHelper.getClassRecordCache(FreetalkRecordActivity.this, 2);
                    if (null != datas && datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            HashMap<String, String> data = datas.get(i);
                            CourseRecord item = new CourseRecord();
                            String courseContent = data.get("courseCategory");
                            String courseId = data.get("id");
                            item.setCourseId(courseId);
                            item.setCourseContent(courseContent);
                            item.setTime(data.get("createTime"));
                            item.setFacePath(data.get("facePath"));
                            item.setTeacherName(data.get("realName"));
                            // Any value other than "0", including a missing one, counts as
                            // assessed; the same holds for studentAssessed below.
                            if ("0".equals(data.get("teacherAssessed"))) {
                                item.setTeacherAssessed(false);
                            } else
                                item.setTeacherAssessed(true);
                            if ("0".equals(data.get("studentAssessed"))) {
                                item.setStudentAssessed(false);
                            } else
                                item.setStudentAssessed(true);
                            item.setComment(data.get("comment"));
                            item.setTitle(0);
                            item.setFreetalk(true);
                            cachedRecords.add(item);
                        }
                    }

                } catch (Exception e) {

                }
                mHandler.post(new Runnable() {
                    public void run() {
                        if (recordList.isEmpty()) {
                            recordList.addAll(cachedRecords);
                        }
                        // A new adapter over the same recordList replaces the one bound in
                        // initAction.
                        adapter = new CourseRecordAdapter(FreetalkRecordActivity.this, recordList, studentId, transInterface);
                        listView.setAdapter(adapter);
                    }
                });
            }
        }).start();

        // Bound at once so onSuccess can notify an adapter even if the first page arrives before
        // the cache thread posts back.
        adapter = new CourseRecordAdapter(this, recordList, studentId, transInterface);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // End test: first visible 15 plus 6 children reaches a count of 21, so the
                    // next page is asked for. pageIndex is raised before the totalPage check, so
                    // repeated scrolls at the end keep raising it until a filter change calls
                    // requestData(true).
                    if (view.getFirstVisiblePosition() + view.getChildCount() >= view.getCount()) { // 滑动到最后
                        pageIndex++;
                        if (pageIndex <= totalPage) {
                            requestData(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        requestData(true);
    }

    /**
     * true restarts at page 1 for the first load and for filter changes; false sends the pageIndex
     * the scroll listener has already raised. The page size "10" and the page number are sent as
     * strings.
     */
    private void requestData(boolean isOnCreate) {
        if (isOnCreate) {
            pageIndex = 1;
        }
        this.freebaoService.getFreetalkRecord(this.studentId, this.filterCourse, "10", "" + pageIndex);
    }

    /**
     * For request code 0 with RESULT_OK, the first record whose id matches the returned courseId
     * is marked as assessed by the student. A share dialog may then be shown with the current
     * user's face and nickname and that courseId, which may be null.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                String courseId = data.getStringExtra("courseId");
                if (null != courseId) {
                    for (int i = 0; i < recordList.size(); i++) {
                        if (courseId.equals(recordList.get(i).getCourseId())) {
                            recordList.get(i).setStudentAssessed(true);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                boolean needShowShareDialog = data.getBooleanExtra("needShowShareDialog", false);
                if (needShowShareDialog) {
                    UserInfo userInfo = app.getUserInfo();
                    String nickname = userInfo.getNickname();
                    String facePath = userInfo.getFacePath();
                    DialogUtil.getInstance().showShareDialog(FreetalkRecordActivity.this, facePath, nickname, courseId);
                }
            }
        }
    }

    @Override
    public void onSuccess(Object... params) {
        int requestCode = Integer.valueOf(params[0].toString());
        // 798: free talk records, 770: course languages
        if (requestCode == 798) {
            ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) params[1];
            HashMap<String, Object> mData = mList.get(0);
            // Page 1 resets totalPage and clears the list, so a reload or filter change replaces
            // the rows rather than adding to them, and it switches between the list and the
            // empty-state text; later pages only append.
            int curPage = Integer.valueOf(mData.get("curPage").toString());
            ArrayList<CourseRecord> list = (ArrayList<CourseRecord>) mData.get("recordList");
            if (curPage == 1) {
                totalPage = Integer.valueOf(mData.get("totalPage").toString());
                recordList.clear();
                if (list.size() == 0) {
                    noRecordTV.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                } else {
                    noRecordTV.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            recordList.addAll(list);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 770) {
            ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) params[1];
            HashMap<String, Object> mData = mList.get(0);
            // Each language and each of its categories is copied twice: the English copy takes its
            // display name from enName and the Chinese copy from cnName, with all other fields
            // equal. A missing or empty list leaves the stored lists unchanged.
            ArrayList<CourseLanguageModel> list = (ArrayList<CourseLanguageModel>) mData.get("mDataList");
            if (null != list && list.size() > 0) {
                ArrayList<CourseLanguageModel> mDataListEn = new ArrayList<CourseLanguageModel>();
                ArrayList<CourseLanguageModel> mDataListZh = new ArrayList<CourseLanguageModel>();
                for (int i = 0; i < list.size(); i++) {
                    CourseLanguageModel languageEn = new CourseLanguageModel();
                    CourseLanguageModel languageZh = new CourseLanguageModel();
                    String lang = list.get(i).getLang();
                    String cnName = list.get(i).getCnName();
                    String enName = list.get(i).getEnName();
                    String desp = list.get(i).getDesp();
                    String imageUrl = list.get(i).getImageUrl();
                    ArrayList<CourseCategoryModel> languagelist = list.get(i).getCourseCategories();
                    ArrayList<CourseCategoryModel> languageListEn = new ArrayList<CourseCategoryModel>();
                    ArrayList<CourseCategoryModel> languageListZh = new ArrayList<CourseCategoryModel>();
                    if (null != languagelist && languagelist.size() > 0) {
                        for (int j = 0; j < languagelist.size(); j++) {
                            String courseCategory = languagelist.get(j).getCourseCategory();
                            String cnNameC = languagelist.get(j).getCnName();
                            String enNameC = languagelist.get(j).getEnName();
                            String category = languagelist.get(j).getCategory();
                            String despC = languagelist.get(j).getDesp();
                            boolean isFreetalk = languagelist.get(j).isFreetalk();
                            String freetalkPrice = languagelist.get(j).getFreetalkPrice();
                            CourseCategoryModel categoryEn = new CourseCategoryModel();
                            categoryEn.setCategory(category);
                            categoryEn.setCnName(cnNameC);
                            categoryEn.setEnName(enNameC);
                            categoryEn.setCourseCategory(courseCategory);
                            categoryEn.setDesp(despC);
                            categoryEn.setName(enNameC);
                            categoryEn.setFreetalk(isFreetalk);
                            categoryEn.setFreetalkPrice(freetalkPrice);
                            languageListEn.add(categoryEn);

                            CourseCategoryModel categoryZh = new CourseCategoryModel();
                            categoryZh.setCategory(category);
                            categoryZh.setCnName(cnNameC);
                            categoryZh.setEnName(enNameC);
                            categoryZh.setCourseCategory(courseCategory);
                            categoryZh.setDesp(despC);
                            categoryZh.setName(cnNameC);
                            categoryZh.setFreetalk(isFreetalk);
                            categoryZh.setFreetalkPrice(freetalkPrice);
                            languageListZh.add(categoryZh);
                        }
                    }
                    languageEn.setCnName(cnName);
                    languageEn.setEnName(enName);
                    languageEn.setCourseCategories(languageListEn);
                    languageEn.setLang(lang);
                    languageEn.setDesp(desp);
                    languageEn.setImageUrl(imageUrl);
                    languageEn.setName(enName);

                    languageZh.setCnName(cnName);
                    languageZh.setEnName(enName);
                    languageZh.setCourseCategories(languageListZh);
                    languageZh.setLang(lang);
                    languageZh.setDesp(desp);
                    languageZh.setImageUrl(imageUrl);
                    languageZh.setName(cnName);

                    mDataListZh.add(languageZh);
                    mDataListEn.add(languageEn);
                }
                // These static fields on FBMainActivity are replaced as a whole; this screen's
                // title bar is not rebuilt from them.
                FBMainActivity.mDataListEn = mDataListEn;
                FBMainActivity.mDataListZh = mDataListZh;
            }
        }
    }


    @Override
    public void onException(Object... params) {
        // Undoes the advance made by the scroll listener, so a failed request for page 3 leaves
        // pageIndex at 2 and the next scroll to the end asks for page 3 again.
        int requestCode = Integer.valueOf(params[0].toString());
        if (requestCode == 798) {
            pageIndex--;
        }
    }

    @Override
    public void onError(Object... params) {
        // Same rollback as onException, for the same request code.
        int requestCode = Integer.valueOf(params[0].toString());
        if (requestCode == 798) {
            pageIndex--;
        }
    }

    @Override
    public void onUpdateUI(Object... params) {
    }

    @Override
    public void onClick(View v) {
        // The back button just finishes, with no custom transition.
        if (v.getId() == R.id.button_cancel) {
            finish();
        }
    }


}
