/*
 * Shows a pageable, searchable list of groups, first filled from the local group cache under key
 * "0" and then refreshed from the server. Pull-to-refresh, load-more and every search-box edit all
 * go through findGroup, which lets only one request run at a time and holds the latest extra
 * search in pendingSearch. The callbacks onSuccess, onException and onError clear isLoading and
 * call dealRefreshAction, which replays that held search and updates the footer. Paged replies
 * (705) replace or extend groupItems depending on nowPage, name searches (719) always replace it,
 * and both write the list back to the cache. Tapping a group opens its chat, starts the
 * join-request screen, or does nothing while a request is pending; a quit-group broadcast resets
 * the matching group.
 */
package com.fb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.CityGroupAdapter;
import com.fb.bean.Group;
import com.fb.db.DBCommon;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;
import com.fb.view.SearchView;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class UserGroupActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {
    private Button button_cancel;
    private TextView title;
    private PullToRefreshListView2 recommendListView;
    private SearchView sView;
    private View noContentView;
    private FreebaoService freebaoService;
    /**
     * One-based page for the next paged request; load-more raises it and rolls it back when it
     * would pass totalPage, and refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Only set from a page 1 reply, so it stays 0 until one arrives, and load-more rolls back at
     * once until then (pageIndex 1 becomes 2, fails 2 <= 0, returns to 1).
     */
    private int totalPage = 0;
    /**
     * Page number echoed by the last paged reply; 1 means replace the list, any other value means
     * append.
     */
    private int nowPage = 0;
    private CityGroupAdapter groupAdapter;
    /**
     * True from the moment a request is sent until one of the three result callbacks runs;
     * findGroup reads it to avoid overlapping requests.
     */
    private boolean isLoading = false;
    // The latest search asked for while a request was in flight, or null.
    private String pendingSearch = null;

    /**
     * Replaced once by the cached list in initAction and mutated in place after that, with
     * notifyDataSetChanged after each change.
     */
    private ArrayList<Group> groupItems = new ArrayList<Group>();

    // 申请信息返回结果
    private final int APPLY_INFO = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_group);
        // Calls initStatusBar again on every layout change of the window's decor view.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initView();
        initAction();
    }

    private void initView(){
        button_cancel = (Button) findViewById(R.id.button_cancel);
        title = (TextView) findViewById(R.id.title_name);
        title.setText(getString(R.string.text_other_group));
        recommendListView = findViewById(R.id.list_group);
        noContentView = findViewById(R.id.no_content_layout);
        recommendListView.isShowLoading = true;
        recommendListView.isShowUpdateTime = true;
        sView = (SearchView) findViewById(R.id.edit_search);
    }

    private void initAction(){
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registMyBroadcast();
        freebaoService = new FreebaoService(this, this);
        this.button_cancel.setOnClickListener(this);
        sView.addTextChangedListener(textWatcher);
        // Cached groups show at once; the findGroup call below asks for page 1 and replaces them
        // when the reply carries nowPage 1.
        groupItems = DBCommon.TabGroupCache.getGroupCache(this, "0");
        groupAdapter = new CityGroupAdapter(getApplicationContext(), groupItems, true);
        recommendListView.setAdapter(groupAdapter);

        findGroup("");

        recommendListView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and puts back the footer that dealRefreshAction may
                // have removed; it reuses the current box text, so a non-empty box reruns the name
                // search instead of the paged list.
                pageIndex = 1;
                recommendListView.addFooterView();
                String search = sView.getText().toString().trim();
                findGroup(search);
            }
        });

        recommendListView.setPullLoadEnable(true);

        // With an empty cache the footer stays hidden until the first reply decides it.
        if (groupItems.size() == 0) {
            recommendListView.hideFooter();
        }

        recommendListView.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {
            public void onLoadMore() {
                // Ignored while any request is in flight, leaving pageIndex unchanged.
                if (isLoading) {
                    return;
                }
                // Example: with totalPage 3 and pageIndex 3 the increment gives 4, which fails the
                // check and is undone, so pageIndex never rests above totalPage.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    String search = sView.getText().toString().trim();
                    findGroup(search);
                }else{
                    pageIndex--;
                }

            }
        });

        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id as the index into groupItems and passes the same value on as
                // "position".
                Group group = groupItems.get((int) id);
                LogUtil.logI("group:" + group.getGroupName());
                String memberStatus = group.getMemberStatus();
                //0 未加入 1 等待群主确认  2已经加入
                if (memberStatus.equals(Group.MEMBERSTATUS[2])) {
                    // Joined groups open the group chat, passing 2 and the group id as a string; a
                    // group with status index 1 ignores the tap.
                    TUIKitUtils.openChatActivity(UserGroupActivity.this, 2, "" + group.getGroupId(), group.getGroupName());
                } else if (memberStatus.equals(Group.MEMBERSTATUS[1])) {
                } else {
                    // 未加群进行申请
                    Intent intent = new Intent(UserGroupActivity.this, ApplyJoinGroupActivity.class);
                    // The outcome comes back through onActivityResult under APPLY_INFO and is
                    // applied by dealBackData.
                    intent.putExtra("group", group);
                    intent.putExtra("position", (int) id);
                    startActivityForResult(intent, APPLY_INFO);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
    }

    /**
     * 搜索框监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit fires a search. A search typed while a request is in flight is held
            // and runs once that request finishes.
            String search = s.toString();
            // Line breaks are stripped so they are not sent as part of the name; the text is not
            // trimmed here, so a box of only spaces still runs a name search.
            if (search.contains("\n")) {
                search = search.replaceAll("\n", "");
            }
            if (!TextUtils.isEmpty(search)) {
                findGroup(search);
            } else {
                // Clearing the box returns to the paged list from page 1.
                pageIndex = 1;
                findGroup("");
            }
        }
    };

    /**
     * 查找群组
     *
     * @param search
     */
    protected void findGroup(String search) {
        // While loading, the latest call is held and runs once the reply arrives.
        if (!isLoading) {
            isLoading = true;
            if (TextUtils.isEmpty(search)) {
                // Paged list: page pageIndex, page size 10, the located city or an empty string,
                // and "0", the same value used as the cache key.
                this.freebaoService.findUserGroups("" + this.pageIndex, "10", getCity(), "0");
            } else {
                // Name search ignores pageIndex and city; its reply replaces the whole list.
                this.freebaoService.findGroupByName(search, "0");
            }
        } else {
            // Each held call overwrites the last, so typing "a", "ab", "abc" during one request
            // leads to a single follow-up request for "abc".
            pendingSearch = search;
        }
    }

    private String getCity() {
        MyApp myApp = (MyApp) getApplication();
        // Returns an empty string when the application has no location info yet.
        return myApp.getLocationInfo() != null ? myApp.getLocationInfo().getCity() : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, so a cancelled join screen leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case APPLY_INFO:
                    dealBackData(data);
                    break;
            }
        }
    }

    private void dealBackData(Intent data) {
        if (data == null) {
            return;
        }
        Group grp = (Group) data.getSerializableExtra("group");
        String groupId = grp.getGroupId();
        // Marks the first group with the returned id as pending (status index 1), so a later tap
        // on it does nothing.
        for (int i = 0; i < groupItems.size(); i++) {
            if (groupItems.get(i).getGroupId().equals(groupId)) {
                groupItems.get(i).setMemberStatus(Group.MEMBERSTATUS[1]);
                break;
            }
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdateUI(Object... objects) {

    }

    @Override
    public void onSuccess(Object... result) {
        // result[0] holds the request code, parsed from its text form.
        int method = Integer.valueOf(result[0].toString());

        // 705: 查找群组, 719: 按名称搜索群组
        if (method == 705) {
            if (groupItems == null || groupItems == null) {
                return;
            }
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) result[1];
            // The first map of the reply holds a Boolean "status"; a false status leaves the list
            // as it is but still ends loading below.
            if ((Boolean) data.get(0).get("status") == true) {
                nowPage = Integer.valueOf(data.get(0).get("nowPage").toString());
                // Later pages keep the page count first reported by page 1.
                if(nowPage==1){
                    totalPage = Integer.valueOf(data.get(0).get("totalPage").toString());
                }
                dealData(data);
            }
        } else if (method == 719) {
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) result[1];
            if ((Boolean) data.get(0).get("status") == true) {
                onSearchFinished(data);
            }
        }
        // Cleared before dealRefreshAction so that its replay of a held search can actually send.
        this.isLoading = false;
        dealRefreshAction();
    }

    private void dealRefreshAction() {
        // The replayed search sets isLoading again, while the load-more and refresh indicators
        // below are stopped regardless.
        if (pendingSearch != null) {
            String search = pendingSearch;
            pendingSearch = null;
            findGroup(search);
        }
        recommendListView.stopLoadMore();
        recommendListView.onRefreshFinish();

        try {
            // Same page size of 10 that findGroup sends for paged requests.
            int page_count = Integer.parseInt("10");

            // Footer goes away on the last page of a multi-page result or when fewer than 9 groups
            // are listed; e.g. 8 groups gives 8 + 1 < 10 and hides it, while 9 groups keeps it.
            if (pageIndex == totalPage && totalPage != 1
                    || groupItems.size() + 1 < page_count) {
                recommendListView.hideFooter();
                recommendListView.removeFooterView();
            } else {
                recommendListView.showFooter();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Swaps the list for the empty-state view when there are no groups, and back otherwise.
     */
    private void showNodataPage() {
        if (groupItems == null || groupItems.size() == 0) {
            noContentView.setVisibility(View.VISIBLE);
            recommendListView.setVisibility(View.GONE);
        } else {
            noContentView.setVisibility(View.GONE);
            recommendListView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    private void dealData(ArrayList<HashMap<String, Object>> data) {

        /**
         * 处理自身的信息
         */
        ArrayList<Group> gList = (ArrayList<Group>) data.get(0).get("otherCitys");
        // Groups come from the "otherCitys" key of the first map; the cache call below passes true
        // as its last argument only for page 1.
        if (nowPage == 1) {// 第一次读取
            groupItems.clear();
            groupItems.addAll(gList);
        } else {
            groupItems.addAll(gList);
        }
        groupAdapter.notifyDataSetChanged();

        showNodataPage();
        // 插入缓存
        DBCommon.TabGroupCache.insertGroupCache(this, groupItems, "0", nowPage == 1 ? true : false);
    }

    /**
     * 按关键字搜索结果返回
     *
     * @param data
     */
    @SuppressWarnings("unchecked")
    private void onSearchFinished(ArrayList<HashMap<String, Object>> data) {
        // Search results come from the "groupdata" key and are written to the same "0" cache as
        // paged results, with false as the last argument.
        ArrayList<Group> gList = (ArrayList<Group>) data.get(0).get("groupdata");
        groupItems.clear();
        groupItems.addAll(gList);
        groupAdapter.notifyDataSetChanged();
        showNodataPage();
        // 插入缓存
        DBCommon.TabGroupCache.insertGroupCache(this, groupItems, "0", false);
    }

    @Override
    public void onException(Object... result) {
        // Shows the message carried in result[1], then follows the same footer and empty-state
        // path as an error.
        this.isLoading = false;
        DialogUtil.showToastCenter(result[1].toString(), -1, this,0);
        dealRefreshAction();
        showNodataPage();
    }

    @Override
    public void onError(Object... result) {
        int method = Integer.valueOf(result[0].toString());
        if (method == 705) {
            if (recommendListView == null) {
                return;
            }
            // Both request codes show the same generic toast; any other code just falls through to
            // the reset below.
            DialogUtil.showToastCenter(getString(R.string.ui_text115), -1, this,0);

        } else if (method == 719) {
            DialogUtil.showToastCenter(getString(R.string.ui_text115), -1, this,0);
        }
        this.isLoading = false;
        dealRefreshAction();
        showNodataPage();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_cancel) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregistMyBroadcast();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Resets the matching group's added flag and sets its member status to "0", then
            // refreshes the rows.
            if (action.equals("action_quit_group")) {
                String groupId = intent.getStringExtra("groupId");
                for (int i = 0; i < groupItems.size(); i++) {
                    if (groupItems.get(i).getGroupId().equals(groupId)) {
                        groupItems.get(i).setAdd(false);
                        groupItems.get(i).setMemberStatus("0");
                        break;
                    }
                }
                groupAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * 注册广播
     */
    private void registMyBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_quit_group");
        registerReceiver(mReceiver, filter);
    }

    /**
     * 注销广播
     */
    private void unregistMyBroadcast() {
        unregisterReceiver(mReceiver);
    }
}
