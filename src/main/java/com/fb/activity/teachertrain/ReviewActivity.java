/*
 * Recruitment screen that lists teachers page by page, adds one by id, and deletes one after a
 * confirmation dialog. All server work goes through FreebaoService, and replies come back tagged
 * 903, 905 or 908. A 905 reply carries a page of the list, a successful 903 reply reloads page 1
 * and puts its first item on top, and a successful 908 reply removes an entry. Shared flags
 * coordinate these: isGettingData blocks overlapping page loads, isRefreshing marks a
 * pull-to-refresh, and isAdding and addPending manage the reload after an add. Each of the three
 * replies writes success_status, and onUpdateUI reads it.
 */
package com.fb.activity.teachertrain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.swipelayout.SwipeLayoutManager;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ReviewActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {
    private PullToRefreshListView2 training_notice_list = null;
    private Button add_teacher_btn = null;
    private EditText freebaoid_et;
    private EditText remarks_et;
    private TextView actionbar_title;
    private Button back_btn;
    /**
     * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged,
     * as in onUpdateUI and the 908 path.
     */
    private List<TrainingInfoEntity> mNoticeEntities = new LinkedList<>();
    private ReviewTeacherAdapter trainingNoticeAdapter = null;
    //Service相关
    private FreebaoService freebaoService = null;
    private boolean isGettingData = false;
    private boolean isRefreshing = false;
    /**
     * Page numbers start at 1; onLoadMore moves the page up and a refresh resets it to 1.
     * totalPage stays 0 until the first successful 905 reply.
     */
    private int pageIndex = 1;
    private int totalPage;
    private boolean success_status;
    /**
     * True while the next 905 reply is the reload after an add, so that reply inserts one item at
     * the front instead of appending a page.
     */
    private boolean isAdding = false;
    /**
     * Records an add that succeeded while a page load was running; the 905 handler starts the
     * reload once that load has finished.
     */
    private boolean addPending = false;
    //删除相关
    private YesNoDialog yesNoDialog;
    /**
     * Id of the entry whose deletion was last confirmed; the 908 success path removes the list
     * item with this id.
     */
    private int current_recruitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        // initStatusBar runs again after every layout change of the decor view, not just once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });

        initView();
        initAction();
    }

    protected boolean isStatusBar() {
        return true;
    }

    private void initView() {
        training_notice_list = (PullToRefreshListView2) findViewById(R.id.training_info_list);
        add_teacher_btn = (Button) findViewById(R.id.add_teacher);
        freebaoid_et = (EditText) findViewById(R.id.freebaoid_et);
        remarks_et = (EditText) findViewById(R.id.remarks_et);

        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("RECRUITMENT");

        back_btn = (Button) findViewById(R.id.back_btn);
    }

    /**
     * Blocks overlapping page requests. The flag clears when a 905 reply, error or exception arrives.
     */
    private void requestData() {
        if (!isGettingData) {
            isGettingData = true;
            // Always asks for 20 items per page.
            freebaoService.getMyTeacherRecruitInfo(pageIndex, 20);
        }
    }

    private void initAction() {
        new TrainingInfoEntity();
        trainingNoticeAdapter = new ReviewTeacherAdapter(this, mNoticeEntities);
        training_notice_list.setAdapter(trainingNoticeAdapter);
        training_notice_list.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advance first, then step back if past the last page or while a request is in
                // flight. With totalPage 3 and pageIndex 3 it goes to 4, then back to 3, and no
                // request is sent. Before the first reply totalPage is 0, so nothing loads.
                pageIndex++;
                if (pageIndex <= totalPage && !isGettingData) {
                    requestData();
                } else {
                    pageIndex--;
                }
            }
        });
        training_notice_list.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                pageIndex = 1;
                requestData();
            }
        });
        training_notice_list.setPullLoadEnable(true);

        freebaoService = new FreebaoService(this, this);
        // The first page is requested directly, not through requestData, so isGettingData stays
        // false during this request.
        freebaoService.getMyTeacherRecruitInfo(1, 20);

        add_teacher_btn.setOnClickListener(this);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the list height to the sum of all row heights plus the dividers between them. Each row
     * is built fresh with getView(i, null, ...) and measured without limits. For example, three
     * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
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
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_teacher:
                String freebaoId = freebaoid_et.getText().toString().trim();
                String remarks = remarks_et.getText().toString().trim();
                // After trim, a blank id sends nothing; remarks may be empty.
                if (TextUtils.isEmpty(freebaoId)) {
                    return;
                }
                freebaoService.addTeacherRecruit(freebaoId, remarks);
                break;
            default:
                break;
        }
    }

    /*
     * 错误信息
     */
    @Override
    public void onException(Object... params) {
        // Only a 905 exception is handled: it releases the page-load lock and ends a running
        // refresh so that a new load can start.
        if (Integer.valueOf(params[0].toString()) == 905) {
            isGettingData = false;
            if (isRefreshing) {
                isRefreshing = false;
                training_notice_list.onRefreshFinish();
            }
        }
    }

    /*
     * 错误信息
     */
    @Override
    public void onError(Object... params) {
        switch (Integer.valueOf(params[0].toString())) {
            case 903:
                HashMap<String, Object> hashMap1 = (HashMap<String, Object>) ((ArrayList) params[1]).get(0);
                success_status = (Boolean) hashMap1.get("status");
                if (!success_status) {
                    // Only error codes 512, 275 and 802 show a toast; any other code fails
                    // silently.
                    int errorCode = Integer.valueOf(hashMap1.get("errorCode").toString());
                    if (errorCode == 512) {
                        Toast.makeText(this, getResources().getString(R.string.teacher_has_been_recruited), Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 275) {
                        Toast.makeText(this, getResources().getString(R.string.teacher_not_exist), Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 802) {
                        Toast.makeText(this, getResources().getString(R.string.cannot_add_yourself), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 908:
                HashMap<String, Object> hashMap2 = (HashMap<String, Object>) ((ArrayList) params[1]).get(0);
                success_status = (Boolean) hashMap2.get("status");
                if (!success_status) {
                    int errorCode = Integer.valueOf(hashMap2.get("errorCode").toString());
                    // Only error code 802 gets a message; the list is left as it is.
                    if (errorCode == 802) {
                        Toast.makeText(this, getResources().getString(R.string.recruit_teacher_cannot_be_deleted), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 905:
                // Same cleanup as in onException, so a failed page load does not leave
                // isGettingData set.
                isGettingData = false;
                if (isRefreshing) {
                    isRefreshing = false;
                    training_notice_list.onRefreshFinish();
                }
                break;
            default:
                break;
        }
    }

    /*
     * 刷新代码
     */
    @Override
    public void onUpdateUI(Object... params) {
        switch (Integer.valueOf(params[0].toString())) {
            case 905:
                // success_status holds whatever the last 903, 905 or 908 reply set, and the list
                // is redrawn only when it is true.
                if (success_status) {
                    SwipeLayoutManager.getInstance().clearCurrentLayout();
                    trainingNoticeAdapter.notifyDataSetChanged();
                    // The footer shows while more pages remain: page 2 of 3 shows it, and page 3
                    // of 3 hides it.
                    if (pageIndex < totalPage) {
                        training_notice_list.setPullLoadEnable(true);
                        training_notice_list.showFooter();
                    } else {
                        training_notice_list.hideFooter();
                    }
                    if (isRefreshing) {
                        isRefreshing = false;
                        training_notice_list.onRefreshFinish();
                    }
                }
                break;
        }
    }

    /*
     * 成功返回
     */
    @Override
    public void onSuccess(Object... params) {
        switch (Integer.valueOf(params[0].toString())) {
            case 905:
                HashMap<String, Object> hashMap = (HashMap<String, Object>) ((ArrayList) params[1]).get(0);
                // Cleared before the status is checked, so a failed reply also frees the lock.
                isGettingData = false;
                success_status = (Boolean) hashMap.get("status");
                if (success_status) {
                    totalPage = Integer.valueOf(hashMap.get("totalPage").toString());
                    // Old rows are dropped only when a refresh asks for page 1, so a load-more
                    // reply appends to them.
                    if (isRefreshing && pageIndex == 1) {
                        mNoticeEntities.clear();
                    }
                    List<TrainingInfoEntity> data = (List<TrainingInfoEntity>) hashMap.get("data");
                    if (!isAdding) {
                        for (TrainingInfoEntity entity : data) {
                            mNoticeEntities.add(entity);
                        }
                    } else {
                        // The reload after an add takes only the first item of page 1 and puts it
                        // at the front; the rest of that page is not added again.
                        mNoticeEntities.add(0, data.get(0));
                        isAdding = false;
                    }
                }
                // Runs whether or not this reply succeeded, and starts the reload for an add that
                // came in during this page load; this reload does not set isGettingData.
                if (addPending) {
                    addPending = false;
                    isAdding = true;
                    freebaoService.getMyTeacherRecruitInfo(1, 20);
                }
                break;
            case 903:
                HashMap<String, Object> hashMap1 = (HashMap<String, Object>) ((ArrayList) params[1]).get(0);
                success_status = (Boolean) hashMap1.get("status");
                if (success_status) {
                    // While a page load is running, the reload waits through addPending, so that
                    // page's 905 reply is not treated as the add reload by isAdding.
                    if (isGettingData) {
                        addPending = true;
                    } else {
                        freebaoService.getMyTeacherRecruitInfo(1, 20);
                        isAdding = true;
                    }
                }
                break;
            case 908:
                HashMap<String, Object> hashMap2 = (HashMap<String, Object>) ((ArrayList) params[1]).get(0);
                success_status = (Boolean) hashMap2.get("status");
                if (success_status) {
                    // yesNoDialog is created only in DeleteRecruitListener, so this path depends
                    // on a confirmation dialog having been shown first.
                    yesNoDialog.dismiss();
                    // Removes only the first entry with a matching id; if none matches, the list
                    // is unchanged but the adapter is still notified.
                    for (int i = 0; i < mNoticeEntities.size(); i++) {
                        if (mNoticeEntities.get(i).id == current_recruitId) {
                            mNoticeEntities.remove(i);
                            break;
                        }
                    }
                    trainingNoticeAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    //-----------------内嵌类区--------------------

    /**
     * 删除按钮监听器
     */
    public class DeleteRecruitListener extends DeleteListener {
        /**
         * One listener per teacher id serves both the row's delete label and the dialog's confirm
         * button, and tells them apart by view id.
         */
        public DeleteRecruitListener(int teacher_id) {
            super(teacher_id);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_tv:
                    // A new dialog is made each time and given this listener as its confirm
                    // handler, so confirming reaches the sure_btn branch with the same teacher_id.
                    yesNoDialog = new YesNoDialog(ReviewActivity.this, teacher_id);
                    yesNoDialog.setOnSureListener(this);
                    yesNoDialog.show();
                    break;
                case R.id.sure_btn:
                    // Stored before the request is sent, so the 908 success path knows which entry
                    // to remove.
                    current_recruitId = teacher_id;
                    freebaoService.deleteRecruitTeacher(teacher_id);
                    break;
            }
        }
    }
}
