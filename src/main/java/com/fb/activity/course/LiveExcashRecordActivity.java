/*
 * Shows a paged list of trade records fetched with getTradeHistory (request id 748), with
 * pull-to-refresh and load-more when the list is scrolled to the bottom. The scroll listener,
 * refresh, reqeustData and the callbacks share pageIndex, totalPage and isLoading, which allow one
 * request at a time. A page-1 response resets totalPage and replaces the list, while later pages
 * append. Callbacks that arrive after onDestroy are ignored through isActive.
 */
package com.fb.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.course.LiveCashRecordAdapter;
import com.fb.bean.fbcollege.Trade;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveExcashRecordActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private Button backBtn;
    private TextView title;

    private PullToRefreshListView2 listView;

    private List<Trade> mDataList = new ArrayList<>();
    private LiveCashRecordAdapter adapter;

    /**
     * True from sending a request until its 748 callback arrives; while set, further requests are
     * refused.
     */
    private boolean isLoading = false;

    /**
     * 1-based number of the page last asked for; callers advance it first and it is rolled back
     * when no request is sent or the request fails.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 10;
    /**
     * Stays 0 until the first page arrives, so before then scrolling to the bottom never loads
     * more.
     */
    private int totalPage = 0;
    private FreebaoService freebaoService;

    private boolean isActive = false;//平台提现记录是否激活
    private View noContentLayout;
    private TextView cashTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_livecash_record_layout);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // With isActive false, any callback still on its way returns at once instead of touching
        // the views or the nulled service.
        isActive = false;
        freebaoService = null;
        super.onDestroy();
    }

    private void initView() {
        isActive = true;
        backBtn = (Button) findViewById(R.id.button_cancel);
        backBtn.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.tv_title_name);
        cashTxt = (TextView) findViewById(R.id.cash_txt);
        cashTxt.setText(String.format(getString(R.string.live_txt3_2), 0));
        title.setText(R.string.live_txt3_1);
        listView = (PullToRefreshListView2) findViewById(R.id.list_view);

        noContentLayout = findViewById(R.id.no_content_layout);

    }

    private void initData() {
        backBtn.setOnClickListener(this);
        freebaoService = new FreebaoService(this, this);
        adapter = new LiveCashRecordAdapter(this, mDataList);
        listView.setAdapter(adapter);
        listView.removeFooterView();
        // The first request, for page 1, is sent before the scroll and refresh listeners are
        // attached.
        reqeustData();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当滑到底部的时候
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getFirstVisiblePosition() + view.getChildCount() >= view.getCount()) {
                    //当滑到底部的时候，pageindex累加，进行下一页请求。
                    pageIndex++;
                    // E.g. totalPage 3 and pageIndex 3: it becomes 4, which is over the limit, so
                    // no request is sent.
                    if (pageIndex <= totalPage) {
                        reqeustData();

                    } else {
                        // Undoes the advance so pageIndex again matches the last page loaded.
                        pageIndex--;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void reqeustData() {
        if (!isLoading) {
            isLoading = true;
            freebaoService.getTradeHistory(pageIndex + "", PAGE_SIZE + "");
        } else {
            // Undoes the caller's advance and ends the refresh indicator, since the running
            // request will still deliver its own page.
            pageIndex--;
            listView.onRefreshFinish();
        }
    }


    private void refresh() {
        // While a request is running, a pull only stops the indicator and leaves pageIndex
        // unchanged.
        if (isLoading) {
            listView.onRefreshFinish();
            return;
        }
        // Restarting at page 1 makes the response clear the list and read totalPage again.
        pageIndex = 1;
        reqeustData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
        }

    }

    /**
     * 判断是否无现金流转记录。
     */
    private void showNoContent() {
        // When the list is empty the placeholder is shown and the cash text is hidden; otherwise
        // the reverse.
        if (mDataList == null || mDataList.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
            cashTxt.setVisibility(View.GONE);
        } else {
            noContentLayout.setVisibility(View.GONE);
            cashTxt.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onSuccess(Object... params) {
        if (!isActive) {
            return;
        }
        int ids = Integer.valueOf((params[0].toString()));
        if (ids == 748) {
            // The flag is cleared before the response is parsed, so the next scroll or pull can
            // send a request.
            isLoading = false;
            listView.onRefreshFinish();
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> responseList = (ArrayList<HashMap<String, Object>>) params[1];
            @SuppressWarnings("unchecked")
            ArrayList<Trade> orders = (ArrayList<Trade>) responseList.get(0).get("tradeList");
            int curPage = Integer.valueOf(responseList.get(0).get("pageIndex").toString());
            // totalPage is read only from page 1; later pages just append their trades to
            // mDataList.
            if (curPage == 1) {
                totalPage = Integer.valueOf(responseList.get(0).get("totalPage").toString());
                mDataList.clear();
            }
            mDataList.addAll(orders);
            adapter.notifyDataSetChanged();
            showNoContent();
        }
    }

    @Override
    public void onException(Object... params) {
        if (!isActive) {
            return;
        }
        int ids = Integer.valueOf((params[0].toString()));
        if (ids == 748) {
            showNoContent();
            listView.onRefreshFinish();
            isLoading = false;
            // Rolls back the page that failed, so the next scroll to the bottom asks for the same
            // page again.
            pageIndex--;
        }
        // The toast is shown for every request id, not only 748.
        DialogUtil.showToast(params[1].toString(), this);

    }

    /**
     * Handles a failure the same way as onException: it resets the loading state, rolls back the
     * page and shows params[1] as a toast.
     */
    @Override
    public void onError(Object... params) {
        if (!isActive) {
            return;
        }
        int ids = Integer.valueOf((params[0].toString()));
        if (ids == 748) {
            showNoContent();
            listView.onRefreshFinish();
            isLoading = false;
            pageIndex--;
        }
        DialogUtil.showToast(params[1].toString(), this);

    }

    @Override
    public void onUpdateUI(Object... params) {

    }

}
