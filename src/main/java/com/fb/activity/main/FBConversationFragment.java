/*
 * Shows the signed-in user's conversation list, built from a local chat history table, and keeps
 * its network, new-friend and chat-badge hints current. Lifecycle callbacks, broadcasts and the
 * layout's refresh and load callbacks all call updateChatHistory, which queries through getCursor
 * and hands the resulting cursor to the ConversationLayout. Long-pressing a normal item opens a
 * pin/delete popup whose actions live in a shared list, while custom items with numeric ids open
 * notice pages. The broadcast receiver is registered in onAttach and unregistered in onDetach, so
 * it lives only while the fragment is attached.
 */
package com.fb.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.chat.TranslationActivity;
import com.fb.activity.contacts.FBContactActivity;
import com.fb.activity.contacts.NewFriendsActivity;
import com.fb.activity.notice.PostNoticeActivity;
import com.fb.activity.notice.SystemNoticeActivity;
import com.fb.contact.ChatActivity;
import com.fb.contact.menu.FBMenu;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.utils.FuncUtil;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.component.action.PopDialogAdapter;
import com.tencent.uikit.component.action.PopMenuAction;
import com.tencent.uikit.modules.conversation.ConversationLayout;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting activity must be an FBMainActivity, because onAttach casts it without a check.
 */
