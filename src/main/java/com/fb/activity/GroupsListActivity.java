/*
 * Lists the signed-in user's groups, showing the copy cached in the database first and then the
 * server's list from findMyGroup. Every server reply, including pull-to-refresh, replaces the
 * shown groups and the database copy. createData then applies the user's chat settings to them. A
 * broadcast receiver removes groups the user has quit or that were dismissed, fetches the list
 * again after member changes or group creation, and updates the unread application hint. Server
 * replies arrive through the IFreebaoCallback methods and are ignored once isActive is false.
 */
package com.fb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.contacts.NewFriendsActivity;
import com.fb.adapter.CityGroupAdapter;
import com.fb.bean.ChatSet;
import com.fb.bean.Group;
import com.fb.data.LoginInfo;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * My city group page
 */
public class GroupsListActivity extends SwipeBackActivity implements
        IFreebaoCallback, View.OnClickListener {

    private Button goBackBtn;
    private PullToRefreshListView2 mycityGroups;
    private CityGroupAdapter adapter;
    // set up freebao service
    private FreebaoService freebaoService;
    // store data localhost and display
    private ArrayList<Group> data = new ArrayList<Group>();
    // store data received from backend
    private ArrayList<HashMap<String, Object>> listItems;
    // set up data
    private LoginInfo loginInfo;
    // display when there are no content
    private View noContentView;
    /**
     * Set in Initialization and cleared in onDestroy, so replies that arrive after the screen is
     * gone do nothing.
     */
    private boolean isActive = false;//activity status
    private View tipsHint;
    private ImageView tipsImg;
    private MyApp app;

    // reacts to group changes made elsewhere in the app
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // The action strings here must match those added in registMyBroadcast, or the receiver
            // never sees them.
            if (action.equals("action_quit_group")
                    || action
                    .equals("action_dismiss_group")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String groupId = intent.getStringExtra("groupId");
                        // Only the first group with the matching id is removed, and the list is
                        // refreshed afterwards.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getGroupId().equals(groupId)) {
                                data.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            } else if (action
                    .equals("action_member_change")
                    || action
                    .equals("action_create_group")) {
                // These changes need a full reload, handled by the 537 branch of onSuccess.
                freebaoService.findMyGroup();

            } else if (action
                    .equals("action_apply_group")) {
                //show the hint for unread group applications
                showApplyGroupHInt();
            }
        }
    };

    // set up local data
    private void setLocalData() {
        loginInfo = app.getLoginInfo();
        // create data displays in local list
        data = (ArrayList<Group>) DictionaryOpenHelper
                .findAllGroups(GroupsListActivity.this);
        int s = data.size();
        LogUtil.logI(" data.size  =  " + s);
        // Cached groups get their display names and notification flags here before the adapter is
        // first built.
        createData();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_list);
        getWindow().getDecorView().addOnLayoutChangeListener(
                (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    initStatusBar();
                });
        app = (MyApp) this.getApplication();
        // This activity is its own callback, so replies come back to onSuccess, onError and
        // onException below.
        freebaoService = new FreebaoService(this.getApplicationContext(), this);
        Initialization();
        // loginInfo must be loaded here before any server reply, because onSuccess and createData
        // read its user id.
        setLocalData();
        updateUi();
        freebaoService.findMyGroup();
        registMyBroadcast();

    }

    /**
     * Register broadcast listener
     */
    private void registMyBroadcast() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("action_quit_group");
        intent.addAction("action_dismiss_group");
        intent.addAction("action_member_change");
        intent.addAction("action_create_group");
        intent.addAction("action_apply_group");
        registerReceiver(mReceiver, intent);
    }

    /**
     * Cancel registered broadcast listeners
     */
    private void unregistMyBroadcast() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showApplyGroupHInt();
    }

    /**
     * Shows the hint when there are unread group applications
     */
    private void showApplyGroupHInt() {
        // Counts unread application notices for the signed-in user in the database, and any count
        // above zero shows the hint.
        int size = DictionaryOpenHelper.getUnreadApplygroupNotice(this, FuncUtil.getLoginUserId(GroupsListActivity.this));
        if (tipsHint != null) {
            tipsHint.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void onDestroy() {
        // Clearing the flag first makes late server replies return at once.
        isActive = false;
        listItems = null;
        freebaoService = null;
        unregistMyBroadcast();
        super.onDestroy();
    }

    private void Initialization() {
        isActive = true;
        findViewById();
        goBackBtn.setOnClickListener(this);
        mycityGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // position 0 is the pull-to-refresh header
                int index = position - 1;
                // Tapping the first group gives position 1 and index 0 in data.
                TUIKitUtils.openChatActivity(GroupsListActivity.this, 2, data.get(index)
                        .getGroupId(), data.get(index).getGroupName());
            }
        });

        mycityGroups.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            public void onRefresh() {
                freebaoService.findMyGroup();
            }
        });
    }

    private void findViewById() {
        goBackBtn = (Button) findViewById(R.id.button_goback);
        mycityGroups = (PullToRefreshListView2) findViewById(R.id.list_mycityGroup);
        noContentView = findViewById(R.id.no_content_layout);
        tipsImg = (ImageView) findViewById(R.id.contact_image);
        tipsHint = findViewById(R.id.new_friend_hint);

        tipsImg.setOnClickListener(this);

    }

    private void updateUi() {
        adapter = new CityGroupAdapter(getApplicationContext(), data);
        mycityGroups.setAdapter(adapter);
        // A footer left by the list widget is removed whenever a new adapter is set.
        if (mycityGroups.getFooterViewsCount() > 0) {
            mycityGroups.removeFooterView();
        }
    }

    private void showNoContent() {
        // The placeholder shows only when there are no groups.
        if (data == null || (data != null && data.size() == 0)) {
            this.noContentView.setVisibility(View.VISIBLE);
        } else {
            this.noContentView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSuccess(Object... params) {
        if (!isActive) {
            return;
        }
        int validator = Integer.valueOf(params[0].toString());
        // my groups loaded
        if (validator == 537) {
            // The refresh indicator stops before the payload is checked, so a null list still ends
            // the pull-to-refresh.
            mycityGroups.onRefreshFinish();
            // Obtain data after the server request is successful
            listItems = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) ((ArrayList<?>) params[1]).get(0))
                    .get("childItem");
            // With no "childItem" the current list is left as it is.
            if (listItems == null) {
                return;
            }
            // The shown list is rebuilt from the "group" entry of each returned map.
            data.clear();
            for (HashMap<String, Object> items : listItems) {
                data.add((Group) items.get("group"));
            }
            // Only a non-empty reply replaces the stored groups, so an empty reply clears the
            // screen and leaves the database copy in place.
            if (data.size() != 0 && data != null) {
                DictionaryOpenHelper.deleteAllDataFromGroup(this);
                Iterator<Group> it = data.iterator();
                while (it.hasNext()) {
                    Group group = it.next();
                    // Each stored group is tagged with the signed-in user's id before insertion.
                    group.setUserId(loginInfo.getUid());
                    DictionaryOpenHelper.insertGroup(group, this);
                }
            }
            showNoContent();
            // Chat settings are applied again because the server's names replaced any local names.
            createData();
            updateUi();
        }
    }

    @Override
    public void onException(Object... params) {
        if (!isActive) {
            return;
        }
        // Failures for any request stop the refresh indicator, but only code 537 shows a message.
        mycityGroups.onRefreshFinish();
        if (Integer.valueOf(params[0].toString()) == 537) {
            // params[1] holds the message text returned for the failure.
            DialogUtil.showToast(params[1].toString(), this);
            showNoContent();
        }
    }

    @Override
    public void onError(Object... params) {
        if (!isActive) {
            return;
        }
        mycityGroups.onRefreshFinish();
        if (Integer.valueOf(params[0].toString()) == 537) {
            // An error shows a fixed text instead of any message from the server.
            DialogUtil.showToast(getString(R.string.ui_text115), this);
            showNoContent();
        }
    }

    /**
     * Applies the chat settings' remark names and notification flags to the groups
     */
    private void createData() {
        // For each group, the first chat setting owned by the current user whose other id is the
        // group id wins. For example, a setting named "Team" renames the group, and an empty name
        // keeps the server name while still copying the notify flag.
        ArrayList<ChatSet> chatSets = DBCommon.TableChatSet.getChatSetAll(this, loginInfo.getUid(),true);
        for (int i = 0; i < data.size(); i++) {
            for (ChatSet var : chatSets) {
                if (var.getSelfId().equals(loginInfo.getUid())) {
                    if (var.getOtherId().equals(data.get(i).getGroupId())) {
                        if (!FuncUtil.isStringEmpty(var.getName())) {
                            data.get(i).setGroupName(var.getName());
                        }
                        data.get(i).setNotification(var.isNotify());
                        break;
                    }
                }
            }
        }

    }

    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.button_goback:
                finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
                break;
            case R.id.contact_image:
                intent = new Intent(this, NewFriendsActivity.class);
                // isApply tells NewFriendsActivity to open on group applications, the same notices
                // the hint counts.
                intent.putExtra("isApply", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
                break;
        }
    }

    @Override
    public void onUpdateUI(Object... params) {

    }

}
