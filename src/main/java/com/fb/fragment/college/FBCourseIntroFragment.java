/*
 * Shows a pull-to-refresh list of course introductions with a floating inquiry button. On view
 * creation it reads cached entries on a background thread, then posts back through the handler to
 * add a header, bind the adapter, create the service and request fresh data. Results come back
 * through the callback methods keyed by a numeric business code: 785 carries course data and 752
 * carries the contact account used to open a chat. Scrolling slides the button away or back, using
 * the screen position measured after layout.
 */
package com.fb.fragment.college;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import com.fb.view.PullToRefreshListView2;
import com.fb.view.PullToRefreshListView2.OnRefreshListener;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FBCourseIntroFragment extends Fragment implements OnClickListener, IFreebaoCallback {
    View view;
    private Context mContext;
    /**
     * Stops overlapping course requests; set in requestData and cleared only by a 785 callback,
     * whether success, exception or error.
     */
    private boolean isLoading = false;
    /**
     * Replaced wholesale by the cache read, then handed to the adapter in initData; later
     * successful results clear and refill this same list instead of replacing it.
     */
    private ArrayList<CourseIntroInfo> mDataList = new ArrayList<CourseIntroInfo>();
    private CourseIntroAdapter mAdapter;
    private Handler mHandler = new Handler();
    private FreebaoService freebaoService;
    protected PullToRefreshListView2 listView;
    private TextView courseInquire;
    private boolean buttonIsShow = true; // 悬浮按钮是否显示
    private int viewPositionH = 0; // 悬浮按钮的位置
    /**
     * Last offset from getScrollY, compared with the next one to tell scroll direction.
     */
    private int savedScroll;
    /**
     * Contact for the inquiry button; null until a 752 result fills it, after which clicks open
     * the chat without another lookup.
     */
    private UserInfo freebao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.course_intro_layout, null, false);
        mContext = getActivity();
        initView(view);
        // initData runs only after this background read finishes, so the adapter, service and
        // listeners do not exist before then.
        readDataFromCache();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewPositionH == 0) {                    // 获取悬浮按钮的位置
            // Posted so the location is read after the button is laid out; its y value becomes the
            // slide distance for both animations.
            courseInquire.post(new Runnable() {
                @Override
                public void run() {
                    int[] localtion = new int[2];
                    courseInquire.getLocationOnScreen(localtion);
                    viewPositionH = localtion[1];
                }
            });
        }
    }

    private void readDataFromCache() {
        DbReadThread dbReadThread = new DbReadThread();
        dbReadThread.start();
    }

    @Override
    public void onDestroy() {
        freebaoService = null;
        super.onDestroy();
    }

    private class DbReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The cached list is assigned before the post, so initData binds the adapter to it.
            mDataList = DictionaryOpenHelper.getCourseIntroCache(mContext);
            mHandler.post(initDataTask);
        }
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.course_info_listview);
        courseInquire = view.findViewById(R.id.course_inquire);
    }

    private void initData() {
        // The header goes in before setAdapter, as older ListView versions require.
        addHeaderView();
        mAdapter = new CourseIntroAdapter(mContext, mDataList);
        listView.setAdapter(mAdapter);
        freebaoService = new FreebaoService(mContext, this);
        requestData();
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When a drag starts, the baseline resets to the current offset so direction is
                // measured from there.
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // 记录自己滚动的高度
                    savedScroll = getScrollY();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 记录自己滚动的高度
                int scrls = getScrollY();
                // 滚动的高度大于SLOP值的时候，按钮隐藏（可以微调）
                if (scrls - savedScroll > 10) {
                    // SLOP 可以调整
                    if (buttonIsShow) {
                        // The flag flips before animating, so further callbacks in the same
                        // direction do not restart the animation.
                        buttonIsShow = false;
                        downAnimation();
                    }
                } else if (savedScroll - scrls > 10) {
                    if (!buttonIsShow) {
                        buttonIsShow = true;
                        upAnimation();
                    }
                }
                // The baseline moves on every callback, so the 10-pixel threshold applies per
                // callback: going from 100 to 115 in one callback hides the button, but three
                // steps of 5 do not.
                savedScroll = scrls; // 重置滚动值
            }
        });
        courseInquire.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline shows a toast; an unknown or empty-named contact triggers a 752 lookup
                // whose success opens the chat; otherwise the chat opens at once.
                if (!FuncUtil.isNetworkAvailable(mContext)) {
                    DialogUtil.showToast(mContext.getResources().getString(R.string.error_4), getActivity());
                    return;
                }
                if (freebao == null || freebao.getNickname().equals("")){
                    freebaoService.getFeedbackService();
                }else{
                    chatwithfreebao();
                }
            }
        });

    }

    private void chatwithfreebao() {
        TUIKitUtils.openChatActivity(mContext, 1, String.valueOf(freebao.getUserId()),freebao.getNickname());
    }

    /**
     * Estimates the offset by assuming every row has the first visible child's height: first
     * visible position 3, rows of 80 px and a top of -20 give 20 + 240 = 260. It returns 0 before
     * any child exists, and the header counts as a position.
     */
    public int getScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    private void upAnimation() {
        // Clickable is restored first; the animation starts viewPositionH below and ends at the
        // original place, kept there by fillAfter.
        courseInquire.setClickable(true);
        courseInquire.clearAnimation();

        TranslateAnimation animation = new TranslateAnimation(0, 0, viewPositionH, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        courseInquire.setAnimation(animation);
    }

    private void downAnimation() {

        courseInquire.clearAnimation();

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, viewPositionH);
        animation.setDuration(200);
        animation.setFillAfter(true);
        courseInquire.setAnimation(animation);

        // A TranslateAnimation moves only the drawn image, so the button would still catch taps at
        // its old place; turning clickable off prevents that while it is hidden.
        courseInquire.setClickable(false);
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(mContext)
                .inflate(R.layout.course_intro_header, null);
        listView.addHeaderView(headerView);
    }

    protected void refresh() {
        requestData();
    }

    private void requestData() {
        // When offline or a request is already running, the refresh indicator is closed at once so
        // the pull-to-refresh view does not stay waiting.
        if (!FreebaoHttpService.isNetworkAvailable(mContext)) {
            listView.onRefreshFinish();
            return;
        }
        if (!isLoading) {
            isLoading = true;
            freebaoService.getCourseIntroData();
        } else {
            listView.onRefreshFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }

    @Override
    public void onSuccess(Object... args) {
        // args[0] holds the business code as text; args[1] is a list whose first element is a map
        // with the payload.
        int bizCode = Integer.valueOf(args[0].toString());
        if (bizCode == 785) {
            isLoading = false;
            listView.onRefreshFinish();
            ArrayList receiveDataList = (ArrayList<?>) args[1];
            HashMap<String, Object> map = (HashMap<String, Object>) receiveDataList
                    .get(0);
            ArrayList<CourseIntroInfo> mList = (ArrayList<CourseIntroInfo>) map.get("datas");
            // A null or empty result keeps the current entries, such as cached ones, rather than
            // blanking the list.
            if (mList != null && mList.size() > 0) {
                mDataList.clear();
                mDataList.addAll(mList);
            }
            mAdapter.notifyDataSetChanged();
        } else if (bizCode == 752) {
            ArrayList receiveData = (ArrayList<?>) args[1];
            HashMap<String, Object> map = (HashMap<String, Object>) receiveData.get(0);
            String userId = map.get("userId").toString();
            String nickName = map.get("nickName").toString();
            String facePath = map.get("facePath").toString();
            // Reuses the existing UserInfo when there is one, then opens the chat straight away
            // with the received account.
            if (null == freebao) freebao = new UserInfo();
            freebao.setNickname(nickName);
            freebao.setUserId(Long.valueOf(userId));
            freebao.setFacePath(facePath);
            chatwithfreebao();
        }

    }

    @Override
    public void onException(Object... args) {
        int bizCode = Integer.valueOf(args[0].toString());
        // Only course requests are handled here, by resetting the loading state; a failed 752
        // lookup changes nothing.
        if (bizCode == 785) {
            isLoading = false;
            listView.onRefreshFinish();
        }
    }

    @Override
    public void onError(Object... args) {
        int bizCode = Integer.valueOf(args[0].toString());
        if (bizCode == 785) {
            isLoading = false;
            listView.onRefreshFinish();
        }
    }

    /**
     * Posted from DbReadThread so view setup runs on the handler's thread after the cache has been
     * read.
     */
    private Runnable initDataTask = new Runnable() {
        @Override
        public void run() {
            initData();
        }
    };

    @Override
    public void onUpdateUI(Object... args) {

    }
}
