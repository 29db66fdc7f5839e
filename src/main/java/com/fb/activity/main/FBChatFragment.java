/*
 * Shows the signed-in user's conversation list from the local fb_tb_chat_history table, ten rows
 * per page, and links to contacts, search, translation, group creation, courses and consultation
 * chat. Broadcasts registered while the fragment is attached, plus FreebaoService callbacks, all
 * reload the list through updateChatHistory. That method queries on a worker thread and swaps the
 * adapter's cursor on the handler's thread, so cursor and pageIndex are state shared by the
 * reload, select and delete paths. Tapping a row opens either a notice page or a chat, and a long
 * press deletes it after a confirmation dialog. The handler is created in onCreateView, and
 * updateChatHistory returns without doing anything until then.
 */
package com.fb.activity.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.CityStarNewActivity;
import com.fb.activity.RecommendGroupActivity;
import com.fb.activity.chat.TranslationActivity;
import com.fb.activity.contacts.FBContactActivity;
import com.fb.activity.contacts.NewFriendsActivity;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.SelectLanguageActivity;
import com.fb.activity.notice.PostNoticeActivity;
import com.fb.activity.notice.SystemNoticeActivity;
import com.fb.activity.search.GeneralSearchActivity;
import com.fb.adapter.chat.ChatListCursorAdapter;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.UserInfo;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatHistoryEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.view.PullToRefreshListView2;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FreebaoService reports results through the IFreebaoCallback methods, with a numeric message id
 * in params[0] that selects the branch. The header views send their clicks to onClick, which
 * dispatches on the view id.
 */
public class FBChatFragment extends Fragment implements IFreebaoCallback, View.OnClickListener {
    private MyApp app;
    private LinearLayout freetalkLayout;
    private PullToRefreshListView2 commentListView;

    ChatListCursorAdapter commentCursorAdapter;
    private LinearLayout lin_course_consultation;

    private FreebaoService freebaoService;
    private UserInfo freebao;

    private TextView txtConsultation;
    private RelativeLayout fbCollegeLayout;
    private ImageView searchIV;

    Cursor cursor;
    private LayoutInflater inflater;
    private String selfId;

    /**
     * Rows per page. The query limit is always pageIndex times this value, so page 3 loads up to
     * 30 conversations.
     */
    final int PAGE_SIZE = 10;
    /**
     * The number of pages currently loaded. After each reload it is recomputed from the real row
     * count, so asking for more pages than there are rows falls back to the real figure.
     */
    private int pageIndex = 1; //当前页

    private Handler handler;
    private RelativeLayout contentLayout;
    private View vTopView;

    private LinearLayout reval_root; //聊天列表最外层布局
    private ProgressDialog progressDialog = null;

    /**
     * Cleared in onDestroy. A reload that finishes after that checks this flag and closes its new
     * cursor instead of giving it to the adapter.
     */
    boolean isActive = true;

    private TextView redHint;
    private View newFriendHint;
    private final String SYS_NOTICE_TAG = "sys_notice";
    private final String POST_NOTICE_TAG = "post_notice";
    private final String APPLY_GROUP_TAG = "apply_notice";
    private final String NEW_FRIEND = "new_friend";

	View networkHint;
	TextView tvNetworkHint;
	private ImageView contactImage;
	private View translateBtn;
	
