/*
 * Shows a paged, pull-to-refresh list of city groups, fills it first from a per-user local cache,
 * and lets the user filter it and join a group. Requests go through a FreebaoService built with
 * this activity as its IFreebaoCallback, so list pages, name searches and join attempts come back
 * through onSuccess, onException and onError, sorted by the numeric event code in the first
 * argument. Paging state (pageIndex, nowPage, totalPage) and the isLoading and isSearching flags
 * are shared between the request methods and these callbacks. Text typed in the search box filters
 * cached rows locally instead of asking the server. A join reply updates the matching row in the
 * adapter's list, and a refusal flags the row and shows a popup that a Timer closes after three
 * seconds.
 */
package com.fb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.CityChatAdapter;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;
import com.fb.view.SearchView;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CityStarNewActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private PullToRefreshListView2 cityList;
    private SearchView edit_search;
    private Button button_cancel;

    private FreebaoService freebaoService;
    private MyApp app;
    /**
     * Set while a page request is outstanding; requestData sends nothing and onLoadMore returns
     * early while it is true, and every 852 callback clears it.
     */
    private boolean isLoading = false;
    /**
     * Guards name searches; every 719 callback clears it, whether the reply is a success, an
     * exception or an error.
     */
    private boolean isSearching = false;
    private PopupWindow popWindow;
    /**
     * 1-based page to request next; pull-to-refresh and clearing the search box reset it to 1, and
     * dealData treats page 1 as a full replacement of the list.
     */
    private int pageIndex = 1;
    private MyTimeTask timeTask;
    private Timer mTimer;
    /**
     * Rows shown by the adapter; the text watcher reassigns this field and hands the new list to
     * the adapter, so code that reads it must not keep an older reference.
     */
    protected ArrayList<HashMap<String, Object>> listItems;
    private CityChatAdapter mAdapter;
    protected int nowPage = 0; // 服务器返回的当前页
    private int totalPage = 0; // 服务器返回的总页数
    /**
     * Row index of the last join tap, kept so an error reply with code 1041 can flag that row as
     * refused.
     */
    private int updatePosition = -1;
    /**
     * Bundle from the last join tap; after a successful join its nickName becomes the chat title.
     */
    private Bundle groupChatBundle;
    /**
     * City name taken from the app's location info, or empty when none is known; it is sent with
     * every page request.
     */
    private String city;
    private String userId = null; // 用户的ID

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.setContentView(R.layout.city_star_new);
        // 布局变化时重设状态栏颜色
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        // Views must be found before initAction attaches the adapter and listeners to them.
        initView();
        initAction();
        initPopWindow();
    }

    private void initView() {
        button_cancel = (Button) this.findViewById(R.id.button_cancel);
        edit_search = (SearchView) this.findViewById(R.id.edit_search);

        cityList = (PullToRefreshListView2) this
                .findViewById(R.id.city_timeline);

        button_cancel.setOnClickListener(this);

        edit_search.addTextChangedListener(mTextWatcher);

    }

    private void initAction() {
        app = (MyApp) this.getApplication();
        if (null != app.getUserInfo()) {
            // Stays null when no user info is present; it keys both the cache read here and the
            // cache write in dealData.
            userId = "" + app.getUserInfo().getUserId();
        }
        listItems = new ArrayList<>();
        // Paired with unregistMyBroadcast in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registMyBroadcast();
        // The cached list replaces the empty one, so the adapter built below shows cached rows
        // before the first reply arrives.
        listItems = DictionaryOpenHelper.getCityGroupCache(this, userId); // 读取缓存
        freebaoService = new FreebaoService(this, this);
        mAdapter = new CityChatAdapter(this, listItems);
        mAdapter.setOnCityChatClickListener(onCityChatClickListener);
        mAdapter.isShowCityTitle(true);
        cityList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        city = getCity(); // 拿到所在城市字符串

        // The first page's reply replaces the cached rows in dealData.
        requestData();
        cityList.isShowLoading = true;
        cityList.onSizeChanged = true;
        cityList.isShowUpdateTime = true;
        cityList.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                LogUtil.logI(pageIndex + "  pageIndex " + totalPage
                        + " nowPage " + nowPage);
                requestData();
            }
        });
        cityList.setPullLoadEnable(true);
        // With no cached rows there is nothing to page past, so the footer starts hidden.
        if (listItems.size() == 0) {
            cityList.hideFooter();
        }
        cityList
                .setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        if (isLoading) {
                            return;
                        }
                        // Example: with totalPage 3, pulls raise pageIndex to 2 and 3 and request
                        // each; a further pull raises it to 4 and sends nothing.
                        pageIndex++;
                        LogUtil.logI(pageIndex + "  pageIndex " + totalPage
                                + " nowPage " + nowPage);
                        if (pageIndex <= totalPage) {
                            requestData();
                        }
                    }
                });
    }

    /**
     * 根据输入搜索小组名
     */
    private void searchGroup(String cityName) {
        if (!isSearching) {
            freebaoService.findGroupByNameNew(cityName, "1"); // 根据小组名搜索
            isSearching = true;
        }
    }

    /**
     * 注册广播接收器
     */
    private void registMyBroadcast() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action_quit_group");
        registerReceiver(mReceiver, mFilter);
    }

    private void requestData() {
        // 网络不可用处理
        if (!FuncUtil.isNetworkAvailable(this)) {
            DialogUtil.showToast(getString(R.string.main_network_disconnected), this);
            isLoading = false;
        }

        if (!isLoading) {
            isLoading = true;
            // Page size is fixed at 10, matching the 10-row pages dealData appends.
            freebaoService.findCityGroups("" + pageIndex, "10", city, "1");
        }
    }

    @Override
    public void onSuccess(Object... object) {
        // The first argument is the event code naming which request this reply belongs to; the
        // second is a list whose first map holds the payload.
        int event = Integer.valueOf(object[0].toString());
        if (event == 852) {
            isLoading = false;
            if (null != cityList) {
                cityList.onRefreshFinish();
            }
            ArrayList<HashMap<String, Object>> msp = (ArrayList<HashMap<String, Object>>) object[1];
            // Page numbers and rows are read only when status is true; a false status still ends
            // the refresh and clears isLoading above.
            boolean result = (Boolean) msp.get(0).get("status");
            if (result) {
                nowPage = Integer.valueOf(msp.get(0).get("nowPage")
                        .toString());
                totalPage = Integer.valueOf(msp.get(0).get("totalPage")
                        .toString());
                dealData(msp);
            }
        } else if (event == 719) {
            isSearching = false;
            ArrayList<HashMap<String, Object>> msp2 = (ArrayList<HashMap<String, Object>>) object[1];
            boolean result = (Boolean) msp2.get(0).get("status");
            if (result) {
                // Only a true status replaces the list with groupList; either way isSearching is
                // cleared so the next search can run.
                onSearchFinished((ArrayList<HashMap<String, Object>>) msp2
                        .get(0).get("groupList"));
            }
        } else if (event == 539) {
            ArrayList<HashMap<String, Object>> msp3 = (ArrayList<HashMap<String, Object>>) object[1];
            // The payload names the joined group and its current face path, which afterJoinGroup
            // writes into the matching row.
            String facePath = msp3.get(0).get("facePath").toString();
            String gId = msp3.get(0).get("groupId").toString();
            Toast.makeText(this, R.string.join_city_to_chat, Toast.LENGTH_SHORT).show();
            afterJoinGroup(gId, facePath);
            if(groupChatBundle != null){
                // 2: 群聊会话
                TUIKitUtils.openChatActivity(this, 2, gId, groupChatBundle.getString("nickName"));
            }
        }

    }

    /**
     * 搜索结束后
     *
     * @param datas
     */
    protected void onSearchFinished(ArrayList<HashMap<String, Object>> datas) {
        if (null != mAdapter) {
            // Search results replace the rows and hide the city title, since they are not grouped
            // under the local city.
            listItems.clear();
            mAdapter.isShowCityTitle(false);
            mAdapter.setmListItems(datas);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 处理数据
     *
     * @param msp
     */
    private void dealData(ArrayList<HashMap<String, Object>> msp) {
        // Rows for other cities in this page; the local city arrives separately in localCity.
        ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) msp
                .get(0).get("otherCitys");

        String txt = edit_search.getText().toString().trim();
        try {
            if (TextUtils.isEmpty(txt)) {
                if (null != mAdapter) {
                    mAdapter.isShowCityTitle(true);
                }
            } else {
                if (null != mAdapter) {
                    mAdapter.isShowCityTitle(false);
                }
            }
            // Example: page 1 with 10 other cities gives 11 rows, the local city first; page 2
            // then appends 10 more for 21.
            if (pageIndex == 1) {
                listItems.clear();
                HashMap<String, Object> map = (HashMap<String, Object>) msp
                        .get(0).get("localCity");
                listItems.add(0, map); // 本地城市数据添加到首部
            }
            listItems.addAll(data);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // The footer is shown only after a later page, so a single first page keeps whatever
            // footer state it had.
            if (pageIndex > 1) {
                if (cityList != null) {
                    cityList.showFooter();

                }
            }

            // Only the first page is cached, so a reopened screen starts from the local city plus
            // one page.
            if(pageIndex == 1){
                try {
                    DictionaryOpenHelper.insertCityGroupCache(userId, listItems, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onUpdateUI(Object... object) {

    }

    @Override
    public void onException(Object... object) {
        // The event code picks which flag to clear; for 852 the second argument is shown to the
        // user as a message.
        int event = Integer.valueOf(object[0].toString());
        if (event == 852) {
            isLoading = false;
            if (null == cityList) {
                return;
            }
            cityList.onRefreshFinish();
            DialogUtil.showToast(object[1].toString(), this);
        } else if (event == 719) {
            isSearching = false;
        } else if (event == 539) {
            DialogUtil.showToast(getString(R.string.join_fail), this);
        }
    }

    @Override
    public void onError(Object... object) {
        // Mirrors onException, except that a join error is decoded to tell a refusal from other
        // failures.
        int event = Integer.valueOf(object[0].toString());
        if (event == 852) {
            isLoading = false;
            if (null == cityList) {
                return;
            }
            cityList.onRefreshFinish();
            Toast.makeText(this, R.string.ui_text115, Toast.LENGTH_SHORT).show();
        } else if (event == 719) {
            isSearching = false;
        } else if (event == 539) {
            // 解析返回的错误信息， 处理小组拒绝本人加入的情况
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> msp3 = (ArrayList<HashMap<String, Object>>) object[1];
            String errorCode = msp3.get(0).get("errorCode").toString();
            if (errorCode.equals("1041")) {
                // Marks the tapped row so later taps on it show the popup instead of sending
                // another join request.
                listItems.get(updatePosition).put("beRefused", true);
                showPopWindow();

            } else {
                Toast.makeText(this, R.string.join_fail, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_cancel) {
            // The exit animation is set right after finish so the screen slides out to the right.
            this.finish();
            this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initAction; listener references are then dropped.
        unregistMyBroadcast();
        freebaoService = null;
        cityList = null;
        // Cancelling the timer discards any pending auto-close task so it cannot post after the
        // activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mAdapter != null) {
            // The adapter's looping work is stopped before the reference is released.
            mAdapter.clearLooping();
            mAdapter = null;
        }
    }

    /**
     * 解除广播监听
     */
    private void unregistMyBroadcast() {
        unregisterReceiver(mReceiver);
    }

    private String getCity() {


        // Defaults to an empty string, so the request never receives a null city.
        String currentCity = "";
        MyApp myApp = (MyApp) this.getApplication();
        if (null != myApp.getLocationInfo()) {
            currentCity = myApp.getLocationInfo().getCity();
        }

        return currentCity;
    }



    private void initPopWindow() {
        // The popup is built once here and reused by every showPopWindow call.
        LinearLayout layout = (LinearLayout) ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contact_admin_layout, null);
        popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popWindow.setOutsideTouchable(false); // 设置非PopupWindow区域不可触摸

    }

    private void showPopWindow() {
        // Any pending auto-close task is cancelled first, and a new task is scheduled on every
        // call so the popup closes three seconds after the latest one.
        if (null == mTimer) {
            mTimer = new Timer();
        }
        if(null != timeTask){
            timeTask.cancel();
        }
        if(!popWindow.isShowing()){
            popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);// 居中显示，3秒后自动关闭
        }
        timeTask = new MyTimeTask();
        mTimer.schedule(timeTask, 3000);

    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the dismiss to
     * mHandler.
     */
    class MyTimeTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; the isShowing
     * check skips a popup already closed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        }

    };
    /**
     * Filters locally: typed text never triggers a server search, and paging is off while any
     * filter is active.
     */
    TextWatcher mTextWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String filter = s.toString();
            // Example: pasting "ab\n" sets the box to "ab", which calls this watcher again with
            // the cleaned text.
            if(filter.contains(("\n"))){
                filter = filter.replaceAll("\n", "");
                edit_search.setText(filter);
            }
            // An empty box restores the cached rows, re-enables paging from page 1 and shows the
            // city title again.
            if (TextUtils.isEmpty(filter)) {
                cityList.setPullLoadEnable(true);
                pageIndex = 1;
                cityList.hideFooter();
                listItems = DictionaryOpenHelper.getCityGroupCache(CityStarNewActivity.this, userId);
                mAdapter.setmListItems(listItems);
                mAdapter.isShowCityTitle(true);
                mAdapter.notifyDataSetChanged();
            } else {
                cityList.setPullLoadEnable(false);
                cityList.hideFooter();
                listItems.clear();
                // Rows come from the cache filtered by name, so only groups already cached can
                // match.
                listItems = DictionaryOpenHelper.getCityGroupCacheByName(CityStarNewActivity.this, filter);
                mAdapter.setmListItems(listItems);
                mAdapter.isShowCityTitle(false);
                mAdapter.notifyDataSetChanged();
                LogUtil.logI("sousou:" + listItems.size());
            }
        }
    };

    /**
     * Handles a group quit elsewhere: the matching row in the adapter's list is flipped back to
     * not-member.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_quit_group")) { // 退群的广播
                String gId = intent.getStringExtra("groupId");
                ArrayList<HashMap<String, Object>> mList = mAdapter
                        .getmListItems();

                // Only the first row with a matching groupId is changed; the adapter is refreshed
                // even if none matched.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).get("groupId").equals(gId)) {
                        mList.get(i).put("isMember", "0"); // 修改isMember的值
                        break; // 结束遍历
                    }
                }
                mAdapter.notifyDataSetChanged(); // 改变数据源之后调用，更新UI。
            }
        }
    };

    CityChatAdapter.OnCityChatClickListener onCityChatClickListener = new CityChatAdapter.OnCityChatClickListener() {

        @Override
        public void joinGroup(Bundle bundle, int position, String id) {
            // The bundle and position are stored first because the join reply arrives later
            // through the callbacks and needs both.
            groupChatBundle = bundle;
            updatePosition = position;
            if ((Boolean) listItems.get(updatePosition).get("beRefused")) {//被小组拒绝了，不再申请（只限于当前客户端）
                showPopWindow();

            } else {
                // Sends the join for the current user; its reply comes back as event 539.
                freebaoService.addGroupMembers(userId, "" + id);

            }

        }

        @Override
        public void onClick(String id) {

        }

    };

    /**
     * 加入小组成功后，更新该小组为已加入状态，顺便更新小组头像
     *
     * @param gId
     * @param facePath
     */
    private void afterJoinGroup(String gId, String facePath) {
        // After onDestroy the adapter is null, so a late join reply changes nothing.
        if (mAdapter == null) {
            return;
        }
        ArrayList<HashMap<String, Object>> mList = mAdapter.getmListItems();

        for (int i = 0; i < mList.size(); i++) {
            // Like the quit receiver, only the first row with this groupId is updated, here with
            // member state "1" and the new face path.
            if (mList.get(i).get("groupId").equals(gId)) {
                mList.get(i).put("isMember", "1"); // 修改isMember的值
                mList.get(i).put("facePath", facePath); // 修改头像路径的值
                break; // 结束遍历
            }
        }
        mAdapter.notifyDataSetChanged(); // 改变数据源之后调用，更新UI。
    }

}
