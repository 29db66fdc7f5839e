/*
 * Shows a pull-to-refresh list of course introductions, first filled from a local database cache
 * on a background thread and then replaced by a server response delivered through the
 * IFreebaoCallback methods. The cache thread posts initDataTask to the main thread, which builds
 * the header, adapter and service, sends the first request and wires every listener, so none of
 * these exist until that task has run. A floating inquiry button slides away when the list scrolls
 * down and slides back when it scrolls up. Tapping the button opens a chat, first fetching the
 * contact's details from the server if none are held.
 */
package com.fb.fragment.college;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.chat.NewChatActivity;
import com.fb.activity.course.CourseDetialActivity;
import com.fb.adapter.course.CourseIntroAdapter;
import com.fb.bean.fbcollege.CourseIntroInfo;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

public class FBCourseFragment extends Fragment implements View.OnClickListener, IFreebaoCallback {

    /**
     * Set when a course request is sent and cleared when its result, exception or error arrives;
     * requestData checks it so requests don't overlap.
     */
    private boolean isLoading = false;

    protected PullToRefreshListView2 listView;

    private ArrayList<CourseIntroInfo> mDataList = new ArrayList<CourseIntroInfo>();

    private CourseIntroAdapter mAdapter;

    private Handler mHandler = new Handler();

    View view;

    private FreebaoService freebaoService;

    private UserInfo freebao;

    private TextView courseInquire;

    /**
     * Last offset from getScrollY, compared on each scroll event to tell which way the list moved.
     */
    private int savedScroll;

    /**
     * Tracks whether the button is in its shown place, so each slide animation starts only on a
     * change of direction.
     */
    private boolean buttonIsShow = true;

    /**
     * Screen y of the inquiry button, captured once after layout and used as the distance the
     * button slides down when hidden.
     */
    private int viewPositionH = 0;

    private Runnable initDataTask = new Runnable() {

        public void run() {
            // The task can run after the fragment has been detached, when getActivity returns null
            // and the views cannot be set up.
            if (getActivity() == null) {
                return;
            }
            initData();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.course_intro_layout, null, false);
        initView(view);
        readDataFromCache();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posting defers the read until after layout, when getLocationOnScreen reports the real
        // position; the zero check keeps the first value captured.
        courseInquire.post(new Runnable() {

            @Override
            public void run() {
                if (viewPositionH == 0) {
                    int[] location = new int[2];
                    courseInquire.getLocationOnScreen(location);
                    viewPositionH = location[1];
                }
            }
        });
    }

    private void readDataFromCache() {
        new DbReadThread().start();
    }

