/*
 * Shows a list of friend requests, or, when started with the "isApply" extra, a paged list of
 * group join applications. Friend requests come from the local DBCommon.TableNewFriend table for
 * the logged-in uid. That list is reloaded on broadcasts and on onNewIntent, and follow or
 * unfollow taps update it. Applications come from FreebaoService page by page, driven by pageIndex
 * and totalPage. Every service result comes back through the IFreebaoCallback methods, with a
 * numeric request code in param[0] and a list whose first map holds the data in param[1]. isApply
 * is fixed in initData before the adapter is built and decides which list, adapter data and
 * request each later method uses.
 */
package com.fb.activity.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.main.contact.MsgOnLongListener;
import com.fb.adapter.main.contact.NewFriendsAdapter;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ContactUser;
import com.fb.data.ErrorCode;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.notify.NotificationCenter;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressWarnings("unchecked")
public class NewFriendsActivity extends SwipeBackActivity implements View.OnClickListener,
        IFreebaoCallback, MsgOnLongListener {
    // 数据
    private List<ContactUser> listData = new ArrayList<>();

    /**
     * Rows for apply mode, each a map read for the userId, groupId and applyStatus keys; it is
     * cleared and appended in place rather than replaced, then notifyDataSetChanged is called.
     */
    private ArrayList<HashMap<String, Object>> groupData = new ArrayList<>();

    /**
     * Uid of the logged-in user, set in initData; it scopes every database read plus deleteAll.
     */
    private String selfId = "";

    /**
     * True only between onResume and onPause, so the receiver clears the notification only while
     * the screen is visible.
     */
    private boolean isShow = false;

    /**
     * Read once from the intent in initData; every later branch on it assumes it does not change.
     */
    private boolean isApply = false;

    /**
     * Apply-mode paging, 1-based; totalPage is only updated from a response whose toPage is 1.
     */
    private int totalPage = 1;
    private int pageIndex = 1;

    // 控件
    private NewFriendsAdapter newFriendsAdapter;

    private Button goBack;
    private PullToRefreshListView2 newFriendsLV;
    private View noContentLayout;
    private TextView clearTV;
    private TextView titleTV;

    private FreebaoService freebaoService;

    /**
     * Created during construction on the main thread, so delayed runnables posted here touch views
     * on that thread.
     */
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        View contentView = this.getWindow().getDecorView();
        // Status bar setup is reapplied on every layout change of the decor view, not only once.
        contentView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        // initView must run before initData, which sets listeners on the views found here; the
        // receiver is registered last, so refresh never sees a null adapter.
        initView();
        initData();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate and closes any progress dialog a follow
        // request left open.
        unresigterBroadcast();
        CustomProgressDialog.dimiss();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list when the activity is reused; in apply mode refresh does nothing.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearNotification();
        isShow = true;
    }

    @Override
    protected void onPause() {
        isShow = false;
        super.onPause();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_recv_new_friend");
        filter.addAction("action_recv_all_notice");
        filter.addAction("action_new_friend_is_follow");
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unresigterBroadcast() {
        unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_recv_new_friend".equals(action)) {
                // A new friend request reloads the list every time, but the notification is
                // cleared only when the screen is showing.
                if (isShow) {
                    clearNotification();
                }
                refresh();
            } else if ("action_recv_all_notice".equals(action)) {
                refresh();
            } else if ("action_new_friend_is_follow".equals(action)) {
                // Follow state changed elsewhere: the first row with a matching id gets the new
                // flag, and the database is updated even if no row matched; a missing userId extra
                // throws inside the try and is only printed.
                hideHintWindow();
                String followID = intent.getStringExtra("userId");
                boolean isFollow = intent.getBooleanExtra("isFollow", false);
                try {
                    for (int i = 0; i < listData.size(); i++) {
                        if (followID.equals("" + listData.get(i).getUserId())) {
                            listData.get(i).setFollow(isFollow);
                            break;
                        }
                    }
                    newFriendsAdapter.notifyDataSetChanged();
                    DBCommon.TableNewFriend.updateNewFriend(NewFriendsActivity.this, followID, isFollow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 刷新数
     */
    private void refresh() {
        // Only friend-request mode reads from the database; apply data is reloaded by the
        // pull-to-refresh request instead.
        if (!isApply) {
            try {
                listData = DBCommon.TableNewFriend.getNewFriend(NewFriendsActivity.this, selfId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isShowNoFriends();
            newFriendsAdapter.updateData(listData);
        }
    }

    /**
     * 清除未读最新好友数量
     */
    protected void clearNotification() {
        NotificationCenter.getInstance(getApplicationContext()).cancelNotifyGetui(true);
        // Apply mode also updates the cached status of group-application notices.
        if (isApply) {
            DictionaryOpenHelper.updateApplygroupNoticeCachestatus(this);
        }
    }

    public void initView() {
        this.goBack = findViewById(R.id.button_cancel);
        this.clearTV = findViewById(R.id.right_textview);
        this.titleTV = findViewById(R.id.tv_title_name);
        this.newFriendsLV = findViewById(R.id.list_new_friends);
        this.noContentLayout = findViewById(R.id.no_content_layout);

        // Load-more is enabled but its footer starts hidden.
        this.newFriendsLV.setPullLoadEnable(true);
        this.newFriendsLV.hideFooter();
        this.newFriendsLV.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Moves to the next page only if it exists; with totalPage 3 and pageIndex 3, the
                // index becomes 4, fails the check and returns to 3 without a request.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    requestData();
                } else {
                    pageIndex--;
                }
            }
        });

        this.newFriendsLV.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Restarts at page 1; in apply mode the response with toPage 1 clears groupData
                // before adding rows.
                pageIndex = 1;
                requestData();
            }
        });
    }

    public void initData() {
        this.isApply = getIntent().getBooleanExtra("isApply", false);
        selfId = ((MyApp) getApplication()).getLoginInfo().getUid();

        freebaoService = new FreebaoService(this, this);

        this.goBack.setVisibility(View.VISIBLE);
        this.titleTV.setVisibility(View.VISIBLE);
        this.clearTV.setVisibility(View.GONE);
        this.clearTV.setText(R.string.clean_notice);
        this.goBack.setOnClickListener(this);
        this.clearTV.setOnClickListener(this);

        if (isApply) {
            this.titleTV.setText(R.string.recommend_apply_enter);
            // The first page is requested before the adapter exists; its rows arrive later through
            // onSuccess into groupData, which the adapter is given here. The page size is sent as
            // the string "10".
            freebaoService.getApplyList(pageIndex, "10");
            newFriendsAdapter = new NewFriendsAdapter(this, groupData,
                    followListener, unfollowListener, isApply);

        } else {
            this.titleTV.setText(R.string.friend_request);

            try {
                listData = DBCommon.TableNewFriend.getNewFriend(NewFriendsActivity.this, selfId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            newFriendsAdapter = new NewFriendsAdapter(this, listData, followListener,
                    unfollowListener, isApply);
            isShowNoFriends();
        }
        newFriendsAdapter.setLongListener(this);
        newFriendsLV.setAdapter(newFriendsAdapter);
    }

    private void requestData() {
        if (!isApply) {
            // Friend-request mode has nothing to fetch, so the pull or load-more indicators are
            // just stopped after 1.5 seconds.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    loadDataEnd();
                }
            }, 1500);
        } else {
            freebaoService.getApplyList(pageIndex, "10");
        }
    }

    /**
     * 结束加载数据
     */
    private void loadDataEnd() {
        // Both indicators are stopped because the caller cannot tell whether a refresh or a
        // load-more started the request.
        newFriendsLV.onRefreshFinish();
        newFriendsLV.stopLoadMore();
    }

    /**
     * 显示或隐藏无好友的提示图片
     */
    private void isShowNoFriends() {
        // Chooses between the list and the empty-state layout from whichever list the current mode
        // uses; null and empty both show the empty state.
        if (isApply) {
            if (groupData != null && groupData.size() != 0) {
                noContentLayout.setVisibility(View.GONE);
                newFriendsLV.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.VISIBLE);
                newFriendsLV.setVisibility(View.GONE);
            }
        } else {
            if (listData != null && listData.size() != 0) {
                noContentLayout.setVisibility(View.GONE);
                newFriendsLV.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.VISIBLE);
                newFriendsLV.setVisibility(View.GONE);
            }
        }
    }

    private void showHintWindow(String message) {
        CustomProgressDialog.show(NewFriendsActivity.this, message, true, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_textview:
                if (!isApply) {
                    // Deletes every stored request for selfId and clears the same list object the
                    // adapter holds.
                    DBCommon.TableNewFriend.deleteAll(this, selfId);
                    listData.clear();
                    newFriendsAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.button_cancel:
                finish();
                // Closes with the slide-right exit animation.
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            default:
                break;
        }
    }

    private void hideHintWindow() {
        CustomProgressDialog.dimiss();
    }

    /**
     * Row index of the last follow, unfollow or apply tap, shared by both listeners.
     */
    private int position;
    /**
     * 关注
     */
    View.OnClickListener followListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tapped view's tag must be an Integer row index; a null tag throws on unboxing.
            position = (Integer) v.getTag();

            if (isApply) {
                @SuppressWarnings("rawtypes")
                Map map = groupData.get(position);
                String userId = String.valueOf(map.get("userId"));
                String gId = String.valueOf(map.get("groupId"));
                // The position is sent with the request so the 877 callback can mark that row.
                freebaoService.passApply(userId, gId, position);
            } else {
                ContactUser data = listData.get(position);
                freebaoService.addFollow(data.getUserId() + "", null, null);
                // A progress dialog stays up until a callback hides it; the TUIKit friend request
                // is sent at the same time, without waiting for the follow result.
                showHintWindow(getString(R.string.loading_data));

                TUIKitUtils.addFriend(data.getUserId() + "", null);
            }
        }
    };

    /**
     * 取消关注
     */
    View.OnClickListener unfollowListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            position = (Integer) v.getTag();
            // Unfollow has no meaning in apply mode and does nothing there.
            if (!isApply) {
                ContactUser userInfo = listData.get(position);
                freebaoService.cancleFollow(userInfo.getUserId() + "", null, null);
                showHintWindow(getString(R.string.loading_data));
            }
        }
    };

    @Override
    public void onSuccess(Object... param) {
        // Every outcome hides the progress dialog first.
        hideHintWindow();
        switch (Integer.valueOf(param[0].toString())) {
            case 648:
                // 648: the returned friendId is marked as followed in the list and the database.
                updateDataStatus(((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) param[1])
                        .get(0)).get("friendId").toString(), true);
                DialogUtil.showToast(getString(R.string.Add_newfriend), this);
                break;
            case 620:
                // 620: the returned friendId is marked as not followed.
                updateDataStatus(((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) param[1])
                        .get(0)).get("friendId").toString(), false);
                DialogUtil.showToast(getString(R.string.Cancel_friend), this);
                break;
            case 876:
                // 876: one page of applications. For example, toPage 1 with totalPage 4 and ten
                // rows resets totalPage to 4 and leaves ten rows; a later toPage 2 appends its
                // rows to those ten.
                loadDataEnd();
                Map<String, Object> mapP = ((ArrayList<HashMap<String, Object>>) param[1]).get(0);
                if (Integer.valueOf(mapP.get("toPage").toString()) == 1) {
                    totalPage = Integer.valueOf(mapP.get("totalPage").toString());
                    groupData.clear();
                }
                List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) mapP
                        .get("data");
                groupData.addAll(list);
                newFriendsAdapter.notifyDataSetChanged();
                isShowNoFriends();
                break;
            case 877: {
                Map<String, Object> messageobj = ((ArrayList<HashMap<String, Object>>) param[1]).get(0);
                // 877: the echoed position is checked against groupData size, since the list may
                // have been reloaded while the request ran; "1" is written as the new applyStatus.
                int posi = Integer.valueOf(String.valueOf(messageobj.get("position")));
                String uid = String.valueOf(messageobj.get("userId"));
                if (posi != -1 && posi < groupData.size()) {
                    groupData.get(posi).put("applyStatus", "1");
                    newFriendsAdapter.notifyDataSetChanged();
                }
            }
                break;
        }
    }

    @Override
    public void onException(Object... param) {
        // An exception stops any refresh indicators and shows param[1] as a toast; apply mode also
        // updates the empty state.
        hideHintWindow();
        Integer.valueOf(param[0].toString());
        DialogUtil.showToast(String.valueOf(param[1]), this);
        loadDataEnd();
        if (isApply) {
            isShowNoFriends();
        }
    }

    @Override
    public void onUpdateUI(Object... param) {

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onError(Object... param) {
        hideHintWindow();
        // Errors carry their code in the first map's "errorCode", which must parse as an integer
        // or this throws before the switch.
        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) param[1];
        Map mm = list.get(0);
        int errorCode = Integer.valueOf("" + mm.get("errorCode"));
        switch (Integer.valueOf(param[0].toString())) {
            case 648:
                String userId = (String) ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) param[1])
                        .get(0)).get("friendId").toString();
                DialogUtil.showToast(
                        getString(R.string.Add_newfriend_fail) + "," + ErrorCode
                                .getErrorMessage(getApplicationContext(), errorCode),
                        this);
                // Error code 1016 on 648 still marks the row as followed, as a success would.
                if (errorCode == 1016) {
                    updateDataStatus(userId, true);
                }
                break;
            case 620:
                DialogUtil.showToast(getString(R.string.Cancel_friend_fail), this);
                break;
            case 876:
                loadDataEnd();
                isShowNoFriends();
                break;
            case 877: {
                // Uses the error_999 text unless the code is 1042 or 1040, each of which has its
                // own message.
                String errorMsg = getString(R.string.error_999);
                if (errorCode == 1042) {
                    errorMsg = getString(R.string.apply_group_fill);
                } else if (errorCode == 1040) {
                    errorMsg = getString(R.string.apply_group_fc_failed);
                }
                DialogUtil.showToast(errorMsg, this);
                break;
            }
        }

    }

    /**
     * 关注成功后移除关注人
     */
    private void removeFollowed(String userid) {
        // Removes only the first row whose id matches, then redraws.
        for (int i = 0; i < listData.size(); i++) {
            if (userid.equals("" + listData.get(i).getUserId())) {
                listData.remove(i);
                break;
            }
        }
        newFriendsAdapter.notifyDataSetChanged();
    }

    /**
     * 关注成功后刷新界面
     */
    private void updateDataStatus(String userid, boolean followStatus) {
        // Ids are compared as strings; only the first match is updated and written to the
        // database, but the adapter is refreshed even if nothing matched.
        for (int i = 0; i < listData.size(); i++) {
            if (userid.equals("" + listData.get(i).getUserId())) {
                listData.get(i).setFollow(followStatus);
                updateCache(NewFriendsActivity.this, userid, followStatus);
                break;
            }
        }

        newFriendsAdapter.notifyDataSetChanged();
    }

    /**
     * 更新数据库
     */
    private void updateCache(final Context context, final String uid, final Boolean isFollow) {
        // The database write runs on a new thread to keep it off the UI thread; an empty uid is
        // skipped.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!FuncUtil.isStringEmpty(uid)) {
                    DBCommon.TableNewFriend.updateNewFriend(NewFriendsActivity.this, uid, isFollow);
                }
            }
        }).start();
    }

    /**
     * 删除这条提示
     */
    private void deleteCache(final String id) {
        // The id must be numeric; Integer.valueOf throws otherwise, on the background thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!FuncUtil.isStringEmpty(id)) {
                    DBCommon.TableNewFriend.delete(NewFriendsActivity.this, Integer.valueOf(id));
                }
            }
        }).start();
    }

    @Override
    public void onLongClick(final String userId, final int position) {
        // Long-press delete applies only to friend-request rows.
        if (isApply) {
            return;
        }
        DialogUtil.showPostTips(this, getString(R.string.map_delete),
                getString(R.string.ui_text194), getString(R.string.alert_dialog_cancel),
                getString(R.string.alert_dialog_ok), new TipsOnClickListener() {

                    @Override
                    public void OnEnsure() {
                        // The row is removed by its index and the database row by userId, so both
                        // must refer to the same entry.
                        listData.remove(position);
                        newFriendsAdapter.notifyDataSetChanged();
                        deleteCache(userId);
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

}
