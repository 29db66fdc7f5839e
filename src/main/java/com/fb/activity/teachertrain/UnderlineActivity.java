/*
 * Shows a paged, pull-to-refresh list of trained teachers fetched through FreebaoService, with a
 * back button. Page replies arrive as code 906 in the IFreebaoCallback methods. onSuccess merges
 * the page into mNoticeEntities, onUpdateUI redraws the list and sets the footer and refresh
 * state, and onError and onException roll back a failed page. isGettingData keeps one page request
 * in flight at a time, and pageIndex tracks the last page asked for.
 */
package com.fb.activity.teachertrain;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fb.R;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnderlineActivity extends SwipeBackActivity implements IFreebaoCallback {

    /**
     * Handed to the adapter in initAction; onSuccess edits it and onUpdateUI notifies the adapter.
     */
    private List<TrainedTeacherInfoEntity> mNoticeEntities = new ArrayList<TrainedTeacherInfoEntity>();

    private UnderlineTeacherAdapter underlineTeacherAdapter = null;

    private PullToRefreshListView2 underline_info_list;

    private Button back_btn;

    private FreebaoService freebaoService = null;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_underline);
        // initStatusBar runs again after every layout change of the decor view.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initView();
        initAction();
    }

    private void initView() {
        underline_info_list = (PullToRefreshListView2) findViewById(R.id.underline_info_list);
        back_btn = (Button) findViewById(R.id.back_btn);
    }

    private boolean isGettingData = false;
    /**
     * 1-based page number. onRefresh resets it, load-more advances it and a failed page rolls it
     * back.
     */
    private int pageIndex = 1;
    private int totalPage;

    private void requestData() {
        if (!isGettingData) {
            isGettingData = true;
            freebaoService.getMyTeacherUnderline(pageIndex, 20);
        }
    }

    /**
     * Status of the last reply handled; the 906 branch of onUpdateUI reads it to decide whether to
     * redraw.
     */
    private boolean success_status;

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... objects) {
        int what = Integer.valueOf(objects[0] + "");
        if (what == 906) {
            HashMap<String, Object> noticeInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            // Cleared before the status check, so a refused page also frees the way for the next
            // request.
            isGettingData = false;
            success_status = (boolean) noticeInfo.get("status");
            if (success_status) {
                totalPage = Integer.valueOf(noticeInfo.get("totalPage") + "");
                // Any page-1 reply replaces the list, refresh or not, so both the initial load and
                // a refresh start from empty; later pages append.
                if (pageIndex == 1) {
                    mNoticeEntities.clear();
                }
                List<TrainedTeacherInfoEntity> datas = (List<TrainedTeacherInfoEntity>)noticeInfo.get("data");
                for (TrainedTeacherInfoEntity hashMap : datas) {
                    mNoticeEntities.add(hashMap);
            }
            }
        } else if (what == 902) {
            HashMap<String, Object> trainingStatusInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            success_status = (boolean) trainingStatusInfo.get("status");
        }
    }

    @Override
    public void onUpdateUI(Object... objects) {
        int what = Integer.valueOf(objects[0] + "");
        if (what == 906) {
            // On a refused page the adapter is not notified and the footer is left as it was.
            if (success_status) {
                underlineTeacherAdapter.notifyDataSetChanged();
                //检测是否有更多
                if (pageIndex < totalPage) {
                    underline_info_list.setPullLoadEnable(true);
                    underline_info_list.showFooter();
                } else {
                    underline_info_list.hideFooter();
                }
            }

            // A refresh ends whatever its answer, so a refused or failed one lets the next pull
            // start. After a refresh the list scrolls back to the first row.
            if (isRefreshing) {
                isRefreshing = false;
                underline_info_list.setSelection(0);
                underline_info_list.onRefreshFinish();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... objects) {
        int what = Integer.valueOf(objects[0] + "");
        // Codes 901 and 902 only record their status; no view reacts to them in this activity.
        if (what == 901) {
            HashMap<String, Object> deleteInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            success_status = (boolean) deleteInfo.get("status");
        } else if (what == 906) {
            isGettingData = false;
            // A load-more that fails gives its page back, so the next one asks for it again.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    @Override
    public void onException(Object... objects) {
        int what = Integer.valueOf(objects[0] + "");
        if (what == 906) {
            isGettingData = false;
            // Same rollback as in onError, and page 1 is never rolled below 1. For example, a
            // failed load-more of page 3 leaves pageIndex at 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    /**
     * Cleared only by the 906 branch of onUpdateUI. A failed or thrown refresh keeps it set until
     * a later 906 update arrives.
     */
    private boolean isRefreshing = false;

    @SuppressWarnings("deprecation")
    private void initAction() {
        underlineTeacherAdapter = new UnderlineTeacherAdapter(UnderlineActivity.this, mNoticeEntities);
        underline_info_list.setAdapter(underlineTeacherAdapter);
        underline_info_list.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced and then rolled back when it passes totalPage or a request
                // is already running.
                pageIndex++;
                if (pageIndex <= totalPage && !isGettingData) {
                    requestData();
                } else {
                    pageIndex--;
                }
            }
        });
        underline_info_list.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // If a request is already running, requestData does nothing, so the refresh waits
                // on that reply instead of sending its own.
                pageIndex = 1;
                isRefreshing = true;
                requestData();
            }
        });
        underline_info_list.setPullLoadEnable(true);
        freebaoService = new FreebaoService(this, this);
        // The initial load goes straight to FreebaoService without setting isGettingData. Its
        // reply arrives with pageIndex 1, so it fills the empty list.
        freebaoService.getMyTeacherUnderline(1, 20);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressWarnings("unused")
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 4 rows of 50px with a 1px
        // divider give 200 + 3 = 203px, and zero rows give minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