    private class DbReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The cached list replaces mDataList before initData hands it to the adapter, so the
            // adapter and later refreshes share this list object.
            mDataList = DictionaryOpenHelper.getCourseIntroCache(getActivity());
            // initData touches views, so it is posted to the main-thread handler instead of being
            // called on this thread.
            mHandler.post(initDataTask);
        };
    }

    @Override
    public void onDestroy() {
        // Drops a queued initDataTask so the list is not built after the fragment is destroyed.
        mHandler.removeCallbacks(initDataTask);
        freebaoService = null;
        super.onDestroy();
    }

    private void initView(View view) {
        listView = (PullToRefreshListView2) view.findViewById(R.id.course_info_listview);
        courseInquire = (TextView) view.findViewById(R.id.course_inquire);
    }

    private void initData() {
        addHeaderView();
        mAdapter = new CourseIntroAdapter(getActivity(), mDataList);
        listView.setAdapter(mAdapter);
        // requestData and the button's click handler both use freebaoService, so they work only
        // after this line has run.
        freebaoService = new FreebaoService(getActivity(), this);
        requestData();

        listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {

            public void onRefresh() {
                refresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // Records the offset as a finger-driven scroll starts, so the first onScroll
                    // compares against the starting point.
                    savedScroll = getScrollY();
                    break;

                default:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int currentScroll = getScrollY();

                // A change of more than 10 pixels counts as movement: saved 100 and current 115
                // give 15, a downward scroll, so the button hides. Smaller changes keep the
                // button's state but still update savedScroll.
                if ((currentScroll - savedScroll) > 10) {

                    if (buttonIsShow) {
                        buttonIsShow = false;
                        downAnimation();
                    }

                } else if ((savedScroll - currentScroll) > 10) {

                    if (!buttonIsShow) {
                        buttonIsShow = true;
                        upAnimation();
                    }
                }
                savedScroll = currentScroll;
            }
        });

        courseInquire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no contact details held, the service is asked for them; the success handler
                // for request code 752 then fills freebao and opens the chat, so later taps go
                // straight to chatwithfreebao.
                if (freebao == null || freebao.getNickname().equals("")) {
                    freebaoService.getFeedbackService();
                } else {
                    chatwithfreebao();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only non-negative ids are handled, and the id is used directly as the index into
                // mDataList, so it must match the item's place in that list.
                if (id >= 0) {
                    int realPosition = (int) id;
                    String imagePics = mDataList.get(realPosition).getCourseDetialPath();
                    if (!TextUtils.isEmpty(imagePics)) {
                        // The detail path is a comma-separated list: "a.jpg,b.jpg" becomes two
                        // maps, each holding one path under "imagePath", which are passed to the
                        // detail screen.
                        String[] picArray = imagePics.split(",");
                        ArrayList<HashMap<String, Object>> photolist = new ArrayList<HashMap<String, Object>>(0);
                        HashMap<String, Object> data;
                        for (int i = 0; i < picArray.length; i++) {
                            data = new HashMap<String, Object>();
                            data.put("imagePath", picArray[i]);
                            photolist.add(data);
                        }
                        Intent intent = new Intent(getActivity(), CourseDetialActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photolist", photolist); // 传递的集合
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                    } else {
                        DialogUtil.showToast(getActivity().getResources().getString(R.string.cg_not_related_content), getActivity());
                    }
                }
            }
        });
    }

    /**
     * Needs freebao with its nickname, user id and face path set; the nickname fills both the
     * "nickname" and "name" extras.
     */
    private void chatwithfreebao() {
        Intent intentFeedBack = new Intent(getActivity(), NewChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("nickname", freebao.getNickname());
        bundle.putString("name", freebao.getNickname());
        bundle.putString("userid", freebao.getUserId().toString());
        bundle.putString("facePath", freebao.getFacePath());
        bundle.putBoolean("isGroup", false);
        intentFeedBack.putExtras(bundle);
        startActivity(intentFeedBack);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Estimates the scroll offset by treating every row as the first visible child's height: first
     * visible position 3, height 100 and top -40 give 40 + 300 = 340. Returns 0 when no rows are
     * laid out.
     */
    public int getScrollY() {
        int scrollY = 0;
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = firstChild.getTop();
            scrollY = -top + firstVisiblePosition * firstChild.getHeight();
        }
        return scrollY;
    }

    private void upAnimation() {
        courseInquire.setClickable(true);
        courseInquire.clearAnimation();
        // Slides from viewPositionH below its place back to its layout position; fillAfter keeps
        // it there when the animation ends.
        TranslateAnimation upAnimation = new TranslateAnimation(0.0f, 0.0f, viewPositionH, 0.0f);
        upAnimation.setDuration(200);
        upAnimation.setFillAfter(true);
        courseInquire.setAnimation(upAnimation);
    }

    private void downAnimation() {
        courseInquire.clearAnimation();
        TranslateAnimation downAnimation = new TranslateAnimation(0.0f, 0.0f, 0, viewPositionH);
        downAnimation.setDuration(200);
        downAnimation.setFillAfter(true);
        courseInquire.setAnimation(downAnimation);
        // View animations move only the drawing, so the hidden button is made unclickable to keep
        // taps at its layout position from reaching it.
        courseInquire.setClickable(false);
    }

    private void addHeaderView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.course_intro_header, null);
        listView.addHeaderView(v);
    }

    protected void refresh() {
        requestData();
    }

    private void requestData() {
        // Without a network, the refresh indicator is closed at once and nothing is requested.
        if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
            listView.onRefreshFinish();
            return;
        }
        if (!isLoading) {
            freebaoService.getCourseIntroData();
            isLoading = true;
        } else {
            // A request is already running, so only the indicator is closed; that request's result
            // still updates the list.
            listView.onRefreshFinish();
        }
    }

    public void onResume() {
        super.onResume();
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    public void onUpdateUI(Object... param) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... param) {
        // param[0] carries the request code and param[1] a list of result maps.
        switch (Integer.valueOf(param[0].toString())) {
        case 752:
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) param[1];
            // Contact details come from the first map; "userId", "nickName" and "facePath" must
            // all be present because each value is converted with toString.
            HashMap<String, Object> map = list.get(0);
            String userId = map.get("userId").toString();
            String nickname = map.get("nickName").toString();
            String facePath = map.get("facePath").toString();
            if (freebao == null) {
                freebao = new UserInfo();
            }
            freebao.setNickname(nickname);
            freebao.setUserId(Long.valueOf(userId));
            freebao.setFacePath(facePath);
            chatwithfreebao();
            break;

        case 785:
            // Clears the flag and closes the indicator before parsing, so a later pull can request
            // again.
            isLoading = false;
            listView.onRefreshFinish();
            ArrayList<HashMap<String, Object>> clist = (ArrayList<HashMap<String, Object>>)param[1] ;
            HashMap<String, Object> dataMap = clist.get(0);
            ArrayList<CourseIntroInfo> datas = (ArrayList<CourseIntroInfo>) dataMap.get("datas");
            // A missing or empty result keeps the current rows, which may be cached ones; the
            // adapter is notified either way.
            if (datas != null && datas.size() > 0) {
                mDataList.clear();
                mDataList.addAll(datas);
            }
            mAdapter.notifyDataSetChanged();

            break;
        default:
            break;
        }
    }

    @Override
    public void onException(Object... param) {
        // Only course requests reset state here; a failed contact request changes nothing, so the
        // tap simply opens no chat.
        switch (Integer.valueOf(param[0].toString())) {
        case 785:
            isLoading = false;
            listView.onRefreshFinish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onError(Object... param) {
        // Same reset as onException, so an error on a course request does not leave isLoading set
        // and block later refreshes.
        switch (Integer.valueOf(param[0].toString())) {
        case 785:
            isLoading = false;
            listView.onRefreshFinish();
            break;

        default:
            break;
        }
    }
}
