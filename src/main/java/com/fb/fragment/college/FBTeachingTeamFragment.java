/*
 * Shows a paged, filterable list of the teaching team and opens a teacher's comments page when a
 * row is tapped. onCreateView builds the views, starts the first page request and the category
 * request through FreebaoService, and registers a receiver that swaps in updated entries; results
 * come back through the IFreebaoCallback methods, dispatched on the tag in object[0]. Paging state
 * (pageIndex, totalPage, isLoading, isPending) is shared by requestData and the callbacks: only
 * one team request is in flight, a skipped first-page request is replayed once it ends, and a
 * skipped or failed later page takes back its increment. The category strip filters by course
 * category and the search box by name, and both filters go into every request.
 */
package com.fb.fragment.college;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.fb.R;
import com.fb.activity.course.TeacherComment;
import com.fb.adapter.course.CourseLevelAdapter;
import com.fb.adapter.course.TeachingTeamAdapter;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.data.ErrorCode;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.view.ClearableEditText;
import com.fb.view.HorizontalListView;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教学团队列表
 */
public class FBTeachingTeamFragment extends Fragment implements View.OnClickListener, IFreebaoCallback {
    
    private Context mContext;
    
    protected PullToRefreshListView2 listView;
    
    private FreebaoService freebaoService;
    private TeachingTeamAdapter mAdapter;
    
    private LinearLayout noContent, topLayout;
    
    private ClearableEditText edit_search;
    
    private HorizontalListView teamList;
    
    private CourseLevelAdapter mCategoryAdapter;
    
    /**
     * Runnables posted here run on the looper of the thread that creates the fragment; the
     * category loader uses it to hand its result back from its worker thread.
     */
    private Handler mHandler = new Handler() {
        
    };
    
    private String filterCourse = "";// 按课程搜索
    
    private String filterName = "";// 按名称搜索
    
    /**
     * 1-based page to request next; load-more raises it before requesting, and every skipped or
     * failed request for a later page lowers it again.
     */
    private int pageIndex = 1; // 当前页数
    
    /**
     * Set only from a page-1 response; it stays 0 until the first page arrives, so a load-more
     * before that only hides the footer.
     */
    private int totalPage = 0; // 总页数
    
    /**
     * True from sending a team request until its success, exception or error callback (tag 773)
     * arrives; while true, requestData sends nothing.
     */
    private boolean isLoading = false;
    
    private boolean isPending = false; // a skipped first-page request waits to be sent
    
    private int role = -1; // 角色
    
    /**
     * Sent as the user id in every team request; the value "-1" is sent as "0".
     */
    private String currentId = "-1"; // 教师id或者学生id
    
    /**
     * Rows shown by mAdapter; a page-1 response replaces them and later pages append.
     */
    private ArrayList<TeachingTeamInfo> mDataList = new ArrayList<TeachingTeamInfo>();
    
