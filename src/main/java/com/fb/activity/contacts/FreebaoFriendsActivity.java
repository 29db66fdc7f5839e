/*
 * Shows the user's friend list and keeps it current through versioned fetches: loadCache seeds the
 * list and the snapshot version from the local store, requestData asks FreebaoService for friends
 * since that version, and mCallback applies each returned entry to listItems as an add, remove or
 * replace before storing the new version. A local broadcast can trigger a refetch or deliver more
 * entries to apply the same way. listItems is the list that is edited, tempListItems is refilled
 * from it after every batch, and mAdapter is then refreshed. A tapped friend is either returned to
 * the calling screen or opened in a chat.
 */
package com.fb.activity.contacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import androidx.core.content.ContextCompat;

import com.fb.bean.FreebaoUser;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on the UserActivity base for listItems, tempListItems, mAdapter, listView and
 * noContentLayout, and for calling loadCache, requestData and initAction.
 */
public final class FreebaoFriendsActivity extends UserActivity {
    private FreebaoService freebaoService;

    // 好友列表的快照版本
    private int snapVersion;

    private Handler mHandler = new Handler() {};

    /**
     * The two actions are handled differently: a remark change is not applied here but triggers a
     * fresh fetch from the current snapVersion, while follow changes carry their own entries in
     * the dataList extra.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_get_remark")) {
                String userId = intent.getStringExtra("userId");
                String remark = intent.getStringExtra("remark");
                freebaoService.findFreebaoFriends(snapVersion);
            } else if (intent.getAction().equals("action_new_friend_is_follow")) {
                final ArrayList dataList = (ArrayList)intent.getExtras().get("dataList");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                // The type codes mean the same as in mCallback; entries are
                                // matched to list items by getId, not by user id.
                                switch (((FreebaoUser)dataList.get(i)).getType()) {
                                    // Type 0 adds the entry only when no item with that id is in
                                    // the list yet, so a repeated broadcast adds no duplicate.
                                    case 0:
                                        FreebaoUser user = getPositionData(((FreebaoUser)dataList.get(i)).getId());
                                        if (user != null)
                                            break;
                                        listItems.add(((FreebaoUser)dataList.get(i)));
                                        break;
                                    case 1:
                                        FreebaoUser user1 = getPositionData(((FreebaoUser)dataList.get(i)).getId());
                                        if (user1 != null)
                                            listItems.remove(user1);
                                        break;
                                    // Type 2 replaces: any item with the same id is removed and
                                    // the new entry is appended at the end of the list.
                                    case 2:
                                        FreebaoUser user2 = getPositionData(((FreebaoUser)dataList.get(i)).getId());
                                        if (user2 != null)
                                            listItems.remove(user2);
                                        listItems.add(((FreebaoUser)dataList.get(i)));
                                        break;
                                }
                            }
                            // Done once after the whole batch, so tempListItems always ends up an
                            // exact copy of listItems.
                            tempListItems.clear();
                            tempListItems.addAll(listItems);
                            // The adapter is notified through mHandler. The handler was created
                            // with the activity, so it posts to the main thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.updateNotify();
                                }
                            });
                        }
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When started for a result, the chosen friend is returned to the caller and this
            // screen closes. Otherwise a chat with that friend is opened.
            if (getCallingActivity() != null) {
                FreebaoUser user = (FreebaoUser)parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("userid", user.getUserId());
                intent.putExtra("facePath", user.getFacePath());
                // An empty remark falls back to the nickname, so the caller always gets a display
                // name in the name extra.
                if (user.getRemark().equals("")) {
                    intent.putExtra("name", user.getNickname());
                } else {
                    intent.putExtra("name", user.getRemark());
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                FreebaoUser user = (FreebaoUser)parent.getAdapter().getItem(position);
                TUIKitUtils.openChatActivity(FreebaoFriendsActivity.this, 1, user.getUserId(), user.getNickname());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Also handles a null list, which leaves the empty-state layout visible.
     */
    private void showNoContent() {
        if (listItems == null || listItems.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
        }
    };

