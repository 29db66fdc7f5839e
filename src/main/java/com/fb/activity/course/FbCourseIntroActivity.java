/*
 * Shows a course introduction list and lets the user ask the service account a question in chat. A
 * worker thread reads the cached intro items from the local database, then the main thread adds a
 * header, binds the adapter and asks FreebaoService for fresh data. Results come back through the
 * IFreebaoCallback methods keyed by request code: 785 replaces the list contents and ends the
 * pull-to-refresh, and 752 fills in the service account and opens a chat with it. The inquire
 * button slides down when the list scrolls down and slides back up when it scrolls up.
 */
package com.fb.activity.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.course.CourseIntroAdapter;
import com.fb.bean.fbcollege.CourseIntroInfo;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FbCourseIntroActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    /**
     * Set when an intro request is sent and cleared by every 785 outcome (success, exception or
     * error); while it is set, further refreshes only end the spinner.
     */
    private boolean isLoading = false;

    private TextView courseInquire;
    protected PullToRefreshListView2 listView;
    private CourseIntroAdapter mAdapter;
    private ArrayList<CourseIntroInfo> mDataList = new ArrayList<CourseIntroInfo>();

    private Handler mHandler = new Handler();
    private FreebaoService freebaoService;
    private UserInfo freebao;

    /**
     * Scroll offset seen at the previous scroll callback; the next callback compares against it to
     * find the scroll direction.
     */
    private int savedScroll;

    /**
     * Whether the inquire button is in its shown position, so each slide animation runs once per
     * direction change rather than on every scroll callback.
     */
    private boolean buttonIsShow = true;

    /**
     * Screen y of the inquire button, measured once after layout and used as the slide distance
     * for both animations; until it is measured it is 0, so the animations move nothing.
     */
    private int viewPositionH = 0;

    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initStatusBar runs on every layout change of the decor view, not just once.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                initStatusBar();
            }
        });
        setContentView(R.layout.course_intro_layout);
        initView();
        // initData waits for this cache read, so the adapter, the listeners and the first network
        // request are set up only after the read returns.
        readDataFromCache();
    }

    private void initView() {
        listView = (PullToRefreshListView2) findViewById(R.id.course_info_listview);
        courseInquire = (TextView) findViewById(R.id.course_inquire);
        button = (Button) findViewById(R.id.button_goback);
        button.setOnClickListener(this);
        // Posting defers the measurement until the view has been laid out, so the position is
        // real; the zero check keeps the first value found.
        courseInquire.post(() -> {
            if (viewPositionH == 0) {
                int[] positions = new int[2];
                courseInquire.getLocationOnScreen(positions);
                viewPositionH = positions[1];
            }
        });
    }

    private void readDataFromCache() {
        DbReadThread dbReadThead = new DbReadThread();
        dbReadThead.start();
    }

    /**
     * Reads the cache off the main thread, then posts initDataTask through mHandler, which was
     * created on the main thread, so initData touches views on that thread.
     */
    private class DbReadThread extends Thread {
        public void run() {
            super.run();
            // The adapter is later built around this list, so onSuccess changes it in place rather
            // than replacing it.
            mDataList = DictionaryOpenHelper.getCourseIntroCache(FbCourseIntroActivity.this);
            mHandler.post(initDataTask);
        }
    }

    private Runnable initDataTask = new Runnable() {

        @Override
        public void run() {
            initData();
        }
    };

    private void initData() {
        addHeaderView();
        mAdapter = new CourseIntroAdapter(FbCourseIntroActivity.this, mDataList);
        listView.setAdapter(mAdapter);
        // The service is created only here, after the cache read, so requestData and the inquire
        // click depend on initData having run.
        freebaoService = new FreebaoService(FbCourseIntroActivity.this, FbCourseIntroActivity.this);
        requestData();
        listView.setOnRefreshListener(() -> {
            refresh();
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // At the start of a touch scroll the baseline is reset so the first onScroll
                // compares against where the finger began.
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    savedScroll = getScrollY();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                int scroll = getScrollY();
                // Threshold of 10 px per callback: savedScroll 100 and scroll 115 give 15, which
                // hides the button; a change of 10 or less in either direction does nothing but
                // still moves the baseline.
                if (scroll - savedScroll > 10) {
                    // 向下滚动
                    if (buttonIsShow) {
                        buttonIsShow = false;
                        downAnimation();
                    }
                } else if (savedScroll - scroll > 10) {
                    // 向上滚动
                    if (!buttonIsShow) {
                        buttonIsShow = true;
                        upAnimation();
                    }
                }
                savedScroll = scroll;
            }
        });
        courseInquire.setOnClickListener(v -> {
            if (!FuncUtil.isNetworkAvailable(FbCourseIntroActivity.this)) {
                DialogUtil.showToast(getResources().getString(R.string.error_4), FbCourseIntroActivity.this);
            } else {
                // Uses the stored service account when it has a nickname; otherwise it asks the
                // server (752), and that success handler opens the chat.
                if (null != freebao && !freebao.getNickname().equals("")) {
                    chatwithfreebao();
                } else {
                    freebaoService.getFeedbackService();
                }
            }
        });
    }

    private void chatwithfreebao() {
        TUIKitUtils.openChatActivity(this, 1, freebao.getUserId().toString(), freebao.getNickname());
    }

    // Approximate vertical scroll offset of the list, assuming rows of equal height
    public int getScrollY() {
        // Offset is the first visible row's hidden part plus the rows above it. For example, first
        // visible position 3, row height 200 and top -50 give 50 + 600 = 650. An empty list gives
        // 0.
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();

    }

    /**
     * Clickability is restored before the slide back from viewPositionH to 0; fill-after keeps the
     * view drawn at the end position.
     */
    private void upAnimation() {
        courseInquire.setClickable(true);
        courseInquire.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(0, 0, viewPositionH, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        courseInquire.setAnimation(animation);
    }

    /**
     * A view animation moves only the drawing, not the touch area, so clicks are turned off while
     * the button is drawn slid away.
     */
    private void downAnimation() {
        courseInquire.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, viewPositionH);
        animation.setDuration(200);
        animation.setFillAfter(true);
        courseInquire.setAnimation(animation);
        courseInquire.setClickable(false);
    }

    private void addHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.course_intro_header, null);
        listView.addHeaderView(view);
    }


    protected void refresh() {
        requestData();
    }

    /**
     * Without a network, or while a request is already running, only the refresh indicator is
     * ended so the pull-to-refresh does not keep spinning.
     */
    private void requestData() {
        if (!FreebaoHttpService.isNetworkAvailable(FbCourseIntroActivity.this)) {
            listView.onRefreshFinish();
        } else {
            if (!isLoading) {
                isLoading = true;
                freebaoService.getCourseIntroData();
            } else {
                listView.onRefreshFinish();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_goback) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    public void onSuccess(Object... params) {
        // params[0] holds the request code as anything whose text parses as an int; params[1] is a
        // list whose first map holds the payload, so it must not be empty.
        int requestCode = Integer.valueOf(params[0].toString());
        // 785: course intro data, 752: service account info
        if (requestCode == 785) {
            isLoading = false;
            listView.onRefreshFinish();
            ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) params[1];
            HashMap<String, Object> mData = mList.get(0);
            ArrayList<CourseIntroInfo> mCourseIntroList = (ArrayList<CourseIntroInfo>) mData.get("datas");
            // A missing or empty "datas" list keeps the current (cached) items, but the adapter is
            // still notified.
            if (null != mCourseIntroList && mCourseIntroList.size() > 0) {
                mDataList.clear();
                mDataList.addAll(mCourseIntroList);
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 752) {
            ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) params[1];
            HashMap<String, Object> mData = mList.get(0);
            String userId = mData.get("userId").toString();
            String nickName = mData.get("nickName").toString();
            String facePath = mData.get("facePath").toString();
            // An existing UserInfo is reused and its fields overwritten; the user id is parsed as
            // a long, so a non-numeric id throws here.
            if (null == freebao) {
                freebao = new UserInfo();
            }
            freebao.setNickname(nickName);
            freebao.setUserId(Long.valueOf(userId));
            freebao.setFacePath(facePath);
            chatwithfreebao();
        }

    }

    @Override
    public void onException(Object... params) {
        // Only the intro request resets the loading state; a failed 752 request leaves nothing
        // changed, so the inquire tap has no visible result.
        int requestCode = Integer.valueOf(params[0].toString());
        if (requestCode == 785) {
            isLoading = false;
            listView.onRefreshFinish();
        }
    }

    @Override
    public void onError(Object... params) {
        int requestCode = Integer.valueOf(params[0].toString());
        if (requestCode == 785) {
            isLoading = false;
            listView.onRefreshFinish();
        }
    }

    @Override
    public void onUpdateUI(Object... params) {
    }

    /**
     * The context is cast to Activity to set the slide-in transition, so callers must pass an
     * Activity; onClick plays the matching slide-out.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, FbCourseIntroActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }


}