	private FBMainActivity mainActivity;
	private boolean isAudition = true; 	//控制是否有审核权限

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not an FBMainActivity. Later
        // code calls showChatHint and isShowing on this reference.
        this.mainActivity = (FBMainActivity) activity;
        // The receiver is registered here, before onCreateView has found any views or made the
        // handler. Its callbacks therefore rely on the null guards in showNetworkHint and
        // updateChatHistory.
        registerBroadcast();
    }

    @Override
    public void onDetach() {
        //广播接受者
        unresigterBroadcast();
        super.onDetach();
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("recv_chat_msg");            //接收聊天消息广播
        intentFilter.addAction("action_login_finish");    //是否登录成功的回调广播
        intentFilter.addAction("action_network_change");
        intentFilter.addAction("action_recv_new_friend");
        intentFilter.addAction("action_recv_all_notice");
        intentFilter.addAction("action_recv_post_remind");
        intentFilter.addAction("action_rcv_system_notice");
        intentFilter.addAction("action_apply_group");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Paired with registerBroadcast in onAttach. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, so the attach/detach pairing must stay intact.
     */
    private void unresigterBroadcast() {
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Routes each action to list reloads and hint updates. Every branch except the login and
     * network ones ends with updateChatHistory followed by showChatHint, so the main activity's
     * unread badge follows the reloaded list.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收消息
            String action = intent.getAction();
            if ("recv_chat_msg".equals(action)) {
                // The default is true, so a broadcast without the result extra still reloads the
                // list.
                boolean isSuccess = intent.getBooleanExtra("key_recv_chat_msg_result", true);
                // The pull-to-refresh spinner is stopped whether or not the message fetch
                // succeeded.
                refreshFinish();
                if (isSuccess) {
                    updateChatHistory();
                    showChatHint();
                }
            } else if ("action_login_finish".equals(action)) {
                intent.getBooleanExtra("key_login_result", false);
            } else if ("action_network_change".equals(action)) {
                boolean networkConnected = intent.getBooleanExtra("key_network_connected", false);
                // The hint is shown when the connection is lost and hidden when it returns. The
                // text is always the network variant, because the second argument is true.
                showNetworkHint(networkConnected ? false : true, true);
            } else if ("action_recv_all_notice".equals(action)
                    || "action_apply_group".equals(action)
                    || "action_recv_new_friend".equals(action)) {
                // These three actions can change the unread friend or group-application counts, so
                // the dot next to the contact icon is recomputed before the list reloads.
                showNewFriendHint();
                updateChatHistory();
                showChatHint();
            } else if ("action_recv_post_remind".equals(action)
                    || "action_rcv_system_notice".equals(action)) {
                updateChatHistory();
                showChatHint();
            }
        }
    };

	/**
	 * The first flag decides whether the banner is visible. The second chooses the
	 * network-disconnected text when true and the server-disconnected text when false. The guard
	 * makes calls that arrive before onCreateView, such as early broadcasts, do nothing.
	 */
	private void showNetworkHint(boolean show , boolean isNetWorkOrServer){
		if(tvNetworkHint!=null){
			tvNetworkHint.setText(isNetWorkOrServer?R.string.main_network_disconnected:R.string.main_server_disconnected);//网络不流畅:无法连接服务器
			networkHint.setVisibility(show?View.VISIBLE:View.GONE);
			
		}

	}    
    
    /**
     * The screen Y of the previous touch event, used to turn each move into an incremental delta.
     */
    float lastDownY = -1;
    /**
     * Slides the top bar with the list drag. Each move shifts the bar by the finger's movement
     * since the last event, and a release or cancel lets moveTop snap it fully open or fully
     * hidden.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//鼠标相对View的坐标	//Y偏移
			float localY = event.getY();
			//鼠标相对屏幕的坐标
			float globalY = trans2GlobalY(v,localY);
				// DOWN only records the start point. Each MOVE applies its delta and then becomes
				// the new reference, so deltas never accumulate twice.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:{
					lastDownY = globalY;
				}break;
				case MotionEvent.ACTION_MOVE:{
					float deltaY = globalY - lastDownY;
					moveTop(deltaY,true);
					lastDownY = globalY;
				}break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:{
					moveTop(0,false);
				}break;
				
			}
			
			// Returning false leaves the event unconsumed, so the list still scrolls and handles
			// pull-to-refresh itself.
			return false;
		}
	};
	/**
	 * Float.MAX_VALUE marks "not yet measured". The bar's resting top is captured on the first
	 * moveTop call and used as the fully open position from then on.
	 */
	float orginTop = Float.MAX_VALUE;
	/**
	 * With manual set, the new top margin is the old margin plus deltaY, clamped between orginTop
	 * - height (hidden) and orginTop (open). With manual cleared, the bar snaps. For example, with
	 * orginTop 0 and height 120, a drag of -50 gives margin -50. On release, 0 - (-50) = 50 is
	 * below 120/2 = 60, so the bar returns to 0. From -80, 80 >= 60 and the bar hides at -120.
	 */
	private void moveTop(float deltaY,boolean manual) {
        if(orginTop == Float.MAX_VALUE){
        	orginTop = vTopView.getTop();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vTopView.getLayoutParams();
        int left = layoutParams.leftMargin;
        int right = layoutParams.rightMargin;
        int top = layoutParams.topMargin;
        int bottom = layoutParams.bottomMargin;

        int height = vTopView.getHeight();
        
        float newTop = 0;
        if(manual){
	        int oldTop = top;
	        // The sum is cast to int before clamping, so fractional finger movement is dropped on
	        // each event.
	        newTop = Math.max((int) (oldTop+deltaY), orginTop-height);
	        newTop = Math.min(orginTop, newTop);
        }else{
        	if(orginTop - top >= height/2){
        		newTop = orginTop-height;
        	}else{
        		newTop = orginTop;
        	}
        }

        layoutParams.setMargins(left, (int) newTop, right, bottom);
        vTopView.setLayoutParams(layoutParams);
        // The parent is asked to lay out again so the content under the bar follows its new
        // margin.
        contentLayout.requestLayout();
    }

    /**
     * The view's on-screen visible top is added to the local Y so that deltas are measured in
     * screen coordinates rather than relative to the list.
     */
    protected float trans2GlobalY(View v, float localY) {
        Rect rect = new Rect();
    	v.getGlobalVisibleRect(rect);
    	return rect.top + localY;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mychatlist, null, false);
        app = (MyApp) getActivity().getApplication();
        findViewsById(v);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SHOW_POST_REDHINT", Context.MODE_PRIVATE);
        // This is a one-shot flag. It is reset to "0" as soon as it is read, so the post reminder
        // dot appears on only one view creation per time the flag is set.
        if ("1".equals(sharedPreferences.getString("needShowRedhint", "0"))) {
            sharedPreferences.edit().putString("needShowRedhint", "0").commit();
            redHint.setVisibility(View.VISIBLE);
        } else {
            redHint.setVisibility(View.GONE);
        }

        //初始化service
        freebaoService = new FreebaoService(getActivity(), this);

        initCursor();
        // On a fresh fragment the cursor is still null here. The first updateChatHistory in
        // onResume loads it synchronously and hands it to the adapter with changeCursor.
        commentCursorAdapter = new ChatListCursorAdapter(getActivity(), cursor, true);
        commentListView.setAdapter(commentCursorAdapter);
        commentListView.removeFooterView();
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code maps list positions to cursor rows shifted by one, so list position 1
                // reads cursor row 0.
                selectChatHistory(position - 1);
            }

        });
        
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.showPostTips(getActivity(), getString(R.string.ui_text193),
                        getString(R.string.ui_text194),
                        getString(R.string.ui_text12),
                        getString(R.string.ui_text11), new TipsOnClickListener() {
                            @Override
                            public void OnEnsure() {
                                // The same one-row shift as for clicks applies here, and the
                                // captured position is used only after the user confirms.
                                delChatHistory(position - 1);
                            }

                            @Override
                            public void OnCancle() {
                            }
                        });
                return true;
            }
        });

        commentListView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull asks for offline messages by broadcast. The spinner stops in
                // refreshFinish once a recv_chat_msg broadcast or a 4100 callback arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().sendBroadcast(new Intent("request_offline_chat_msg"));
                    }
                }).start();
            }

        });

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listview, int scrollState) {
                // Loading more starts when scrolling stops with the last item visible. For
                // example, first visible 15 plus 8 children reaches a count of 23, which triggers
                // it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listview.getFirstVisiblePosition() + listview.getChildCount() >= listview.getCount()) {
                    loadMoreChatHistory();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        // Built on the thread running onCreateView, the main thread, so runnables posted to it
        // touch views and the adapter safely. No message ids are handled; it serves only post and
        // postDelayed calls.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };


		// Attaches the top-bar slide listener; it returns false, so the list's own touch handling
		// still runs.
		commentListView.setOnTouchListener(onTouchListener);
        isActive = true;
        
        return v;
    }

    private void findViewsById(View v) {
        inflater = LayoutInflater.from(getActivity());
        // This login id, taken from FuncUtil, is the one used when post reminders are deleted.
        // Queries instead read the id from the app's UserInfo.
        selfId = FuncUtil.getLoginUserId(getActivity());
        contentLayout = (RelativeLayout) v.findViewById(R.id.layout_content);
        vTopView = v.findViewById(R.id.layout_action_bar);

        //聊天记录显示
        commentListView = (PullToRefreshListView2) v.findViewById(R.id.mycomment_list);

        //语音翻译
        translateBtn = v.findViewById(R.id.voice_translate_btn);
        reval_root = (LinearLayout) v.findViewById(R.id.reval_root);
        searchIV = (ImageView) v.findViewById(R.id.search_iv);
        newFriendHint = v.findViewById(R.id.new_friend_hint);
        contactImage = (ImageView) v.findViewById(R.id.contact_image);
        freetalkLayout = (LinearLayout) v.findViewById(R.id.layout_course_freetalk);
        redHint = (TextView) v.findViewById(R.id.chat_post_hint);
        
        networkHint = v.findViewById(R.id.layout_network_hint);
        tvNetworkHint = (TextView) v.findViewById(R.id.tv_main_network_hint);
        txtConsultation = (TextView) v.findViewById(R.id.course_consultation);
        lin_course_consultation=(LinearLayout)v.findViewById(R.id.lin_course_consultation);

        // The banner starts hidden, and onResume then sets it from the current network state.
        networkHint.setVisibility(View.GONE);

        freetalkLayout.setOnClickListener(this);
        v.findViewById(R.id.layout_myfollowing).setOnClickListener(this);
        v.findViewById(R.id.layout_create_chats).setOnClickListener(this);
        txtConsultation.setOnClickListener(this);
        lin_course_consultation.setOnClickListener(this);
        translateBtn.setOnClickListener(this);
        searchIV.setOnClickListener(this);
        contactImage.setOnClickListener(this);
        
    }
	
    /**
     * Cleared on each accepted tap and restored one second later, so a rapid second tap is
     * ignored.
     */
    boolean clickOnce = true; //防止点击过快
	
    /**
     * Reads the row at the cursor position into a ChatHistoryEntity. Types 10, 11, 14 and 15 open
     * the matching notice page. Every other row opens a chat through TUIKitUtils, with the name
     * taken from the group lookup or the friend's nickname.
     */
    protected void selectChatHistory(int position) {
        if (!clickOnce) return;
        clickOnce = false;
        if (!cursor.isClosed()) {
            if (cursor.moveToPosition(position)) {
                ChatHistoryEntity ch = new ChatHistoryEntity(cursor);
                int type = ch.getType();
                if (type == 10) {
                    goToNoticePage(SYS_NOTICE_TAG);
                } else if (type == 11) {
                    goToNoticePage(POST_NOTICE_TAG);
                } else if (type == 14) {
                    goToNoticePage(APPLY_GROUP_TAG);
                } else if (type == 15) {
                    goToNoticePage(NEW_FRIEND);
                } else {
                    boolean is_group = ch.isGroup();
                    String myId = ch.getMyId();
                    String friendId = ch.getFriendId();
                    
                    String facePath;
                    String friendName;

                    if (is_group) {
                        facePath = ch.getGroupFacePath();
                        LogUtil.logI(facePath);
                        friendName = DictionaryOpenHelper.getGroupNameByHistory(getActivity(), myId, friendId, ch.getGroupName());
                    } else {
                        facePath = ch.getFacePath();
                        LogUtil.logI(facePath);
                        friendName = ch.getNickName();
                    }
                    ch.getGroupCity();

                    // The chat type argument is 2 for a group conversation and 1 for a one-to-one
                    // conversation.
                    TUIKitUtils.openChatActivity(getActivity(), is_group ? 2 :1 , friendId, friendName);
                }
            }
            // Reopens the tap guard after 1000 ms, using the same main-thread handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickOnce = true;
                }
            }, 1000);
        }
    }

    /**
     * group by other_id yields one row per conversation partner, newest first by date and then by
     * _id. With pages 3 the SQL ends in "limit 30". The user id is passed as a bound argument,
     * while the limit is concatenated from an int.
     */
    private Cursor queryChatHistory(Context context, int pages) {
        String selfId = app.getUserInfo().getUserId() + "";
        String sql = "select * from fb_tb_chat_history where self_id=?" + " group by other_id" + " order by date desc,_id desc limit " + (pages * PAGE_SIZE);
        return DictionaryOpenHelper.getInstance(context).rawQuery(sql, new String[]{selfId});
    }

    /**
     * Runs the query on the calling thread and replaces the field without closing the previous
     * cursor. updateChatHistory calls it only when the field is null.
     */
    private Cursor getCursor() {
        Cursor tempCursor = queryChatHistory(getActivity(), pageIndex);

        cursor = tempCursor;
        if (cursor != null && !cursor.isClosed()) {
            // This is ceiling division. With 23 rows, (23 + 9) / 10 = 3 pages; an empty result
            // resets to page 1, so the next query still asks for 10 rows.
            pageIndex = cursor.getCount() == 0 ? 1 : (cursor.getCount() + PAGE_SIZE - 1) / PAGE_SIZE;
        }
        return cursor;
    }

    /**
     * Closing an already closed cursor is avoided, so this can run after the reload path has
     * closed it.
     */
    private void destoryCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    protected void clearUnreadCount(String friendId, boolean is_group) {
        String selfId = app.getUserInfo().getUserId() + "";
        DBCommon.TableChatHistory.clearUnreadCount(getActivity(), selfId, friendId, is_group);
    }

    protected void loadMoreChatHistory() {
        // updateChatHistory re-runs the query with the larger limit, and the reload then corrects
        // pageIndex to the real row count.
        pageIndex++;
        updateChatHistory();
    }

    /**
     * @return 是否有身份认证
     */
    private boolean checkHasStatus() {
        // Returns whether the local data marks the user as an identified teacher.
        boolean ret = DictionaryOpenHelper.isTeacherIdentified(getActivity());
        if (!ret) {
            //如果没有身份认证
            return false;
        }
        return true;
    }

    private boolean isTutor() {
        return DictionaryOpenHelper.isTutor(getActivity());
    }

    /**
     * Each tag chooses a target activity. The group-application tag reuses NewFriendsActivity with
     * isApply set, and any tag not matched, the post tag included, opens PostNoticeActivity.
     */
    private void goToNoticePage(String noticeType) {
        Intent intent = new Intent();
        if (noticeType.equals(SYS_NOTICE_TAG)) {
            //跳转到系统消息界面
            intent.setClass(getActivity(), SystemNoticeActivity.class);
        } else if (noticeType.equals(APPLY_GROUP_TAG)) {
            //跳转到申请入群界面
            intent.setClass(getActivity(), NewFriendsActivity.class);
            intent.putExtra("isApply", true);
        } else if (noticeType.equals(NEW_FRIEND)) {
            intent.setClass(getActivity(), NewFriendsActivity.class);
        } else {
            intent.setClass(getActivity(), PostNoticeActivity.class);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    //准备上课
    private void startCourse() {
        // Stops with a toast when there is no network at all.
        if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
            DialogUtil.showToast(getString(R.string.no_network), getActivity());
            return;
        }
        RoleInfo roleInfo = new RoleInfo(getActivity());
        String currentId = roleInfo.getStudentId();
        // A student id of "-1" sends the user to fill in the college profile before any course can
        // start.
        if (currentId.equals("-1")) {
            goProfile();
        } else {
            String netState = FuncUtil.getCurrentNetworkType(getActivity());
            // The network type string chooses the path. "无" gets a toast, "2G" or "3G" gets
            // another toast, "4G" or "未知" needs confirmation in show4GDialog, and any other value
            // starts the course immediately.
            if (netState.equals("无")) {
                DialogUtil.showToast(getString(R.string.cg_wifi_start_course), getActivity());
            } else if (netState.equals("2G") || netState.equals("3G")) {
                DialogUtil.showToast(getString(R.string.cg_2g_start_course), getActivity());
            } else if (netState.equals("4G") || netState.equals("未知")) {
                show4GDialog(currentId);
            } else {
                gotoCourse(currentId);
            }
        }
    }

    private void gotoCourse(String currentId) {
        Intent intent = new Intent(getActivity(), SelectLanguageActivity.class);
        Bundle bundle = new Bundle();
        // SelectLanguageActivity receives role 1 together with the student id chosen in
        // startCourse.
        bundle.putInt("role", 1);
        bundle.putString("currentId", currentId);
        intent.putExtras(bundle);
        startActivity(intent);//开启Activity
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    protected void goProfile() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CollegeProfileActivity.class);
        intent.putExtra("currentPage", 0);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Only the confirm button continues to gotoCourse; cancel does nothing.
     */
    private void show4GDialog(final String currentId) {
        DialogUtil.showPostTips(getActivity(), getString(R.string.join_city_chats_title), getString(R.string.start_course_for_4g),
                getString(R.string.alert_dialog_cancel), getString(R.string.alert_dialog_ok), new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        gotoCourse(currentId);
                    }

                    @Override
                    public void OnCancle() {
                    }
                });
    }

    /**
     * Depends on freebao having been filled by a 752 success callback, and opens a one-to-one chat
     * (type 1) with that account.
     */
    private void chatwithfreebao() {
        TUIKitUtils.openChatActivity(getActivity(), 1, freebao.getUserId().toString(), freebao.getNickname());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Counts unread friend requests and unread group applications for the logged-in user.
     */
    protected void showNewFriendHint() {
        //判断查询当前未读的好友申请数目
        int unreadCount = DBCommon.TableNewFriend.getUnreadCount(getActivity(), FuncUtil.getLoginUserId(getActivity()));
        int unreadApplygroupNotice = DictionaryOpenHelper.getUnreadApplygroupNotice(getActivity(), FuncUtil.getLoginUserId(getActivity()));
        if (newFriendHint != null) {
            // The dot is hidden only when both counts are zero or below; either count above zero
            // shows it.
            newFriendHint.setVisibility(unreadCount <= 0 && unreadApplygroupNotice <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list every time the fragment resumes. On a fresh view this is the
        // synchronous first load.
        updateChatHistory();

		if (FuncUtil.isNetworkAvailable(getActivity()) ==false ) {
			showNetworkHint(true, true);
		} else {
			showNetworkHint(false, true);
		}
        
        showNewFriendHint();
        dealShowFreetalk();//刷新freetalk
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any progress dialog still showing so it does not outlive the visible fragment.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Any reload still running sees this flag and closes its cursor rather than swapping it
        // in.
        isActive = false;
        destoryCursor();
        freebaoService = null;
        // With the list nulled, later refreshFinish calls become no-ops.
        commentListView = null;

        progressDialog = null;

        System.gc();
        super.onDestroy();
    }

    /**
     * The null check covers callbacks that arrive after onDestroy has cleared the list.
     */
    private void refreshFinish() {
        if (commentListView != null) {
            commentListView.onRefreshFinish();
        }
    }

    @Override
    public void onSuccess(Object... params) {
        // The message id arrives as the first parameter and is parsed from its string form. 4100
        // ends a refresh and reloads the list; 752 carries account details.
        int messageId = Integer.valueOf(params[0].toString());
        if (messageId == 4100) {
            refreshFinish();
            updateChatHistory();
            showChatHint();
        } else if (messageId == 752) {
            // For 752 the second parameter is a list of maps, and only the first entry's userId,
            // nickName and facePath are read.
            ArrayList<HashMap<String, Object>> msgList = (ArrayList<HashMap<String, Object>>) params[1];
            HashMap<String, Object> aUserInfo = msgList.get(0);
            String userId = aUserInfo.get("userId").toString();
            String nickName = aUserInfo.get("nickName").toString();
            String facePath = aUserInfo.get("facePath").toString();
            // The account is cached on the fragment, so later consultation clicks skip the service
            // call while the nickname is non-empty.
            if (this.freebao == null) {
                freebao = new UserInfo();
            }
            freebao.setNickname(nickName);
            freebao.setUserId(Long.valueOf(userId));
            freebao.setFacePath(facePath);
            chatwithfreebao();//立刻跳转
        }
    }

    @Override
    public void onException(Object... params) {
        int messageId = Integer.valueOf(params[0].toString());
        if (messageId == 4100) {
            refreshFinish();
        } else if (messageId == 752) {
            // Blanking the nickname makes the next consultation click request the account again
            // instead of using the cache.
            if (this.freebao != null) {
                freebao.setNickname("");
            }
        }
    }

    @Override
    public void onError(Object... params) {
        int messageId = Integer.valueOf(params[0].toString());
        if (messageId == 4100) {
            refreshFinish();
        } else if (messageId == 752) {
            // The same reset as in onException, so a failed lookup is retried on the next click.
            if (this.freebao != null) {
                freebao.setNickname("");
            }
        }
    }

    /**
     * 删除聊天纪录
     */
    private void delChatRecordLocal(int position, String id, boolean is_group) {
        // Both deletes use one writable database: first the conversation's history row, then all
        // of its messages. Afterwards the main activity's chat hint is refreshed.
        String selfId = app.getUserInfo().getUserId() + "";
        SQLiteDatabase db = DictionaryOpenHelper.getInstance(getActivity()).getWritableDatabase();
        DBCommon.TableChatHistory.delChatHistory(db, selfId, id, is_group);
        DBCommon.TableChatDetail.delChatMsgAll(db, selfId, id, is_group);
        sendDelBroadcast();
    }

    private void sendDelBroadcast() {
        // Calls the main activity directly, without the isShowing check that showChatHint applies.
        mainActivity.showChatHint();
    }

    /**
     * True while a reload is in flight. A call made meanwhile is dropped, not queued, so it can
     * miss the latest change until the next trigger.
     */
    boolean isUpdating = false;

    public void updateChatHistory() {
        // Before onCreateView the handler is null, so broadcasts received right after attach do
        // not reload anything.
        if (handler == null) return;
        if (isUpdating) return;
        isUpdating = true;
        // The first load runs synchronously on the calling thread, and the adapter gets the cursor
        // straight away.
        if (cursor == null) {
            getCursor();
            if (commentCursorAdapter != null && cursor != null && !cursor.isClosed()) {
                commentCursorAdapter.changeCursor(cursor);
            }
            isUpdating = false;
        } else {
            // The context and page count are captured now, so the worker queries with the page
            // count in effect when the reload started.
            final Context context = getActivity();
            final int pages = pageIndex;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Cursor newCursor = queryChatHistory(context, pages);
                    // The count is read on the worker thread, before the result is posted back.
                    final int count = newCursor != null ? newCursor.getCount() : 0;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isUpdating = false;
                            // The flag is cleared before the lifecycle check, so a reload that
                            // finishes after destruction does not leave reloads blocked.
                            if (!isActive) {
                                if (newCursor != null) {
                                    newCursor.close();
                                }
                                return;
                            }
                            // The old cursor is closed on the handler's thread together with the
                            // swap, not while the adapter may still be reading it.
                            final Cursor oldCursor = cursor;
                            cursor = newCursor;
                            if (oldCursor != null) {
                                oldCursor.close();
                            }
                            if (cursor != null && !cursor.isClosed()) {
                                // pageIndex is recomputed from the new count. If
                                // loadMoreChatHistory raised it to 4 but only 23 rows exist, it
                                // drops back to 3.
                                pageIndex = count == 0 ? 1 : (count + PAGE_SIZE - 1) / PAGE_SIZE;
                                commentCursorAdapter.changeCursor(cursor);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The entity is read from the current cursor at once, while the position still matches the row
     * the user pressed. Only the deletion itself is posted to the handler.
     */
    private void delChatHistory(final int position) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                if (cursor.moveToPosition(position)) {
                    final ChatHistoryEntity ch = new ChatHistoryEntity(cursor);
                    Runnable mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            int type = ch.getType();
                            // Notice rows (types 10, 11 and 14) are deleted by type and their
                            // related caches or reminders cleared. Every other type is deleted as
                            // a conversation by friend id and group flag.
                            if (type == 10) {
                                DBCommon.TableChatHistory.deleteNoticeHistory(getActivity(), type);
                                //同时删除缓存
                                DictionaryOpenHelper.deleteSystemNoticeCache(getActivity());
                            } else if (type == 11) {
                                DBCommon.TableChatHistory.deleteNoticeHistory(getActivity(), type);
                                DBCommon.TablePostRemind.deleteAll(getActivity(), selfId);
                            } else if (type == 14) {
                                DBCommon.TableChatHistory.deleteNoticeHistory(getActivity(), type);
                                //同时删除缓存
                                DictionaryOpenHelper.deleteApplyGroupCache(getActivity());
                            } else {
                                String friendId = ch.getFriendId();
                                boolean isGroup = ch.isGroup();
                                delChatRecordLocal(position, friendId, isGroup);
                            }
                            // Reloads after the deletion so the removed row disappears from the
                            // list.
                            updateChatHistory();
                        }
                    };
                    handler.post(mRunnable);
                }
            }
        }
    }

    public void goContact() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FBContactActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    public void goTranslate(View v) {
        // Sends the current user's id, face path and nickname to the translation screen as
        // strings.
        final UserInfo info = new UserInfo(getActivity());

        Intent intent = new Intent(getActivity(), TranslationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userid", info.getUserId() + "");
        bundle.putString("facePath", info.getFacePath() + "");
        bundle.putString("name", info.getNickname() + "");
        intent.putExtras(bundle);
        //开启Activity
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    public void goSearch() {
        Intent popIntent = new Intent(getActivity(), GeneralSearchActivity.class);
        getActivity().startActivity(popIntent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    public void goNearBy(View v) {
        // The voice-translate button reaches the translation screen through this method.
        goTranslate(v);
    }

    public void goCreateChats(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), RecommendGroupActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onClick(View v) {
        // Each header view id maps to one destination. The consultation entry first checks the
        // network and then either requests the account details or opens the cached chat.
        switch (v.getId()) {
            case R.id.contact_image:
            	goContact();
            	break;
            case R.id.layout_myfollowing:
                startActivity(new Intent(getActivity(), CityStarNewActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.voice_translate_btn:
                //语音翻译
                goNearBy(v);
                break;
            case R.id.layout_create_chats:
                goCreateChats(v);
                break;
            case R.id.layout_course_freetalk:    //Free Talk
                startCourse();
                break;
            case R.id.lin_course_consultation:
                if (FuncUtil.isNetworkAvailable(getActivity()) == false) {
                    DialogUtil.showToast(getActivity().getResources().getString(R.string.error_4), getActivity());
                    return;
                }

                // With no cached account or a blank nickname, getFeedbackService is called, and
                // its 752 result opens the chat. Otherwise the chat opens immediately.
                if (freebao == null || freebao.getNickname().equals("")) {
                    freebaoService.getFeedbackService();
                } else {
                    chatwithfreebao();
                }
                break;
            case R.id.search_iv:
            	//搜索
            	goSearch();
            	break;
            default:
                break;
        }

    }

    public void showChatHint() {
        // Only forwards when the main activity reports itself as showing.
        if (mainActivity != null && mainActivity.isShowing()) {
            mainActivity.showChatHint();
        }
    }

    //是否隐藏 freetalk
    private void dealShowFreetalk() {
        boolean ret = checkHasStatus();
        if (ret || isTutor()) {
            freetalkLayout.setVisibility(View.GONE);
        } else {
            freetalkLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 110 is handled here for READ_CONTACTS. A grant opens contacts, and either
		// kind of refusal leads to the settings prompt.
		if (requestCode == 110) {
        	PermissionUtils.onRequestPermissionResult(getActivity(),"android.permission.READ_CONTACTS",grantResults,new PermissionUtils.PermissionCheckCallBack() {
				
				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					toCheckSetting();
				}
				
				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					toCheckSetting();
				}

				@Override
				public void onHasPermission() {
					goContact();
				}
			});
		}
	}
	
	/**
	 * Shows a dialog explaining the contacts permission. Confirming opens the app's system
	 * settings page; cancelling does nothing.
	 */
	private void toCheckSetting(){
		
		PermissionUtils.getInstance().showPermssionTips(getActivity(), getString(R.string.permission_tips)
				, getString(R.string.fb_perssions_contacts), getString(R.string.ui_text557)
				, getString(R.string.live_txt82), true, new TipsOnClickListener() {
					
					@Override
					public void OnEnsure() {
						PermissionUtils.toAppSetting(getActivity());
					}
					
					@Override
					public void OnCancle() {
					}
				});
	}

    private void initCursor() {
    }

    @Override
    public void onUpdateUI(Object... params) {
    }

}