    /**
     * Category entries keyed by "courseCategory"; index 0 is the "All" entry, which the strip maps
     * to an empty filter. Shared by the cache loader, the 764 callbacks and mCategoryAdapter.
     */
    private ArrayList<HashMap<String, Object>> levels = new ArrayList<HashMap<String, Object>>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.teaching_team_layout, null, false);
        initView(view);
        initData();
        initAction();
        // The receiver is registered on the activity here and unregistered in onDestroy.
        registerBroadcast();
        return view;
    }
    
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("stick_change_info");
        getActivity().registerReceiver(receiver, filter);
    }
    
    private void initAction() {
        // 初始化课程类型筛选
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built on the worker thread and handed over only through mHandler, so the worker
                // thread never touches levels itself.
                final ArrayList<HashMap<String, Object>> cached = new ArrayList<HashMap<String, Object>>();
                // Any failure reading resources or the dictionary cache is swallowed; cached then
                // holds whatever was added before it, possibly nothing, and the check below leaves
                // levels unchanged when it is empty.
                try {
                    // 添加“全部”类型的集合
                    HashMap<String, Object> bean = new HashMap<String, Object>();
                    bean.put("courseCategory", getResources().getString(R.string.cg_comment_all));
                    
                    cached.add(bean);
                    // 读取课程类型并添加到集合中
                    ArrayList<HashMap<String, Object>> categorys = DictionaryOpenHelper.getStudentLevelCache("0",
                            getActivity());
                    if (categorys != null && categorys.size() > 0) {
                        cached.addAll(categorys);
                    }
                } catch (Exception e) {
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache fills levels only while levels holds at most the "All" entry.
                        if (levels.size() <= 1 && !cached.isEmpty()) {
                            // Example: if the 764 response already filled levels with "All" plus 5
                            // categories, the size of 6 keeps the server list and the cached one
                            // is dropped.
                            levels.clear();
                            levels.addAll(cached);
                        }
                        // 课程类型筛选条件适配器
                        mCategoryAdapter = new CourseLevelAdapter(getActivity(), levels);
                        // The adapter is created only here, once the worker has finished, so
                        // mCategoryAdapter stays null until then; the 764 callback checks for
                        // that.
                        teamList.setAdapter(mCategoryAdapter);
                    }
                });
            }
        }).start();
        
        teamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 记录选中的课程类型
                mCategoryAdapter.setSelectPosition(position);
                mCategoryAdapter.notifyDataSetChanged();
                // Position 0 is the "All" entry and clears the category filter; the name filter is
                // kept as it is.
                if (position == 0) {
                    filterCourse = "";
                } else {
                    filterCourse = levels.get(position).get("courseCategory").toString();
                }
                
                // A new filter always restarts from page 1, so onSuccess replaces the rows instead
                // of appending.
                pageIndex = 1;
                requestData(filterCourse, filterName);
            }
        });
    }
    
    /**
     * 广播监听
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("stick_change_info".equals(action)) {
                // 重新设置置顶
                try {
                    // The broadcast carries the updated entry under "info"; every row with the
                    // same teacher id is replaced by it. A missing or wrongly typed extra ends in
                    // the catch before any row is replaced.
                    TeachingTeamInfo bean = (TeachingTeamInfo) intent.getSerializableExtra("info");
                    String teacherId = bean.getTeacherId();
                    for (int i = 0; i < mDataList.size(); i++) {
                        TeachingTeamInfo vo = mDataList.get(i);
                        if (teacherId.equals(vo.getTeacherId())) {
                            int index = mDataList.indexOf(vo);
                            mDataList.set(index, bean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }
        
    };
    
    @Override
    public void onDestroy() {
        // Clearing freebaoService makes requestPending drop any refresh still waiting once the
        // fragment is destroyed.
        freebaoService = null;
        mTextWatcher = null;
        super.onDestroy();
        try {
            // Wrapped in try because the activity may already be gone or the receiver already
            // unregistered, either of which throws.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initView(View view) {
        mContext = getActivity();
        
        topLayout = (LinearLayout)view.findViewById(R.id.top_layout_team);
        
        edit_search = (ClearableEditText)view.findViewById(R.id.edit_search);
        
        listView = (PullToRefreshListView2)view.findViewById(R.id.teaching_team_view);
        
        noContent = (LinearLayout)view.findViewById(R.id.no_content_layout);
        
        teamList = (HorizontalListView)view.findViewById(R.id.course_teacher_team_hlist);
        
    }
    
    /**
     * 展示无内容图标
     */
    private void showNoContent() {
        // Called after every team response and every offline attempt so the empty view follows
        // mDataList.
        if (mDataList.size() > 0) {
            noContent.setVisibility(View.GONE);
        } else {
            noContent.setVisibility(View.VISIBLE);
        }
    }
    
    private void initData() {
        freebaoService = new FreebaoService(getActivity(), this);
        
        // Role 0 uses the teacher id and role 1 the student id; any other role is treated as a
        // student.
        RoleInfo info = new RoleInfo(getActivity());
        role = info.getRole(); // 角色
        if (role == 0) {
            currentId = info.getTeacherId();
        } else if (role == 1) {
            currentId = info.getStudentId();
        } else {
            role = 1;
            currentId = info.getStudentId();
        }
        mAdapter = new TeachingTeamAdapter(getActivity(), mDataList, role, currentId);
        listView.setAdapter(mAdapter);
        listView.setPullLoadEnable(true);
        
        // The footer starts hidden and is shown only by a team response that leaves more pages.
        listView.hideFooter();
        
        // 获取数据
        requestData(filterCourse, filterName);

        // 获取所有等级信息
        freebaoService.getStudentAllLevels(currentId);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // mDataList is indexed by the row id rather than the click index, which relies on
                // the adapter reporting each row's list position as its id.
                int position = (int)id;
                
                Intent intent = new Intent(getActivity(), TeacherComment.class);
                Bundle bundle = new Bundle();
                bundle.putString("teacherId", mDataList.get(position).getTeacherId());
                bundle.putString("commentCount", mDataList.get(position).getCommentCount());
                bundle.putString("teacherface", mDataList.get(position).getFacePath());
                bundle.putString("teachername", mDataList.get(position).getRealName());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });
        
        // 上滑加载更多监听器
        listView.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {
            
            @Override
            public void onLoadMore() {
                
                // Example: with totalPage 3 and pageIndex 3, pageIndex becomes 4, no request is
                // made and the footer is hidden.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    requestData(filterCourse, filterName);
                } else {
                    listView.hideFooter();
                }
            }
        });
        
        // 设置下拉刷新监听器
        listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // 滑动事件监听器
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Each edit restarts the list from page 1 with the new name filter.
        edit_search.addTextChangedListener(mTextWatcher);
    }
    
    protected void refresh() {
        // Asks for page 1 with both current filters; used by pull-to-refresh, the search box and
        // requestPending.
        pageIndex = 1;
        requestData(filterCourse, filterName);
    }
    
    TextWatcher mTextWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable editable) {
            String tempStr = editable.toString();
            // Newlines are stripped from the search text. setText fires afterTextChanged again,
            // and that nested pass finds no newline and does its own refresh. The refresh in this
            // outer pass is then held by isLoading and sent once the first request has finished.
            if (tempStr.contains("\n")) {
                String tempStr2 = tempStr.replaceAll("\n", "");
                edit_search.setText(tempStr2);
            }
            // Read back from the field rather than from tempStr so the text without newlines is
            // used.
            String ss = edit_search.getText().toString();
            filterName = ss;
            refresh();
        }
    };
    
    private void requestData(String courseCategory, String realName) {
        // Offline, no request is sent: the pull and load-more indicators are stopped, and a
        // load-more increment is taken back so the same page is asked for next time.
        if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
            // 显示没有信息的页面
            showNoContent();
            listView.onRefreshFinish();
            listView.stopLoadMore();
            try {
                // The page size is 10; the footer is hidden when fewer than 9 rows are shown.
                // Example: 8 rows gives 9 < 10, hidden; 9 rows gives 10 < 10, left as is.
                if (mDataList.size() + 1 < Integer.parseInt("10")) {
                    listView.hideFooter();
                }
            } catch (Exception e) {
            }
            if (pageIndex != 1) {
                pageIndex = pageIndex - 1;
            }
            return;
        }
        
        if (!isLoading) {
            isLoading = true;
            // Sends role, user id, page size "10", page number and both filters; the reply comes
            // back to onSuccess, onException or onError with tag 773.
            String id = currentId.equals("-1") ? "0" : currentId;
            freebaoService.getTeachingteamData(role, id, "10",
                    pageIndex + "", courseCategory, realName);
        } else {
            // 关闭
            listView.stopLoadMore();
            // The skipped request must not count as a page advance, so the increment is taken back
            // here as well. A skipped first-page request is sent once the current one finishes.
            if (pageIndex != 1) {
                pageIndex = pageIndex - 1;
            } else {
                isPending = true;
            }
        }
        
    }
    
    /**
     * Runs after each team request ends, with isLoading already false, so the refresh it makes is
     * actually sent.
     */
    private void requestPending() {
        if (isPending && freebaoService != null) {
            isPending = false;
            refresh();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onClick(View v) {
        v.getId();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... object) {
        // object[0] holds the request tag and object[1] a list whose first map carries the
        // payload.
        int tag = Integer.valueOf(object[0].toString());
        if (tag == 773) { // 教学团队数据
            isLoading = false;
            listView.onRefreshFinish();
            ArrayList<HashMap<String, Object>> mlist = (ArrayList<HashMap<String, Object>>)object[1];
            HashMap<String, Object> mMap = mlist.get(0);
            int page = Integer.valueOf(mMap.get("curPage").toString());
            // Only a page-1 response resets totalPage and clears the rows; later pages are
            // appended.
            if (page == 1) {
                totalPage = Integer.valueOf(mMap.get("totalPage").toString());
                mDataList.clear();
            }
            
            ArrayList<TeachingTeamInfo> infos = (ArrayList<TeachingTeamInfo>)mMap.get("datas");
            
            mDataList.addAll(infos);
            
            mAdapter.notifyDataSetChanged();
            
            showNoContent();
            
            listView.stopLoadMore();
            
            try {
                // Example: with totalPage 3, pageIndex 1 and 10 rows the footer is shown; at
                // pageIndex 3 it is hidden.
                int length = Integer.parseInt("10");
                if (pageIndex == totalPage || mDataList.size() + 1 < length) {
                    listView.hideFooter();
                } else {
                    listView.showFooter();
                }
            } catch (Exception e) {
            }
            // Comes after isLoading is cleared so a deferred page-1 request passes the check in
            // requestData.
            requestPending();
        } else if (tag == 764) { // 等级信息
            ArrayList<HashMap<String, Object>> mlist = (ArrayList<HashMap<String, Object>>)object[1];
            HashMap<String, Object> mMap = mlist.get(0);
            ArrayList<HashMap<String, Object>> categorys = (ArrayList<HashMap<String, Object>>)mMap.get("levels");
            // 添加“全部”的类型到集合中
            HashMap<String, Object> bean = new HashMap<String, Object>();
            bean.put("courseCategory", mContext.getResources().getString(R.string.cg_comment_all));
            
            // The server list replaces the cached one, with "All" put back at index 0 so strip
            // positions keep matching levels.
            levels.clear();
            levels.add(bean);
            levels.addAll(categorys);
            // The adapter is null if the cache loader has not posted yet; it is then built over
            // this same list, whose size above 1 keeps the cache from replacing it.
            if (mCategoryAdapter != null) {
                mCategoryAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onException(Object... object) {
        try {
            if (mDataList.size() + 1 < Integer.parseInt("10")) {
                listView.hideFooter();
            }
        } catch (Exception e) {
        }
        int tag = Integer.valueOf(object[0].toString());
        // For a failed team request, isLoading is cleared, a load-more increment is taken back and
        // a deferred refresh is sent.
        if (tag == 773) {
            isLoading = false;
            listView.onRefreshFinish();
            if (pageIndex != 1) {
                pageIndex--;
            }
            showNoContent();
            listView.stopLoadMore();
            requestPending();
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... object) {
        // The error code is read from the payload before the tag is checked, so every error
        // callback must carry a parsable errorCode.
        ArrayList<HashMap<String, Object>> mlist = (ArrayList<HashMap<String, Object>>)object[1];
        HashMap<String, Object> mMap = mlist.get(0);
        int error = Integer.valueOf(String.valueOf(mMap.get("errorCode")));
        try {
            if (mDataList.size() + 1 < Integer.parseInt("10")) {
                listView.hideFooter();
            }
        } catch (Exception e) {
        }
        int tag = Integer.valueOf(object[0].toString());
        // Same cleanup as onException for a failed team request.
        if (tag == 773) {
            isLoading = false;
            listView.onRefreshFinish();
            if (pageIndex != 1) {
                pageIndex--;
            }
            showNoContent();
            listView.stopLoadMore();
            requestPending();
        } else if (tag == 764) {
            // 添加“全部”的类型到集合中
            HashMap<String, Object> bean = new HashMap<String, Object>();
            bean.put("courseCategory", getResources().getString(R.string.cg_comment_all));
            
            // On failure, "All" is added only while levels is still empty. The cached categories
            // are kept.
            if (levels.isEmpty()) {
                levels.add(bean);
            }
        } else if (tag == 805) {
            // Tag 805 maps error codes to specific messages; 260 fills the credit value into its
            // text, 6666 builds its text from errorInfo, and other codes use ErrorCode's generic
            // message.
            String resultStr = "";
            String credit = mMap.get("credit").toString();
            ArrayList<String> errorList = (ArrayList<String>)mMap.get("errorInfo");
            if (error == 260) {
                resultStr = String.format(getString(R.string.error_260), credit);
            }
            else if (error == 802) {
                resultStr = getResources().getString(R.string.reserve_cannable_no);
            }
            else if (error == 272) {
                resultStr = getResources().getString(R.string.error_272);
            }
            else if (error == 261) {
                resultStr = getResources().getString(R.string.error_261);
            }
            else if (error == 512) {
                resultStr = getResources().getString(R.string.error_265);
            }
            else if (error == 515) {
                resultStr = getResources().getString(R.string.error_515);
            }

            else if (error == 273) {
                resultStr = getResources().getString(R.string.error_770);
            }
            else if (error == 6666) {
                resultStr = ErrorCode.getErrorMessageTwo(mContext, error, errorList, FuncUtil.isAppSystemCn(mContext));
            }
            else if (error == 272) {
                resultStr = ErrorCode.getErrorMessageTwo(mContext, error, errorList, FuncUtil.isAppSystemCn(mContext));
            }
            else {
                resultStr = ErrorCode.getErrorMessage(mContext, error);
            }
            // The chosen message is shown as a centered toast.
            DialogUtil.showToastCenter(resultStr, -1, mContext, 0);
        } else if (tag == 806) {
            // Tags 806 and 896 show the generic message for the code.
            DialogUtil.showToastCenter(ErrorCode.getErrorMessage(mContext, error),
                    -1, mContext, 0);
        } else if (tag == 896) {
            DialogUtil.showToastCenter(ErrorCode.getErrorMessage(mContext, error),
                    -1, mContext, 0);
        }
        
    }
    
    @Override
    public void onUpdateUI(Object... object) {
        
    }
}