public class FBConversationFragment extends Fragment {
    private View mBaseView;
    private ConversationLayout mConversationLayout;
    private Button translateBtn;
    private FBMainActivity mainActivity;
    private PopupWindow mConversationPopWindow;
    private PopDialogAdapter mConversationPopAdapter;
    private ListView mConversationPopList;
    private FBMenu fbMenu;
    private MyApp app;
    /**
     * Written from a background thread inside getCursor and read on the main thread. It holds the
     * cursor most recently given to the layout, or the one about to replace it.
     */
    volatile Cursor cursor;
    /**
     * Page count for the history query, whose row limit is pageIndex * PAGE_SIZE; with the initial
     * 1 the first query returns at most 10 rows.
     */
    private int pageIndex = 1;
    final int PAGE_SIZE = 10;
    /**
     * One list is reused by every popup, and showItemPopMenu renames its entries in place. A row's
     * position in this list is the position clicked in the popup.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private final String SYS_NOTICE_TAG = "sys_notice";
    private final String POST_NOTICE_TAG = "post_notice";
    private final String NEW_FRIEND = "new_friend";
    /**
     * Network changes only toggle the network hint. Friend and group events also refresh the
     * new-friend hint. Post reminders and system notices refresh only the history and the chat
     * badge.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_network_change".equals(action)) {
                boolean isConnected = intent.getBooleanExtra("key_network_connected", false);
                // The first argument is true when the device is disconnected, which matches
                // onResume passing true when no network is available.
                showNetworkHint(!isConnected, true);
            } else if ("action_recv_all_notice".equals(action) || "action_apply_group".equals(action)
                    || "action_recv_new_friend".equals(action)) {
                showNewFriendHint();
                updateChatHistory();
                showChatHint();
            } else if ("action_recv_post_remind".equals(action) || "action_rcv_system_notice".equals(action)) {
                updateChatHistory();
                showChatHint();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not an FBMainActivity throws ClassCastException here. registerBroadcast
        // runs after super.onAttach so that getActivity returns the host.
        mainActivity = (FBMainActivity) activity;
        registerBroadcast();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide get this callback instead of onResume, so the refresh
        // work from onResume is repeated here when the fragment becomes visible.
        if (!hidden) {
            updateChatHistory();
            if (!FuncUtil.isNetworkAvailable(getActivity())) {
                showNetworkHint(true, true);
            } else {
                showNetworkHint(false, true);
            }
            showNewFriendHint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateChatHistory();
        if (!FuncUtil.isNetworkAvailable(getActivity())) {
            showNetworkHint(true, true);
        } else {
            showNetworkHint(false, true);
        }
        showNewFriendHint();
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach while getActivity still returns the activity that registered
        // the receiver in onAttach.
        unresigterBroadcast();
        super.onDetach();
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_network_change");
        intentFilter.addAction("action_recv_all_notice");
        intentFilter.addAction("action_apply_group");
        intentFilter.addAction("action_recv_new_friend");
        intentFilter.addAction("action_recv_post_remind");
        intentFilter.addAction("action_rcv_system_notice");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void unresigterBroadcast() {
        getActivity().unregisterReceiver(receiver);
    }

    private void showNetworkHint(boolean isNetworkAvailable, boolean disableHint) {
        // The layout is null until onCreateView runs, and broadcasts can arrive after onAttach but
        // before that, so early calls do nothing.
        if (null != mConversationLayout) {
            mConversationLayout.showNetworkHint(isNetworkAvailable, disableHint);
        }
    }

    protected void showNewFriendHint() {
        // The request is asynchronous and the hint is set in the callback. It is shown only when
        // the unread application count is above zero. On error the hint keeps its previous state.
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                if (v2TIMFriendApplicationResult != null) {
                    if (mConversationLayout != null) {
                        mConversationLayout.showHintView(v2TIMFriendApplicationResult.getUnreadCount() > 0);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void showChatHint() {
        // Forwards to the activity only while it reports that it is showing. The null check covers
        // calls made before onAttach.
        if (mainActivity != null && mainActivity.isShowing()) {
            mainActivity.showChatHint();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.conversation_fragment, container, false);
        // getCursor reads the user id through app, so this must be set before the first history
        // query. onResume triggers that query after onCreateView.
        app = (MyApp) getActivity().getApplication();
        initView();
        return mBaseView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        translateBtn = mBaseView.findViewById(R.id.voice_translate_btn);
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        fbMenu = new FBMenu(getActivity(), mConversationLayout.getTitleBar(), 2);
        // When the layout's default initialisation completes, the history cursor is queried again.
        mConversationLayout.initDefault(() -> {
            updateChatHistory();
        });
        mConversationLayout.getConversationList().setOnItemClickListener((view, position, conversationInfo) -> {
            startChatActivity(conversationInfo);
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener((view, position, conversationInfo) -> {
            startPopShow(view, position, conversationInfo);
        });
        // Custom item ids are parsed as integers, so a non-numeric id throws
        // NumberFormatException. Only ids 10, 11 and 15 open a page, and any other id does
        // nothing.
        mConversationLayout.getConversationList().setOnCustomItemLongClickListener((view, position, conversationInfo) -> {
            int intId = Integer.parseInt(conversationInfo.getId());
            if (intId == 10) {
                goToNoticePage(SYS_NOTICE_TAG);
            } else if (intId == 11) {
                goToNoticePage(POST_NOTICE_TAG);
            } else if (intId == 15) {
                goToNoticePage(NEW_FRIEND);
            }
        });
        mConversationLayout.setOnRefreshListener(() -> {
            getOnFreshData();
        });
        initTitleAction();
        initPopMenuAction();
        doJoinGroup();
    }

    private void getOnFreshData() {
        // 获取系统通知
        Intent itReflash = new Intent();
        // Broadcasts a system-notice request, then waits 1200 ms on the main handler before
        // marking the layout refreshing and reloading conversations. The history is re-queried
        // once that load finishes.
        itReflash.setAction("action_sys_notice");
        getActivity().sendBroadcast(itReflash);

        // 延迟一下
        handler.postDelayed(() -> {
            mConversationLayout.setRefreshing();
            mConversationLayout.loadConversation(() -> {
                updateChatHistory();
            });
        }, 1200);
    }

    private void initTitleAction() {
        mConversationLayout.getTitleBar().setOnRightClickListener(view -> {
            if (fbMenu.isShowing()) {
                fbMenu.hide();
            } else {
                fbMenu.show();
            }
        });
        mConversationLayout.getTitleBar().setOnLeftClickListener(view -> {
            FBContactActivity.openActivity(getActivity());
        });

        translateBtn.setOnClickListener(v -> {
            // The three values are concatenated with an empty string, so a null face path or
            // nickname is sent as the text "null".
            UserInfo userSp = new UserInfo(getActivity());
            Intent translateIntent = new Intent(getActivity(), TranslationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userid", userSp.getUserId() + "");
            bundle.putString("facePath", "" + userSp.getFacePath());
            bundle.putString("name", "" + userSp.getNickname());
            translateIntent.putExtras(bundle);
            startActivity(translateIntent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        });
    }

    private void initPopMenuAction() {
        // 设置长按弹窗
        List<PopMenuAction> conversationPopActions = new ArrayList<>();

        // Order matters: pin is row 0 and delete is row 1, matching the popup positions used in
        // showItemPopMenu.
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener((index, data1) -> mConversationLayout.setConversationTop(index, (ConversationInfo) data1));
        conversationPopActions.add(action);

        action = new PopMenuAction();
        action.setActionClickListener((index, obj) -> mConversationLayout.deleteConversation(index, (ConversationInfo) obj));
        action.setActionName(getResources().getString(R.string.chat_delete));
        conversationPopActions.add(action);

        // Clearing first keeps repeated calls from duplicating the actions.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPopActions);
    }


    private void showItemPopMenu(int index, ConversationInfo conversationInfo, float x, float y) {
        // With no actions there is nothing to show, so no popup is created.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);
        // The popup position picks the action from the shared list. The captured conversation
        // index and info are passed to it, and then the window closes.
        mConversationPopList.setOnItemClickListener((parent, view, position, id) -> {
            PopMenuAction action = mConversationPopActions.get(position);
            if (action.getActionClickListener() != null) {
                action.getActionClickListener().onActionClick(index, conversationInfo);
            }

            mConversationPopWindow.dismiss();
        });
        // Labels are matched by their current text so that the pin row reads as a pin or unpin
        // action for this conversation. For example, a pinned item whose row still says chat_top
        // is renamed to quit_chat_top, and the reverse happens for an unpinned item.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        // The window is placed at x,y relative to mBaseView and closes itself after 10 seconds if
        // no row is chosen.
        PopupWindow popWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) x, (int) y);
        mConversationPopWindow = popWindow;
        mBaseView.postDelayed(() -> popWindow.dismiss(), 10000);
    }

    private void startPopShow(View view, int layoutPosition, ConversationInfo messageInfo) {
        // The popup's y is the item's vertical middle, using integer division of the height; for
        // example, y 200 and height 81 give 240.
        showItemPopMenu(layoutPosition, messageInfo, view.getX(), (view.getY() + view.getHeight() / 2));
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatActivity.openActivity(getActivity(), conversationInfo);
    }

    /**
     * Any tag other than the system notice or new friend tags opens PostNoticeActivity.
     */
    private void goToNoticePage(String tag) {
        Intent it = new Intent();
        if (tag.equals(SYS_NOTICE_TAG)) {//系统消息页面
            it.setClass(getActivity(), SystemNoticeActivity.class);
        } else if (tag.equals(NEW_FRIEND)) {//申请好友页
            it.setClass(getActivity(), NewFriendsActivity.class);
        } else {
            it.setClass(getActivity(), PostNoticeActivity.class);
        }

        startActivity(it);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }


