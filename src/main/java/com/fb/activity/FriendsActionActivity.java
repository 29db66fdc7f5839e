/*
 * Shows friend activity items in a pull-to-refresh list, filled first from a local cache and then
 * from FreebaoService in pages of 40. requestData is the only caller of getFriendsAction and uses
 * isLoading so one request is out at a time; a refresh sets pageIndex to 1, and scrolling to the
 * end raises it while pageIndex is below totalPage. For callbacks whose first argument reads 708,
 * onSuccess replaces or extends the list, shows the empty layout when page 1 is empty and caches
 * page 1, while onException and onError undo the page step and release the lock. getTime and
 * lastShowTime turn timestamp strings into approximate minute counts and "time ago" text.
 */
package com.fb.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fb.R;
import com.fb.adapter.FriendsActionListAdapter;
import com.fb.bean.friendAction.FriendPostAction;
import com.fb.bean.friendAction.FriendsAction;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.view.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 好友动态 Activity
 */
public class FriendsActionActivity extends TitlebarActivity implements IFreebaoCallback{
    
    /**
     * Read only from first-page responses; until one arrives it stays 0, so reaching the list end
     * requests nothing.
     */
    private int totalPage;
    private PullToRefreshListView2 friendListView;
    //界面数据请求控制服务
    private FreebaoService freebaoService;
    /**
     * One-based page to request next; failures step it back, and noContentForError reads it to
     * tell a first-page failure.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 40;
    private ProgressBar progressBar;
    /**
     * True from requestData until a 708 callback arrives; while set, further requests and
     * refreshes are dropped.
     */
    private boolean isLoading = false;
    private ArrayList<FriendsAction> listItems;//好友动态列表信息
    private FriendsActionListAdapter adapter;//列表Adapter

