/*
 * Abstract base for group-list fragments. It pages groups in from FreebaoService, shows them
 * through CityStarAdapter in a pull-to-refresh list, and filters them by name either locally or on
 * the server. It also handles joining a group. Subclasses hook in through setGroupFlag (run before
 * the view is built), loadCache, dealData and setListItemClick. Server replies come back through
 * the IFreebaoCallback methods, keyed by request code: 705 for a page, 719 for a name search and
 * 539 for a join. isLoading and isSearching hold off a second request of the same kind until its
 * reply clears them. A quit-group broadcast and a successful join both update a row's isMember
 * value. A refused join shows a popup that closes itself after three seconds.
 */
package com.fb.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.CityStarAdapter;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.view.PullToRefreshListView2;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public abstract class GroupsBaseFragment extends Fragment implements IFreebaoCallback {
    /**
     * Created in Initialization with this fragment as its callback, and set to null in
     * onDestroyView.
     */
    protected FreebaoService freebaoService;

    protected PullToRefreshListView2 list_search;

    protected CityStarAdapter cityStarAdapter;

    /**
     * Unfiltered list the adapter starts on. An empty local or server search puts the adapter back
     * on it.
     */
    protected ArrayList<HashMap<String, Object>> listItems;

    private Handler handler = new Handler();

    /**
     * Page number sent with the next findGroup. Pull-to-refresh resets it to 1, and a scroll to
     * the bottom raises it.
     */
    protected int pageIndex = 1;
    protected String city;

    private MyApp app;
    protected String userId = null;

    // 当前页
    protected int nowPage = 0;

    // 总页数
    private int totalPage = 0;

    private PopupWindow popWindow;
    private Timer mTimer;
    private MyTimeTask timeTask;
    /**
     * Kept from the last join tap so a successful join can open the chat with its nickName.
     */
    private Bundle groupChatBundle;
    /**
     * Row saved by joinGroup from the list the adapter shows, which may be a filtered one, so the
     * later join error marks that row as refused. It stays null until the first join tap.
     */
    private HashMap<String, Object> updateRow;
    private ArrayList<HashMap<String, Object>> listItemsTemp;

    /**
     * Last text given to searchGroup. Repeating the same text returns at once, so the initial
     * empty query does nothing.
     */
    private String searchContent = "";
    /**
     * Sent as a string with both group queries. When it is 1, city titles are shown on the
     * unfiltered list.
     */
    protected int groupFlag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once, like onDestroy's unregister, so quits made on screens above still arrive.
        registMyBroadcast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.post_list_fragment_layout_new, container, false);
        // Must come before Initialization, because the adapter is built with groupFlag and
        // findGroup sends it.
        setGroupFlag();
        Initialization(rootView);
        findGroup();
        // showPopWindow needs this popup, so it has to exist before any join tap.
        initPopWindow();
        return rootView;
    }

    protected void setGroupFlag() {
    }

    private void registMyBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_quit_group");
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void unregistMyBroadcast() {
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The adapter is null between onDestroyView and onDestroy.
            if (action.equals("action_quit_group") && cityStarAdapter != null) {
                String groupId = intent.getStringExtra("groupId");
                ArrayList<HashMap<String, Object>> list = cityStarAdapter.getmListItems();
                for (int i = 0; i < list.size(); i++) {
                    // Only the first row whose groupId matches is marked as not a member.
                    if (list.get(i).get("groupId").equals(groupId)) {
                        list.get(i).put("isMember", "0");
                        break;
                    }
                }
                cityStarAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Receives the timer's message and dismisses the popup on the thread that created this
     * handler, not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        }

        ;
    };

    public String getSearchContent() {
        return searchContent;
    }

    protected void findGroup() {
        if (!isLoading) {
            isLoading = true;
            freebaoService.findAllGroups(pageIndex + "", "10", city, groupFlag + "");
        }
    }

    boolean isLoading = false, isSearching = false;

    /**
     * For an empty name, the full list is restored with no server call. Otherwise one server
     * search runs at a time, and its 719 reply goes to onSearchFinished.
     */
    public void searchGroupFromServer(String name) {
        if (FuncUtil.isStringEmpty(name)) {
            cityStarAdapter.isShowCityTitle(groupFlag == 1);
            cityStarAdapter.setmListItems(listItems);
            cityStarAdapter.notifyDataSetChanged();
        } else if (!isSearching) {
            freebaoService.findGroupByName(name, groupFlag + "");
            isSearching = true;
        }
    }

    /**
     * Filters the loaded listItems by groupName with FuncUtil.filter and hides city titles while a
     * filter is active. The filtered rows are the same map objects as in listItems, so flags set
     * on them also show in the full list.
     */
    public void searchGroup(final String name) {
        if(name.equals(searchContent))
            return;

        searchContent = name;

        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>(0);
                if(!"".equals(name)&&listItems!=null){
                    for(HashMap<String, Object> item:listItems){
                        if(FuncUtil.filter((String)item.get("groupName"),name)){
                            tempList.add(item);
                        }
                    }
                    cityStarAdapter.isShowCityTitle(false);
                    cityStarAdapter.setmListItems(tempList);
                    cityStarAdapter.notifyDataSetChanged();
                }else{
                    cityStarAdapter.isShowCityTitle(groupFlag == 1);
                    cityStarAdapter.setmListItems(listItems);
                    cityStarAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Replaces the adapter's rows with the server results. The call is ignored once the view is
     * destroyed and the adapter is null.
     */
    protected void onSearchFinished(ArrayList<HashMap<String,Object>> list) {
        if (cityStarAdapter != null) {
            cityStarAdapter.setmListItems(list);
            cityStarAdapter.notifyDataSetChanged();
        }
    }

    private void initPopWindow() {

        LayoutInflater layoutInflaterFinals = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout rootLayout = (LinearLayout) layoutInflaterFinals.inflate(R.layout.contact_admin_layout, null);
        popWindow = new PopupWindow(rootLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
    }

    private void showPopWindow() {

        // Any pending close task is cancelled. A new three-second task is scheduled only when the
        // popup is not already showing.
        mTimer = new Timer();
        if (timeTask != null) {
            timeTask.cancel();
        }

        if (!popWindow.isShowing()) {
            popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            timeTask = new MyTimeTask();
            mTimer.schedule(timeTask, 3 * 1000); // 3秒后关闭popwindow
        }
    }

    class MyTimeTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    }


    @Override
    public void onDestroyView() {
        // The receiver and the service callbacks check these fields for null, so late replies
        // after this point do not touch a dead view.
        freebaoService = null;
        list_search = null;
        cityStarAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver is registered exactly once per
        // fragment instance.
        unregistMyBroadcast();
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void Initialization(View rootView) {
        findViewById(rootView);

        // userId stays null when the app has no user info. It is sent as-is with addGroupMembers.
        app = (MyApp) getActivity().getApplication();
        if (app.getUserInfo() != null) {
            userId = app.getUserInfo().getUserId() + "";
        }
        city = getCity();

        listItems = new ArrayList<HashMap<String, Object>>();

        loadCache();
        listItemsTemp = new ArrayList<>(0);

        // The service must exist before onCreateView calls findGroup.
        freebaoService = new FreebaoService(getActivity(), this);
        cityStarAdapter = new CityStarAdapter(getActivity(), listItems,groupFlag == 1);
        cityStarAdapter.isShowCityTitle(groupFlag == 1);
        cityStarAdapter.setOnCityChatClickListener(onCityChatClickListener);
        list_search.setAdapter(cityStarAdapter);

        list_search.removeFooterView();

        setListItemClick();

        // 下拉刷新
        list_search.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            public void onRefresh() {
                // Refresh asks for page 1 again. A load already in flight still blocks it through
                // isLoading.
                pageIndex = 1;
                findGroup();
            }
        });

        list_search.setFastScrollEnabled(true);
        // 滚动到底部，加载新数据
        list_search.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    list_search.setVerticalScrollBarEnabled(false);
                    // The list is at the bottom when the last visible row reaches the item count.
                    // pageIndex advances, and a request goes out, only while a further page exists
                    // within totalPage.
                    if (view.getFirstVisiblePosition() + view.getChildCount() >= list_search.getCount()) {
                        // 判断是否还有下一页，如果有就加载
                        if (pageIndex < totalPage) {
                            // With totalPage 3, successive bottom hits request pages 2 and 3 and
                            // then stop.
                            pageIndex++;
                            findGroup();
                        }
                    }

                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


    }

    private void findViewById(View rootView) {
        list_search = (PullToRefreshListView2) rootView.findViewById(R.id.timeline);
        list_search.isShowLoading = true;
        list_search.isShowUpdateTime = true;
    }

    CityStarAdapter.OnCityChatClickListener onCityChatClickListener = new CityStarAdapter.OnCityChatClickListener() {
        @Override
        public void onClick(String freebaoGroupId) {

        }

        @Override
        public void joinGroup(Bundle bundle, int position, int group_id) {
            groupChatBundle = bundle;
            // position indexes the adapter's list, which a search may have narrowed.
            updateRow = cityStarAdapter.getmListItems().get(position);
            // A row already marked refused goes straight to the popup without a server call.
            if ((boolean) updateRow.get("beRefused")) {
                //被拒绝的群不能再加
                showPopWindow();
            } else {
                freebaoService.addGroupMembers(userId, group_id + "");
            }

        }
    };

    /**
     * 设置listItem点击事件
     */
    protected void setListItemClick() {
    }

    AdapterView.OnItemClickListener itemClickListenter;

    /**
     * Returns "" when the app has no location info.
     */
    private String getCity() {
        String city = "";
        MyApp app = (MyApp) getActivity().getApplication();
        if (app.getLocationInfo() != null) {
            city = app.getLocationInfo().getCity();
        }
        return city;
    }

    /**
     * 解析结果
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... args) {
        // args[0] carries the request code as text. args[1], when read, is a list whose first map
        // holds the reply fields.
        final int request = Integer.valueOf(args[0].toString());
        // The page reply is dropped once onDestroyView has set list_search to null.
        if (request == 705 && listItems != null && list_search != null) {
            isLoading = false;
            list_search.onRefreshFinish();
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) args[1];
            // nowPage and totalPage are updated only when the status is true. dealData then
            // receives the whole reply list.
            if ((boolean) list.get(0).get("status")) {
                // 当前页
                nowPage = Integer.valueOf(list.get(0).get("nowPage").toString());
                // 总页数
                totalPage = Integer.valueOf(list.get(0).get("totalPage").toString());
                dealData(list);
            }
        }  else if (request == 719) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) args[1];
            if ((boolean) list.get(0).get("status")) {
                onSearchFinished((ArrayList<HashMap<String,Object>>)list.get(0).get("groupList"));
            }
            // Cleared whatever the status, so the next non-empty search can go out.
            isSearching = false;

        } else if (request == 539) {
            if (getActivity() != null) {
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) args[1];
                String facePath = list.get(0).get("facePath").toString();
                String groupId = list.get(0).get("groupId").toString();
                Toast.makeText(getActivity(), R.string.join_city_to_chat, Toast.LENGTH_SHORT).show();
                afterJoinGroup(groupId, facePath);
                // The chat is opened only after a join tap has stored a bundle. It uses type 2,
                // the returned groupId and the bundle's nickName.
                if (groupChatBundle != null) {
                    TUIKitUtils.openChatActivity(getActivity(), 2, groupId, groupChatBundle.getString("nickName"));
                }
            }
        }
    }

    @Override
    public void onException(Object... args) {
        // Exceptions arriving after the fragment is detached are ignored, because the toasts need
        // an Activity.
        if (getActivity() == null)
            return;
        final int request = Integer.valueOf(args[0].toString());
        if (request == 705) {
            if (list_search == null) {
                return;
            }
            isLoading = false;
            list_search.onRefreshFinish();
            // The exception's args[1] text is shown to the user as-is.
            DialogUtil.showToast(args[1].toString(), getActivity());
        }  else if (request == 719) {
            isSearching = false;
        } else if (request == 539) {
            DialogUtil.showToast(getString(R.string.join_fail), getActivity());
        }
    }

    @Override
    public void onUpdateUI(Object... args) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... args) {
        final int request = Integer.valueOf(args[0].toString());
        if (request == 705) {
            if (list_search == null) {
                return;
            }
            isLoading = false;
            list_search.onRefreshFinish();
            Toast.makeText(getActivity(), R.string.ui_text115, Toast.LENGTH_SHORT).show();
        }  else if (request == 719) {
            isSearching = false;
        } else if (request == 539 && getActivity() != null) {
            // Dropped once the fragment is detached: the popup and the toast need an Activity.
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) args[1];
            // Error code 1041 marks the row saved by joinGroup as refused and shows the popup. Any
            // other code only shows a join-failure toast.
            if (list.get(0).get("errorCode").toString().equals("1041")) {
                // updateRow is the same map object held in the adapter's list, so later taps on
                // that row take the refused branch in joinGroup.
                updateRow.put("beRefused", true);
                showPopWindow();
            } else {
                Toast.makeText(getActivity(), R.string.join_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 加载缓存
     */
    protected void loadCache() {
    }

    /**
     * 处理服务器返回的数据
     */
    protected void dealData(ArrayList<HashMap<String, Object>> list) {
    }

    /**
     * Marks the first row with the joined groupId as a member and stores its new facePath, then
     * redraws the list.
     */
    private void afterJoinGroup(String groupId, String facePath) {
        // The adapter is null once the view is destroyed; a new view loads the list again.
        if (cityStarAdapter == null)
            return;
        ArrayList<HashMap<String, Object>> list = cityStarAdapter.getmListItems();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("groupId").equals(groupId)) {
                list.get(i).put("isMember", "1");
                list.get(i).put("facePath", facePath);
                break;
            }
        }
        cityStarAdapter.notifyDataSetChanged();
    }
}
