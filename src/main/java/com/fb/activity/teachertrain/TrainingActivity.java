/*
 * Lists the teachers in the user's training list in a pull-to-refresh view, and lets the user add
 * one by id with remarks, mark one as finished or delete one. FreebaoService sends every request
 * and reports back through the IFreebaoCallback methods, which branch on the request code: 901 for
 * list pages, 902 for an add, 904 for a finish and 907 for a delete. Every branch edits
 * mNoticeEntities in place and then notifies the adapter. The flags isGettingData, isRefreshing,
 * isAdding and addPending order these replies, so a newly added teacher is fetched only after any
 * running page request has come back.
 */
package com.fb.activity.teachertrain;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.swipelayout.SwipeLayoutManager;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 老师培训界面
 */
public class TrainingActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    /**
     * The list handed to the adapter in initAction. Every reply branch edits this list and then
     * calls notifyDataSetChanged.
     */
    private List<TrainingInfoEntity> mNoticeEntities = new ArrayList<TrainingInfoEntity>();

    private TrainingNoticeAdapter trainingNoticeAdapter = null;

    private PullToRefreshListView2 training_notice_list;

    private Button add_teacher_btn;
    private Button back_btn;

    private EditText freebaoid_et;

    private EditText remarks_et;

    private FreebaoService freebaoService = null;

    /**
     * Set just before finishTraining is sent, so the 904 success branch knows which entity to
     * mark.
     */
    private String currentUserId;
    /**
     * Kept as a field so the 907 success branch can dismiss the confirmation dialog that started
     * the delete.
     */
    private YesNoDialog yesNoDialog;

    /**
     * Id of the entry whose delete is in flight; the 907 success branch removes the entity with
     * this id.
     */
    private int current_trainingId;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        // initStatusBar runs again after every layout change of the decor view, not only once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initView();
        initAction();
    }

    private void initView() {
        training_notice_list = (PullToRefreshListView2) findViewById(R.id.training_info_list);
        add_teacher_btn = (Button) findViewById(R.id.add_teacher);
        freebaoid_et = (EditText) findViewById(R.id.freebaoid_et);
        remarks_et = (EditText) findViewById(R.id.remarks_et);
        back_btn = (Button) findViewById(R.id.back_btn);
    }

    private boolean isGettingData = false;
    /**
     * 1-based number of the last requested page. A refresh resets it to 1 and load-more advances
     * it.
     */
    private int pageIndex = 1;
    /**
     * Page count from the latest successful 901 reply. It is 0 until then, so a load-more before
     * the first reply moves pageIndex to 2 and rolls it straight back.
     */
    private int totalPage;

    /**
     * The flag stops overlapping page requests. It is cleared when a 901 response, error or
     * exception arrives.
     */
    private void requestData() {
        if (!isGettingData) {
            isGettingData = true;
            freebaoService.getMyTeacherInfo(pageIndex, 20);
        }
    }

    /**
     * Status of whichever reply was handled last. onSuccess, onError and onUpdateUI all share it,
     * and the 901 branch of onUpdateUI reads it.
     */
    private boolean success_status;

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_teacher:
                // Both inputs are trimmed. An empty id sends nothing and shows no message, and the
                // fields are not cleared after a send.
                String freebaoid = freebaoid_et.getText().toString().trim();
                String remarks = remarks_et.getText().toString().trim();
                if (TextUtils.isEmpty(freebaoid)) {
                    return;
                }
                freebaoService.addTeacherTraining(freebaoid, remarks);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... objects) {
        int what = Integer.valueOf(objects[0] + "");
        // isGettingData is cleared before the status is checked, so even a refused page lets the
        // next request go out.
        if (what == 901) {
            isGettingData = false;
            HashMap<String, Object> noticeInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            success_status = (boolean) noticeInfo.get("status");
            if (success_status) {
                totalPage = Integer.valueOf(noticeInfo.get("totalPage") + "");
                // Only a refresh that asks for page 1 clears the list. The initial load in
                // initAction arrives with isRefreshing false and appends to the empty list.
                if (isRefreshing && pageIndex == 1) {
                    mNoticeEntities.clear();
                }
                List<TrainingInfoEntity> datas = (List<TrainingInfoEntity>) noticeInfo.get("data");
                // A reply fetched for an add inserts only the first entry of page 1 at the top and
                // drops the rest; a normal page is appended whole. For example, list [A, B] and
                // reply [C, A, B] become [C, A, B].
                if (!isAdding) {
                    for (TrainingInfoEntity hashMap : datas) {
                        mNoticeEntities.add(hashMap);
                    }
                } else {
                    mNoticeEntities.add(0, datas.get(0));
                    isAdding = false;
                }
            }
            // An add that succeeded while a page request was running is carried out here, after
            // that page has been merged. It runs whatever status the page reply had.
            if (addPending) {
                addPending = false;
                isAdding = true;
                freebaoService.getMyTeacherInfo(1, 20);
            }
        } else if (what == 902) {
            HashMap<String, Object> addTearcherTrainingInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            success_status = (boolean) addTearcherTrainingInfo.get("status");
            if(success_status)
            {
                // While a page request is in flight, the page-1 fetch is put off through
                // addPending, and the 901 branch above sends it once the running page returns.
                if (isGettingData) {
                    addPending = true;
                } else {
                    isAdding = true;
                    // This fetch goes straight to FreebaoService rather than through requestData,
                    // so isGettingData stays false while it runs.
                    freebaoService.getMyTeacherInfo(1, 20);
                }
            }
        } else if (what == 904) {
            HashMap<String, Object> finishTrainingInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            success_status = (boolean) finishTrainingInfo.get("status");
            if (success_status) {
                // Only the first entity whose userId matches is marked. An entity with a null
                // userId makes equals throw.
                for (int i = 0; i < mNoticeEntities.size(); i++) {
                    if (mNoticeEntities.get(i).userId.equals(currentUserId)) {
                        mNoticeEntities.get(i).trainingStatus = 1;
                        break;
                    }
                }
                trainingNoticeAdapter.notifyDataSetChanged();
            }
        } else if (what == 907) {
            HashMap<String, Object> deleteTrainingInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            success_status = (boolean) deleteTrainingInfo.get("status");
            if (success_status) {
                // The dialog closes only on success. On a refused delete it stays open, and
                // onError shows a toast for the 0x322 case.
                yesNoDialog.dismiss();
                for (int i = 0; i < mNoticeEntities.size(); i++) {
                    // Entities are matched by id against current_trainingId. The loop breaks right
                    // after the first remove, so the index shift that remove causes never matters.
                    if (mNoticeEntities.get(i).id == current_trainingId) {
                        mNoticeEntities.remove(i);
                        break;
                    }
                }
                trainingNoticeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onUpdateUI(Object... objects) {
        int what = Integer.valueOf(objects[0] + "");
        if (what == 901) {
            // The adapter is notified whatever the status, so the list is redrawn whether or not
            // it changed.
            trainingNoticeAdapter.notifyDataSetChanged();
            if (success_status) {
                SwipeLayoutManager.getInstance().clearCurrentLayout();
                //检测是否有更多
                if (pageIndex < totalPage) {
                    training_notice_list.setPullLoadEnable(true);
                    training_notice_list.showFooter();
                } else {
                    training_notice_list.hideFooter();
                }
            }

            // The refresh state ends on every 901 update, even a refused one.
            if (isRefreshing) {
                isRefreshing = false;
                training_notice_list.onRefreshFinish();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... objects) {
        int what = Integer.valueOf(objects[0] + "");
        if (what == 902) {
            HashMap<String, Object> addTeacherTrainingInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            success_status = (boolean) addTeacherTrainingInfo.get("status");
            if(!success_status)
            {
                // Only the four codes below produce a toast; any other error code passes silently.
                int errorCode = Integer.valueOf(addTeacherTrainingInfo.get("errorCode") + "");
                if(errorCode == 0x200) //教员已经被培训过了，不可加入老师的培训名单
                {
                    Toast.makeText(this, getResources().getString(R.string.teacher_has_been_trained), Toast.LENGTH_SHORT).show();
                } else if (errorCode == 0x201) // 教员不需要进行培训 不可加入老师的培训名单
                {
                    Toast.makeText(this, getResources().getString(R.string.teacher_need_not_train), Toast.LENGTH_SHORT).show();
                } else if (errorCode == 0x113) // 不存在的老师
                {
                    Toast.makeText(this, getResources().getString(R.string.teacher_not_exist), Toast.LENGTH_SHORT).show();
                } else if (errorCode == 0x322) // 不能自己添加自己
                {
                    Toast.makeText(this, getResources().getString(R.string.cannot_add_yourself), Toast.LENGTH_SHORT).show();
                }

            }
        } else if (what == 907) {
            HashMap<String, Object> deleteTrainingInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            success_status = (boolean) deleteTrainingInfo.get("status");
            if (!success_status) {
                int errorCode = Integer.valueOf(deleteTrainingInfo.get("errorCode") + "");
                if (errorCode == 0x322) // 培训当中的老师不能删除
                {
                    Toast.makeText(this, getResources().getString(R.string.training_teacher_cannot_be_deleted), Toast.LENGTH_SHORT).show();
                }

            }
        } else if (what == 901) {
            // A failed page also clears the busy flag, but pageIndex keeps the value that
            // load-more advanced it to.
            isGettingData = false;
            if (isRefreshing) {
                isRefreshing = false;
                training_notice_list.onRefreshFinish();
            }
        }
    }

    @Override
    public void onException(Object... objects) {
        // Same cleanup as a 901 error: the busy flag and refresh state are reset, and other
        // request codes are ignored.
        if (Integer.valueOf(objects[0] + "") == 901) {
            isGettingData = false;
            if (isRefreshing) {
                isRefreshing = false;
                training_notice_list.onRefreshFinish();
            }
        }
    }

    /**
     * Set by onRefresh and cleared by the 901 update, error or exception. While it is set, a
     * page-1 reply replaces the list instead of adding to it.
     */
    private boolean isRefreshing = false;

    /**
     * True while the page-1 fetch after an add is outstanding. It makes the next 901 success
     * insert one entry instead of appending the page.
     */
    private boolean isAdding = false;

    /**
     * Marks an add whose page-1 fetch is waiting for the running page request to finish.
     */
    private boolean addPending = false;

    @SuppressWarnings("deprecation")
    private void initAction() {
        // The adapter and listeners are in place before the first fetch is sent, so the first
        // reply finds them ready.
        trainingNoticeAdapter = new TrainingNoticeAdapter(TrainingActivity.this, mNoticeEntities);
        training_notice_list.setAdapter(trainingNoticeAdapter);
        training_notice_list.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced and then rolled back when it would pass totalPage, e.g.
                // totalPage 2 turns 3 back into 2. It is also rolled back while a request is in
                // flight.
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
                // A refresh forces page 1. If a request is already running, requestData sends
                // nothing, and isRefreshing stays set until that request's reply arrives.
                isRefreshing = true;
                pageIndex = 1;
                requestData();
            }
        });
        training_notice_list.setPullLoadEnable(true);
        freebaoService = new FreebaoService(this, this);
        // The first page is fetched directly, bypassing requestData, so isGettingData stays false
        // during this load.
        freebaoService.getMyTeacherInfo(1, 20);
        add_teacher_btn.setOnClickListener(this);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 默认清空edittext焦点
        freebaoid_et.clearFocus();
    }

    @SuppressWarnings("unused")
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, and the height is left untouched.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size with no
            // width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 100px with a 2px
        // divider give 300 + 2 * 2 = 304px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * One listener serves both the row's delete_tv and the confirm button of the YesNoDialog it
     * opens, because it registers itself as that dialog's sure listener. The first click asks for
     * confirmation and the second sends the delete.
     */
    public class DeleteTrainingListener extends DeleteListener {

        public DeleteTrainingListener(int deleteTeacherId) {
            super(deleteTeacherId);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_tv:

                    yesNoDialog = new YesNoDialog(TrainingActivity.this, teacher_id);
                    yesNoDialog.setOnSureListener(this);
                    yesNoDialog.show();
                    break;
                case R.id.sure_btn:
                    // Stored before the request is sent so the 907 success branch can find the
                    // entity to remove.
                    current_trainingId = teacher_id;
                    freebaoService.deleteTrainingTeacher(teacher_id);
                    break;
            }
        }
    }

    /**
     * Finishing training uses the same two-step pattern. training_status opens
     * TrainingCompleteDialog, and sure_btn dismisses the dialog given to the two-argument
     * constructor and sends finishTraining.
     */
    public class FinishTrainingListener implements View.OnClickListener {
        private String userId;
        private Dialog dialog;

        public FinishTrainingListener(String userId2) {
            userId = userId2;
        }

        public FinishTrainingListener(String userId2, Dialog dialog) {
            userId = userId2;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.training_status:
                    new TrainingCompleteDialog(TrainingActivity.this, userId).show();
                    break;
                case R.id.sure_btn:
                    dialog.dismiss();
                    // Recorded before the request so the 904 success branch marks the right
                    // entity.
                    currentUserId = userId;
                    freebaoService.finishTraining(userId);
                    break;
            }
        }

    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // window token and nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