    private View noContentLayout;//无内容显示布局
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_friends_action);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        initViews();
        initData();
    }
    
    @Override
    protected void onDestroy() {
        freebaoService = null;
        super.onDestroy();
    }

    /**
     * 初始化控件及绑定监听器
     */
    @Override
    protected void initViews() {
        super.initViews();
        //无内容显示布局
        noContentLayout = findViewById(R.id.no_content_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_right);
        friendListView = (PullToRefreshListView2) findViewById(R.id.friend_lv);
        friendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Index just past the last visible row, e.g. first visible 35 with 6 children
                    // gives 41, which meets a count of 41 and counts as the end of the list.
                    int lastIndex = view.getFirstVisiblePosition() + view.getChildCount();
                    if (lastIndex >= friendListView.getCount()) {
                        // Incremented only when no request is pending and a further page exists.
                        if (!isLoading && pageIndex < totalPage) {
                            pageIndex++;
                            requestData();
                        }
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
    
    /**
     * 显示progressbar
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭progressbar
     */
    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        tvTitle.setText(R.string.activity_title);
        freebaoService = new FreebaoService(FriendsActionActivity.this, this);
        // The list starts from cached items so something shows before the first response; the
        // adapter is given this list, and onSuccess edits it in place and then calls
        // notifyDataSetChanged.
        listItems = DictionaryOpenHelper.getFriendsActionCache(this);
        adapter = new FriendsActionListAdapter(this, listItems);
        friendListView.setAdapter(adapter);
        friendListView.removeFooterView();
        friendListView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 unless a request is pending; the first-page response
                // clears the list.
                if (isLoading) {
                    return;
                }
                pageIndex = 1;
                requestData();
            }
        });
        // The first load asks for page 1, since pageIndex starts there.
        requestData();
    }

    private void requestData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Page number and size go to the service as strings.
        freebaoService.getFriendsAction(pageIndex + "", PAGE_SIZE + "");
    }

    /**
     * 按照时间大小进行排序，从大到小
     */
    private void sortCommentOrLikeByTime(List<FriendPostAction> list) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, new Comparator<FriendPostAction>() {
                @Override
                public int compare(FriendPostAction p1, FriendPostAction p2) {
                    long d1 = getTime(p1.getCreateTime());
                    long d2 = getTime(p2.getCreateTime());
                    // Positive when p2 is newer, so newer items sort first.
                    return (int) (d2 - d1);
                }
            });
        }
    }

    /**
     * 将时间优化为仅仅保留年月日时分，方便计算，不需要秒
     */
    private long getTime(String createTime) {
        // Expects the date as the first 10 characters and hour:minute as the last 5, as in the
        // "yyyy-MM-dd HH:mm" pattern used by lastShowTime; nothing may follow the minutes.
        String createDate = createTime.substring(0, 10);
        String createHourMin = createTime.substring(createTime.length() - 5);
        String[] cd = createDate.split("-");
        String[] chm = createHourMin.split(":");
        // Counts years as 365 days and months as 30 days from a 1970 base, so results are
        // approximate minutes, fit for comparing and subtracting. Example: year offset 1, month 2,
        // day 3 gives 365+60+3 = 428 days; hour 5 and minute 7 then give (428*24+5)*60+7 = 616627.
        long time = (Integer.valueOf(cd[0]) - 1970) * 365 + Integer.valueOf(cd[1]) * 30 + Integer.valueOf(cd[2]);
        time = time * 24 + Integer.valueOf(chm[0]);
        time = time * 60 + Integer.valueOf(chm[1]);
        return time;
    }

    /**
     * 将时间转换为距今多久的显示文本
     */
    @SuppressLint("SimpleDateFormat")
    private String lastShowTime(String createTime) {
        // Formats the current time in the same pattern getTime parses, so both values are counted
        // the same way.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // 获得年月日时分
        long cTime = getTime(currentTime);
        long ctTime = getTime(createTime);
        // 计算时间间隔
        long spaceTime = cTime - ctTime;
        String returnCtTime = "";
        if (spaceTime < 60) {
            returnCtTime = spaceTime + " " + getString(R.string.social_min_ago);
        }
        // 换算化小时
        else if ((spaceTime = spaceTime / 60) < 24) {
            returnCtTime = spaceTime + " " + (spaceTime == 1 ? getString(R.string.social_1_hour_ago) : getString(R.string.social_hour_ago));
        }
        // 化算为天
        else if ((spaceTime = spaceTime / 24) < 30) {
            returnCtTime = spaceTime + " " + (spaceTime == 1 ? getString(R.string.social_1_day_ago) : getString(R.string.social_day_ago));
        }
        // 化算为月
        else if ((spaceTime = spaceTime / 30) < 12) {
            returnCtTime = spaceTime + " " + (spaceTime == 1 ? getString(R.string.social_1_month_ago) : getString(R.string.social_month_ago));
        }
        // 化算为年
        else {
            spaceTime = spaceTime / 12;
            returnCtTime = spaceTime + " " + (spaceTime == 1 ? getString(R.string.social_1_year_ago) : getString(R.string.social_year_ago));
        }
        return returnCtTime;
    }
    
    @Override
    public void onSuccess(Object... obj) {
        if (Integer.valueOf(obj[0].toString()) == 708) {
            hideProgress();
            friendListView.onRefreshFinish();
            @SuppressWarnings("unchecked")
            HashMap<String, Object> resultMap = ((ArrayList<HashMap<String, Object>>) obj[1]).get(0);
            int nowPage = Integer.valueOf(resultMap.get("nowPage").toString());
            @SuppressWarnings("unchecked")
            ArrayList<FriendsAction> list = (ArrayList<FriendsAction>) resultMap.get("items");
            // The page number in the response, not pageIndex, decides whether the list is replaced
            // or appended to.
            if (nowPage == 1) {
                listItems.clear();
            }
            listItems.addAll(list);
            adapter.notifyDataSetChanged();
            // Cleared only after the list is updated, so the next scroll or refresh can fetch
            // again.
            isLoading = false;
            if (nowPage == 1) {
                totalPage = Integer.valueOf(resultMap.get("totalPage").toString());
                // 当第一页数据加载成功时进行判断
                if (list.size() == 0) {
                    // 如果暂未有内容则进行显示
                    noContentLayout.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.GONE);
                }
                // Only the first page is written to the cache, which initData reads on the next
                // start.
                DictionaryOpenHelper.insertFriendsActionCache(list, this);
            }
        }
    }
    
    /**
     * 当请求数据发生异常情况时，处理无任何内容显示
     */
    private void noContentForError() {
        // Callers run this before stepping pageIndex back, so it still names the page that failed.
        if (pageIndex == 1) {
            // 当第一页数据加载失败时进行判断
            if (listItems.size() == 0) {
                // 如果暂未有内容则进行显示
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onException(Object... obj) {
        if (Integer.valueOf(obj[0].toString()) == 708) {
            noContentForError();
            // Undoes the increment made before the request, e.g. page 3 failing leaves 2, so the
            // next scroll to the end asks for page 3 again.
            pageIndex--;
            friendListView.onRefreshFinish();
            hideProgress();
            Toast.makeText(FriendsActionActivity.this, obj[1].toString(), Toast.LENGTH_SHORT).show();
            isLoading = false;
        }
    }

    @Override
    public void onUpdateUI(Object... obj) {
        
    }
    
    /**
     * 网络错误，关闭进度条
     */
    @Override
    public void onError(Object... obj) {
        // Same recovery as onException, without a toast.
        if (Integer.valueOf(obj[0].toString()) == 708) {
            noContentForError();
            pageIndex--;
            friendListView.onRefreshFinish();
            hideProgress();
            isLoading = false;
        }
    }
}