    private void registMyBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_get_remark");
        filter.addAction("action_new_friend_is_follow");
        // The receiver is registered as not exported, so only broadcasts from this app reach it; before
        // API 33 ContextCompat keeps it so through the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private void unregistMyBroadcast() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens in onStart, and the receiver is removed only in onDestroy.
        registMyBroadcast();
    }

    @Override
    protected void onDestroy() {
        freebaoService = null;
        unregistMyBroadcast();
        super.onDestroy();
    }

    @Override
    protected void requestData() {
        // A new service bound to mCallback is built on each request; the version sent is 0 unless
        // loadCache raised it.
        freebaoService = new FreebaoService(this, mCallback);
        freebaoService.findFreebaoFriends(snapVersion);
    }

    @Override
    protected void loadCache() {
        // The cached list replaces listItems outright, so entries from later fetches are applied
        // on top of it.
        listItems = DictionaryOpenHelper.getFreebaoFriendsCache(this);

        String version = DictionaryOpenHelper.getSnapVersionCache("friend", this);
        int versionInt = Integer.parseInt(version);
        try {
            // snapVersion is only raised to the cached value, never lowered; for example a cached
            // "12" with snapVersion 0 sets it to 12.
            if (snapVersion < versionInt) {
                snapVersion = versionInt;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initAction() {
        super.initAction();
        listView.setOnItemClickListener(itemClickListener);
    }

    private IFreebaoCallback mCallback = new IFreebaoCallback() {
        @Override
        public void onUpdateUI(Object... obj) {
        }

        @Override
        public void onSuccess(Object... obj) {
            // Only responses whose first value is 706 are handled; others are ignored here and in
            // the failure callbacks.
            if (Integer.valueOf(obj[0].toString()) == 706) {
                ArrayList<Object> dataList = (ArrayList<Object>)obj[1];
                // The payload is a list whose first map holds friendList, the changes since the
                // requested version, and snapVersion, the version to send next time.
                ArrayList dataList2 = (ArrayList<Object>)((HashMap<String, Object>)dataList.get(0)).get("friendList");
                if (dataList2 != null && dataList2.size() > 0) {
                    for (int i = 0; i < dataList2.size(); i++) {
                        switch (((FreebaoUser)dataList2.get(i)).getType()) {
                            // Unlike the broadcast path, type 0 here appends without checking
                            // whether the id is already listed.
                            case 0:
                                listItems.add(((FreebaoUser)dataList2.get(i)));
                                break;
                            case 1:

                                // Type 1 removes the item with that id when present; an unknown id
                                // is ignored.
                                FreebaoUser user = getPositionData(((FreebaoUser)dataList2.get(i)).getId());
                                if (user != null)
                                    listItems.remove(user);
                                break;
                            case 2:
                                FreebaoUser user2 = getPositionData(((FreebaoUser)dataList2.get(i)).getId());
                                if (user2 != null)
                                    listItems.remove(user2);
                                listItems.add(((FreebaoUser)dataList2.get(i)));
                                break;
                        }
                    }
                }
                tempListItems.clear();
                tempListItems.addAll(listItems);
                mAdapter.updateNotify();

                // Stored only after the changes are applied, so the next requestData or remark
                // refetch asks only for later changes.
                snapVersion = (Integer)((HashMap<String, Object>)dataList.get(0)).get("snapVersion");
                showNoContent();
                // The version is copied into a final local so the background thread writes the
                // value that belongs to this batch.
                final int cacheVersion = snapVersion;
                // 在子线程中写入缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the received change list with its version; it runs off the main
                        // thread, and the UI does not wait for it.
                        DictionaryOpenHelper.insertFreebaoFriendsCache("" + cacheVersion, dataList2,
                            FreebaoFriendsActivity.this);
                    }
                }).start();
            }
        }

        @Override
        public void onException(Object... obj) {
            // On failure the list is left unchanged and only the empty-state view is updated.
            if (Integer.valueOf(obj[0].toString()) == 706) {
                showNoContent();
            }
        }

        @Override
        public void onError(Object... obj) {
            if (Integer.valueOf(obj[0].toString()) == 706) {
                showNoContent();
            }
        }
    };

    /**
     * Linear search by getId that returns the first match, or null when the list is null, empty or
     * has no item with that id.
     */
    private FreebaoUser getPositionData(int id) {
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.get(i).getId() == id) {
                    return listItems.get(i);
                }
            }
        }
        return null;
    }
}