    /** 获取数据与Adapter */
    private volatile boolean isUpdating = false;
    /**
     * Created with the no-argument constructor during fragment construction, so posted work runs
     * on that thread's looper, normally the main thread.
     */
    private Handler handler = new Handler();

    /**
     * The first call queries synchronously on the caller's thread. Later calls query on a new
     * thread and post the swap to the handler, which closes the old cursor only after the new one
     * is ready. isUpdating is cleared on the worker as soon as the swap is posted, not after it
     * runs.
     */
    public void updateChatHistory() {
        if (handler == null) {
            return;
        }

        // Calls made while a query is in progress are dropped, not queued.
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        if (cursor == null) {
            getCursor();
            if (null != mConversationLayout) {
                if (cursor != null && !cursor.isClosed()) {
                    mConversationLayout.changeCursor(cursor);
                }
            }
            isUpdating = false;
        } else {
            new Thread(() -> {
                // Captures the cursor the layout is still using, before getCursor overwrites the
                // field.
                Cursor liveCursor = cursor;
                getCursor();
                handler.post(() -> {
                    if (liveCursor != null) {
                        liveCursor.close();
                    }
                    if (null != mConversationLayout) {
                        if (cursor != null && !cursor.isClosed()) {
                            mConversationLayout.changeCursor(cursor);
                        }
                    }
                });
                isUpdating = false;
            }).start();
        }
    }

    private Cursor getCursor() {
        String id = app.getUserInfo().getUserId() + "";
        // Selects one row per other_id for this user, ordered by date and then _id with the newest
        // first, and capped at pageIndex * PAGE_SIZE rows.
        String sql = "select * from fb_tb_chat_history where self_id=? group by other_id order by date desc,_id desc limit " + pageIndex * PAGE_SIZE;
        String args[] = new String[1];
        args[0] = id;
        cursor = DictionaryOpenHelper.getInstance(getActivity())
                .rawQuery(sql, args);
        if (cursor != null && !cursor.isClosed()) {
            // pageIndex becomes the rounded-up number of pages in the result, and an empty result
            // resets it to 1. For example, 23 rows give (23 + 9) / 10 = 3, so the next limit is
            // 30. The count cannot exceed the current limit, so this step keeps or lowers
            // pageIndex.
            pageIndex = cursor.getCount() == 0 ? 1 : (cursor.getCount() + PAGE_SIZE - 1) / PAGE_SIZE;
        }
        return cursor;
    }

    private void doJoinGroup() {
    }
}
