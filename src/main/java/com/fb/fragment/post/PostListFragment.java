/*
 * Shows a pull-to-refresh list of posts, filled first from the local database cache and then from
 * server pages that arrive in mCallback, and keeps it in step with posts added, updated or deleted
 * elsewhere. A broadcast receiver, registered on attach and unregistered on destroy, reloads the
 * list, scrolls it to the top, or quick-sends a newly written post whose upload result replaces or
 * removes its entry. One comment input fragment is attached headless, placed under a tapped post
 * above the keyboard, and turns submitted text into a local comment that is stored and then sent
 * or queued. When scrolling stops, the first fully visible video starts playing. The add, update,
 * delete and reload steps lock on postItems, isGetData keeps requests from overlapping, and
 * subclasses supply the adapter type, post type and extra local posts through overridable hooks.
 */
package com.fb.fragment.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.main.FBMainActivity;
import com.fb.activity.page.FavorPostActivity;
import com.fb.activity.page.PostActivity;
import com.fb.activity.post.HomeActivity;
import com.fb.adapter.post.PostAdapter;
import com.fb.camera.camerautil.TCConstants;
import com.fb.data.UserInfo;
import com.fb.data.chat.Language;
import com.fb.db.DBCommon;
import com.fb.fragment.LazyFragment;
import com.fb.fragment.input.CommentInputFragment;
import com.fb.fragment.input.InputFragment;
import com.fb.interfaceutils.OnPostDataChangedListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.module.post.PostOperationEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.ActivityUtil;
import com.fb.utils.DensityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.SoundManager;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.post.PostBaseTool;
import com.fb.utils.post.PostOperationTool;
import com.fb.utils.post.PostSendTool;
import com.fb.utils.post.operation.PostOperationCallback;
import com.fb.view.PullToRefreshListView2;
import com.fb.view.autovideo.JZUtils;
import com.fb.view.autovideo.JZVideoPlayer;
import com.fb.view.autovideo.JZVideoPlayerStandard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 帖子List页面
 */
public class PostListFragment extends LazyFragment implements SensorEventListener,
        PostCommentInterface, OnPostDataChangedListener {

    /**
     * Created once in getAdapter over postItems, so list changes appear after
     * notifyDataSetChanged; onDestroy sets it to null, which is why later callers check it first.
     */
    PostAdapter postAdapter;

    int mLastPosition = -1;
    protected String userIdStr = "";
    /**
     * Passed to the PostAdapter constructor; getAdapter calls getAdapterType just before, so a
     * subclass can set it there.
     */
    protected int ADAPTER_TYPE = -1;//请在子类中重写
    protected boolean isFavor = false;//是否是我的收藏
    protected boolean isDetail = false;//是否是帖子详情

    PullToRefreshListView2 postListView;
    /**
     * Written from each server page in dealPostData; load-more advances pageIndex only while it
     * stays within totalPage, and the error paths step it back by one.
     */
    protected int totalPage = 1;
    protected int pageIndex = 1;
    Handler mHandler = new Handler();
    /**
     * Rows in display order: local posts from getLocalPost first, then cached or server posts; the
     * adapter reads this same list.
     */
    protected List<PostEntity> postItems = new ArrayList<PostEntity>();
    /**
     * Set by requestData and cleared when a page is handled, on list errors and in onResume; while
     * set, requestData and refresh do nothing.
     */
    protected boolean isGetData = false;//是否正在获取接口数据
    protected boolean isPullRefresh = false;//是否在下拉刷新
    MyApp app;
    private SoundManager mSoundManager;
    private Context mContext;
    protected FreebaoService freebaoService;
    boolean isNextPage;//是否加载更多
    /**
     * True from onCreateView until onDestroy; the success and error callbacks return at once when
     * it is false, so late responses do not touch a destroyed view.
     */
    boolean isActive;//是否在前台显示
    /**
     * In detail mode the cache lookup loads only the post with this id.
     */
    protected String contentId;//如果传入了contentId则获取详情
    protected String teamId;

    /**
     * Preferences file that holds the saved keyboard height and input view height used to place
     * the comment box.
     */
    private SharedPreferences sp;//软键盘高度
    private CommentInputFragment mInputFragment;//输入框
    private RelativeLayout contentView;
    private RelativeLayout inputView;//输入框区域
    private View noContentLayout;//无内容的布局
    private int keyBoardHeight = 0;//键盘高度
    private boolean showInputView = false;//是否显示输入框
    //当前第一个可见的item的位置
    public int firstVisible = 0;
    //当前可见的item数量
    public int visibleCount = 0;
    //条目总数
    public int totalCount = 0;

    /**
     * The receiver is registered here, before the view exists, so broadcasts arrive for the whole
     * attach-to-destroy span; onDestroy unregisters it.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        registerBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();
        // app is assigned in onCreateView, which runs before onStart, so it is set here.
        app.setLocale();
    }

    /**
     * Order matters: views and arguments first, then service and adapter (which need postItems and
     * ADAPTER_TYPE), listeners (which read isDetail), and initData last, because the cache load
     * needs the adapter and list view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_list_fragment_layout, container, false);
        findViewsById(view);
        Bundle b = getArguments();
        if (b != null) {
            userIdStr = b.getString("userId");
            isFavor = b.getBoolean("isFavor", false);
            isDetail = b.getBoolean("isDetail", false);
            contentId = b.getString("contentId");
        }

        // Every server result for this fragment comes back through mCallback.
        freebaoService = new FreebaoService(getActivity().getApplicationContext(), mCallback);
        app = (MyApp) getActivity().getApplication();
        mSoundManager = app.getSoundManager();
        getAdapter();
        postListView.setAdapter(postAdapter);
        initListener();
        softKeyboardListnenr();
        // Set before initData so responses to the first request are not dropped by the isActive
        // check.
        isActive = true;
        initData();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the request flag so the next requestData call is not blocked by a flag left from
        // before the pause.
        isGetData = false;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Leaving the screen stops voice playback, releases all video players and closes any open
        // comment box.
        if (hidden) {
            VoicePlayer.getInstance(getActivity()).stop();
            //此处是切换帖子的，需要把播放器资源清除掉
            JZVideoPlayer.releaseAllVideos();
            removeInputFragment();
        }
    }


    @Override
    public void onPause() {
        VoicePlayer.getInstance(getActivity()).stop();
        removeInputFragment();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        freebaoService = null;
        JZVideoPlayer.releaseAllVideos();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The adapter's popup is closed while the adapter reference still exists; the fields are
        // cleared afterwards.
        postAdapter.dismissPopupWindow();
        isActive = false;
        postAdapter = null;
        postListView = null;
        postListView = null;
        postItems = null;
        app = null;
        mSoundManager = null;
        System.gc();
        // The activity can already be gone here, so the receiver is only unregistered when it is
        // still available.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Required by SensorEventListener; no sensor is registered in this class and both handlers do
     * nothing.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    /**
     * Forwards adapter changes to the postDataChangedToActivity hook, which is empty in this
     * class.
     */
    public void onPostDataChanged(PostEntity postItem, PostAdapter.SyncType type) {
        postDataChangedToActivity(postItem, type);//调用Activity的监听
    }

    /**
     * Besides finding views, this turns on the list's loading indicator, size-change handling and
     * update-time display, and opens the "SOFTINPUT" preferences.
     */
    private void findViewsById(View view) {
        postListView = view.findViewById(R.id.timeline);
        postListView.isShowLoading = true;
        postListView.onSizeChanged = true;
        postListView.isShowUpdateTime = true;
        inputView = view.findViewById(R.id.inputView);
        noContentLayout = view.findViewById(R.id.no_content_layout);
        contentView = view.findViewById(R.id.contentView);
        sp = getActivity().getSharedPreferences("SOFTINPUT", Context.MODE_PRIVATE);
    }

    /**
     * Listens for three actions; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
     * reaching this receiver.
     */
    protected void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_send_post");
        filter.addAction("action_post_refresh");
        filter.addAction("com.fb.activity.postSendc");
        ContextCompat.registerReceiver(getActivity(), mReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A newly sent post reloads the cache and asks the server again, except on the detail
            // page, which shows a single post.
            if ("action_send_post".equals(action)) {
                if (!isDetail) {
                    getLocalCache();
                    requestData();
                }
            } else if ("action_post_refresh".equals(action)) {
                // The receiver lives from attach to destroy, so the view may not exist yet or any
                // more; the guard skips the scroll then.
                if (isAdded() && isActive && postListView != null) {
                    postListView.smoothScrollToPosition(0);
                }
            } else if ("com.fb.activity.postSendc".equals(action)
                    && intent != null) {
                // The composed post arrives as a Serializable extra under "data".
                PostEntity post = (PostEntity) intent.getSerializableExtra("data");
                boolean isCompress = intent.getBooleanExtra("isCompress", false);
                sendPostQuickly(post, isCompress);
            }
        }
    };

    /**
     * sendPostQuickly快速发送帖子，一次只能发送一条
     *
     * @param oldpost
     */
    private void sendPostQuickly(PostEntity oldpost, boolean isCompress) {
        // The post is put at the top of every list that does not hold it yet, before the
        // duplicate check, so the user sees it at once. The upload is skipped when the same uuid
        // is already the one in TCConstants.oldpost, so a repeated broadcast for one post starts
        // only one upload.
        if (!postItems.contains(oldpost))
            addPost(oldpost);
        if (TCConstants.oldpost != null && TCConstants.oldpost.getUuid().equals(oldpost.getUuid()))
            return;
        // TCConstants.oldpost is a static field, so the duplicate check spans every instance of
        // this fragment and remembers only the latest post.
        TCConstants.oldpost = oldpost;
        sendPostAnsy(oldpost);
    }

    /**
     * The result reaches sendPostResult through the callback, which decides whether the list entry
     * is replaced or removed.
     */
    private void sendPostAnsy(PostEntity oldpost) {
        PostBaseTool.PostSendCallback callback = new PostBaseTool.PostSendCallback() {
            @Override
            public void onResult(String resultContent, PostEntity post, boolean success) {
                sendPostResult(post, success);
            }
        };
        new PostSendTool(getContext(), oldpost, callback).start();
    }

    /**
     * On success the placeholder row is swapped for the server copy, matched by its old content
     * id; on failure the row is removed and a toast is shown.
     */
    private void sendPostResult(PostEntity oldpost, boolean success) {
        if (success) {
            updateLocalPost(oldpost);
        } else {
            sendFailed(oldpost);
        }
    }

    private void sendFailed(PostEntity oldpost) {
        deletePost(oldpost);
        // getString needs the fragment to be attached, so the toast is skipped once it is
        // detached.
        if (isAdded()) {
            DialogUtil.showToast(getString(R.string.post_send_failed), getActivity());
        }
    }

    /**
     * Starts a server request only when none is running; the flag is cleared by dealPostData or by
     * the error callbacks.
     */
    public void requestData() {
        if (!isGetData) {
            isGetData = true;
            getPostFromServer();
        }
    }

    /**
     * 从服务端获取数据
     */
    public void getPostFromServer() {
        // In this class no request is sent: the method only ends the refresh state and clears
        // isGetData, so an override that sends a request must clear the flag itself, or every
        // later requestData call is ignored.
        refreshFinish();
        isGetData = false;
    }

    @SuppressWarnings("unchecked")
    protected void getLocalCache() {
        List<PostEntity> temp = getCachePost();
        temp.addAll(0, getLocalPost());
        synchronized (postItems) {
            postItems.clear();
            postItems.addAll(temp);
            postAdapter.notifyDataSetChanged();
            // The load-more footer appears only when at least one row exists.
            if (postItems.size() > 0) {
                postListView.showFooter();
            }
        }
    }

    /**
     * Detail mode returns a one-element list holding the post for contentId; otherwise it returns
     * all cached posts for the subclass's post type.
     */
    public List<PostEntity> getCachePost() {
        List<PostEntity> temp = new ArrayList<>();
        if (isDetail) {
            PostEntity post = DBCommon.TablePost.getPost(getActivity(), contentId);
            temp.add(post);
        } else {
            temp = DBCommon.TablePost.getPost(getActivity(), getPostType());
        }
        return temp;
    }

    /**
     * Returns an empty list here; subclasses override it to supply posts kept at the top of every
     * reload.
     */
    public List<PostEntity> getLocalPost() {
        return new ArrayList<>();
    }

    /**
     * 回到顶部
     */
    public void backToTop() {
        // Jumps to the first row without animation, and only when the list has rows.
        if (postListView != null && postItems.size() > 0) {
            postListView.setSelection(0);
        }
    }

    /**
     * On the main activity the tab bar is hidden while the soft keyboard is open and shown again
     * when it closes.
     */
    private void softKeyboardListnenr() {
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (getActivity() instanceof FBMainActivity) {
                    ((FBMainActivity) getActivity()).showHideTabhost(false);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (getActivity() instanceof FBMainActivity) {
                    ((FBMainActivity) getActivity()).showHideTabhost(true);
                }
            }
        });
    }

    /**
     * Also stores the activity as mContext; the adapter is built once and receives this fragment
     * as its callbacks.
     */
    protected void getAdapter() {
        mContext = getActivity();
        getAdapterType();
        if (postAdapter == null) {
            postAdapter = new PostAdapter(getActivity(), postItems, this, this,
                    ADAPTER_TYPE);
        }
    }

    /**
     * The input fragment is attached first, then cached posts are shown at once, and only then is
     * the server asked for fresh data.
     */
    protected void initData() {
        initFragment();
        getLocalCache();
        requestData();
    }

    protected void initListener() {
        // Long presses are consumed (true) so nothing else reacts to them.
        postListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        // A touch down on the list closes an open comment box; returning false lets scrolling and
        // clicks proceed.
        postListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (showInputView) {
                        removeInputFragment();
                    }
                }
                return false;
            }
        });
        // Detail mode drops the pull header and footer and has no pull-to-refresh, and
        // dealNoContent hides the empty layout there.
        if (isDetail) {
            postListView.removeHeaderView();
            postListView.removeFooterView();
            dealNoContent();
        } else {
            postListView.setOnRefreshListener(refreshlistener2);
            postListView.setPullLoadEnable(true);
        }

        if (postItems.size() == 0) {
            postListView.hideFooter();
        }

        postListView.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with pageIndex 1 and totalPage 3 it becomes 2 and a request starts;
                // with pageIndex 2 and totalPage 2 it becomes 3, exceeds the total and is set back
                // to 2 with no request.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    isNextPage = true;
                    requestData();
                } else {
                    pageIndex--;
                }
            }

        });
        postListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any scroll state change resets both JZUtils voice flags; only the idle state
                // triggers auto-play.
                JZUtils.mVoicePlaying = false;
                JZUtils.nVoicePlaying = false;
                //ListView完全停止了滚动
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    autoPlayVideo(absListView);
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The counts are recorded only when the first visible row changes, so visibleCount
                // and totalCount can lag until then.
                if (PostListFragment.this.firstVisible == firstVisibleItem) {
                    return;
                }
                PostListFragment.this.firstVisible = firstVisibleItem;
                PostListFragment.this.visibleCount = visibleItemCount;
                PostListFragment.this.totalCount = totalItemCount;
            }
        });
    }

    /**
     * Starts the first visible video player that has a video URL and is fully on screen, meaning
     * its visible rectangle runs from 0 to its full height. Unmeasured players fall back to 342 x
     * 236 dp, and with no measured height rect.bottom is set to that default, so such a player
     * counts as fully visible when its top is 0. The scan stops at the first fully visible player,
     * whether it is started or not.
     */
    void autoPlayVideo(AbsListView view) {
        try {
            for (int i = 0; i < visibleCount; i++) {
                if (view != null && view.getChildAt(i) != null && view.getChildAt(i).
                        findViewById(R.id.videoplayer)
                        != null && !FuncUtil.isStringEmpty(((PostEntity) view.getItemAtPosition(firstVisible + i)).getVideoUrl())) {
                    JZVideoPlayerStandard jzVideoPlayerStandard = view.getChildAt(i).
                            findViewById(R.id.videoplayer);
                    Rect rect = new Rect();
                    jzVideoPlayerStandard.getLocalVisibleRect(rect);
                    int videoheight = jzVideoPlayerStandard.getHeight();
                    int videowidth = jzVideoPlayerStandard.getWidth();
                    if (videowidth == 0) {
                        videowidth = DensityUtil.dip2px(getActivity(), 342);
                    }
                    if (videoheight == 0) {
                        videoheight = DensityUtil.dip2px(getActivity(), 236);
                        rect.bottom = videoheight;
                    }
                    JZUtils.videoWidth = videowidth;
                    JZUtils.videoHeight = videoheight;
                    if (rect.top == 0 && rect.bottom == videoheight) {//当视频可视区域为0-videoheight时则自动播放
                        // The player is started only from state 0 or 7; in any other state it is
                        // left alone but still ends the scan.
                        if (jzVideoPlayerStandard.currentState == 0
                                ||
                                jzVideoPlayerStandard.currentState == 7) {
                            jzVideoPlayerStandard.startButton.performClick();
                            MyApp.getInstance().jzVideoPlaying = jzVideoPlayerStandard;
                        }
                        return;
                    }
                }
            }
            //如果上面的一个都没找到可播放的，则把所有的视屏都停掉
            JZVideoPlayer.releaseAllVideos();
            MyApp.getInstance().jzVideoPlaying = null;
        } catch (Exception e) {
            // Any exception during the scan, such as a failed cast of the row item, is printed and
            // auto-play simply does nothing.
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail page for the tapped row, passing both its content id and the entity.
     */
    private AdapterView.OnItemClickListener postitemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PostEntity item = (PostEntity) parent.getAdapter().getItem(position);
            ActivityUtil.goPostDetail(getActivity(), item.getContentId(), item);
        }
    };

    /**
     * The input fragment is added with tag "input" and no container, so its view stays detached
     * until showInputView2 places it; commitAllowingStateLoss avoids an exception if the activity
     * state is already saved.
     */
    protected void initFragment() {
        mInputFragment = new CommentInputFragment();
        mInputFragment.setInClass(false);
        mInputFragment.setOnSubmitContentListener(new InputFragment.OnSubmitContentListener() {
            @Override
            public boolean submitContent(int type, String content, String voicePath, long voiceTime, String messageId) {
                // A position of -1 means no post is targeted, so the box is closed and the submit
                // reported as handled.
                if (inputViewPosition == -1) {
                    removeInputFragment();
                    return true;
                }
                UserInfo userInfo = new UserInfo(getActivity());
                // inputViewPosition indexes postItems directly, as set by showInputView from the
                // adapter.
                PostEntity post = postItems.get(inputViewPosition);
                PostCommentEntity comment = new PostCommentEntity();
                comment.setContentId(post.getContentId());
                comment.setContentUid(post.getContentUid());
                // The comment id and history value come from the current time in milliseconds, and
                // a random UUID is added, so the local comment can be shown before the server
                // assigns anything.
                comment.setCommentId(System.currentTimeMillis() + "");
                comment.setCommentBody(content);
                comment.setUserId(userInfo.getUserId() + "");
                comment.setNickname(userInfo.getNickname());
                comment.setFacePath(userInfo.getFacePath());
                comment.setVoiceLocalUrl(voicePath);
                comment.setVoiceTime(voiceTime + "");
                comment.setHistoryInfo(System.currentTimeMillis() + "");
                comment.setLanguage(Language.EN);
                comment.setUuid(UUID.randomUUID().toString());
                comment.setLocal(true);
                comment.setOnline(true);

                //添加到数据源中
                post.getCommentList().add(0, comment);
                post.setCommentCount(post.getCommentCount() + 1);
                addComment(comment);
                postItems.set(inputViewPosition, post);
                removeInputFragment();
                postAdapter.notifyDataSetChanged();
                postAdapter.notifyDataSetInvalidated();
                return true;
            }

        });
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(mInputFragment, "input");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The comment is written to the database first, so it survives a failed send. With a network
     * it is submitted at once, and only a failed submit stores an operation of type 16 for later;
     * without a network the operation is stored directly. The stored operation holds just the
     * content id and comment id, and the text stays in the comment table.
     */
    public void addComment(PostCommentEntity comment) {

        //评论先插入数据库
        DBCommon.TablePostComment.insertOrUpdateComment(getActivity(), comment.getContentId(), comment);
        //评论包装成一个操作实体发送给服务器
        comment.setOperationType(16);
        comment.setOnline(true);
        final PostOperationEntity operation = new PostOperationEntity();
        operation.setOperationType(16);
        operation.setContentId(comment.getContentId());
        operation.setCommentId(comment.getCommentId());
        //判断是否是离线状态，离线状态插入离线状态表
        if (FuncUtil.isNetworkAvailable(getActivity())) {
            PostOperationTool.getInstance(getActivity()).submit(comment, new PostOperationCallback() {
                @Override
                public void onResult(PostOperationEntity result, boolean success) {
                    if (!success) {
                        DBCommon.TablePostOperation.insertOrUpdate(getActivity(), operation);
                    }
                }
            });
        } else {
            DBCommon.TablePostOperation.insertOrUpdate(getActivity(), operation);
        }
    }

    /**
     * 处理返回接口的数据
     *
     * @param arrayList
     */
    @SuppressWarnings("unchecked")
    public void dealPostData(ArrayList<HashMap<String, Object>> arrayList) {
        // Expects the first map of arrayList to hold "childItems" as a post list and "totalPage"
        // and "toPage" as Integers; a missing page value fails when unboxed.
        refreshFinish();
        ArrayList<PostEntity> posts = (ArrayList<PostEntity>) arrayList.get(0).get("childItems");
        totalPage = (Integer) arrayList.get(0).get("totalPage");
        pageIndex = (Integer) arrayList.get(0).get("toPage");
        if (posts != null) {
            int newAddCommentCount = posts.size();
        }
        // Page 1 or 0 counts as a refresh that replaces the list; any other page merges into it.
        final boolean isRefresh = pageIndex == 1 || pageIndex == 0;
        int postType = getPostType();
        // Posts are saved before the list is rebuilt, so the database reads below already include
        // this page.
        DBCommon.TablePost.insertOrUpdatePost(getActivity(), posts);
        // Post type 0 means no type table: the list then uses the server posts directly instead of
        // reading back from the database.
        if (postType != 0) {
            if (isRefresh) {
                //如果是刷新的，则先删除这个type的post
                DBCommon.TablePost.deletePostType(getActivity(), postType);
            }
            //插入这个type
            DBCommon.TablePost.insertOrUpdatePostType(getActivity(), posts, postType);
        }

        List<PostEntity> localPosts = getLocalPost();
        if (postListView != null) {
            synchronized (postItems) {
                if (isRefresh) {
                    refreshFinish();
                    //第一页刷新数据
                    postItems.clear();
                    //从数据库获取，为了保持和数据库里面的数据同步
                    if (postType != 0) {
                        // Reading the type back from the database keeps the list equal to what is
                        // stored, in the order the database returns.
                        postItems.addAll(DBCommon.TablePost.getPost(getActivity(), postType));
                    } else {
                        postItems.addAll(posts);
                    }
                    if (postItems.size() > 0) {
                        postListView.setSelection(0);
                    }
                } else {
                    //加载更多的更新数据
                    for (int i = 0; i < posts.size(); i++) {
                        PostEntity comment = posts.get(i);
                        int position = postItems.indexOf(comment);
                        if (position >= 0) {
                            //已存在的帖子从数据库重新获取
                            PostEntity post = DBCommon.TablePost.getPost(getActivity(), comment.getContentId());
                            postItems.set(position, post);
                        } else {
                            postItems.add(comment);
                        }
                    }
                }
                // Local posts are put in front in both branches, matching the order used by
                // getLocalCache.
                postItems.addAll(0, localPosts);

                postAdapter.notifyDataSetChanged();
                postListView.showFooter();
            }
        }
        // Clearing the flag here lets the next refresh or load-more proceed.
        isGetData = false;
    }

    private PullToRefreshListView2.OnRefreshListener refreshlistener2 = new PullToRefreshListView2.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Marks a pull-driven refresh; refreshFinish clears the mark.
            isPullRefresh = true;
            refresh();
        }
    };

    /**
     * 提供刷新方法
     */
    protected void refresh() {
        // Ignored while a request runs; otherwise paging restarts at page 1 with the footer
        // restored, and requestData is posted to mHandler so it runs after this callback returns.
        if (!isGetData) {
            mLastPosition = -1;
            isNextPage = false;
            pageIndex = 1;
            postListView.addFooterView();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestData();
                }
            });
        }
    }

    /**
     * Ends the list's refresh animation and clears the pull-refresh mark; safe to call more than
     * once per request.
     */
    protected void refreshFinish() {
        if (postListView != null) {
            postListView.onRefreshFinish();
        }
        if (isPullRefresh) {
            isPullRefresh = false;
        }
    }

    @Override
    public void onDetach() {
        // On detach, stored posts that belong to no post type are removed from the database.
        DBCommon.TablePost.deletePostNotInPostType(getActivity());
        super.onDetach();
    }

    /**
     * Detail pages always hide the empty layout; PostActivity shows its own empty state, the home
     * and main activities toggle noContentLayout, and any other activity gets no change.
     */
    public void dealNoContent() {
        if (isDetail) {
            noContentLayout.setVisibility(View.GONE);
            return;
        }
        if (getActivity() instanceof PostActivity) {
            if (postItems == null || postItems.size() == 0) {
                ((PostActivity) getActivity()).showNoContent(true);
            } else {
                ((PostActivity) getActivity()).showNoContent(false);
            }
        } else if (getActivity() instanceof HomeActivity) {
            if (postItems == null || postItems.size() == 0) {
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        } else if (getActivity() instanceof FBMainActivity) {
            if (postItems == null || postItems.size() == 0) {
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies a change reported by the adapter or another screen; nothing happens once the adapter
     * has been cleared in onDestroy.
     */
    public void syncPostData(PostEntity post, PostAdapter.SyncType type) {
        if (postAdapter != null) {
            switch (type) {
                case ADD:
                    addPost(post);
                    break;
                case UPDATE:
                    updatePost(post);
                    break;
                case UPDATE_LOCAL:
                    updateLocalPost(post);
                    break;
                case DEL:
                    deletePost(post);
                    break;
            }
        }
    }

    /**
     * Inserts at the top with no duplicate check; sendPostQuickly checks contains before calling
     * it.
     */
    protected void addPost(PostEntity post) {
        synchronized (postItems) {
            postItems.add(0, post);
            if (postAdapter != null) {
                postAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the equal entry in place; a post not in the list is ignored.
     */
    protected void updatePost(PostEntity post) {
        synchronized (postItems) {
            int index = postItems.indexOf(post);
            if (index >= 0) {
                postItems.set(index, post);
                if (postAdapter != null) {
                    postAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Example: a placeholder shown under old id X gets new id Y from the server; the lookup runs
     * while the post carries X, and the row found is replaced by the post now carrying Y.
     */
    protected void updateLocalPost(PostEntity post) {
        synchronized (postItems) {
            String newContentId = post.getContentId();
            // The content id is swapped to the old id just for the indexOf lookup. It is swapped
            // back to the new id right after the lookup.
            post.setContentId(post.getOldContentId());
            int index = postItems.indexOf(post);
            post.setContentId(newContentId);
            if (index >= 0) {
                postItems.set(index, post);
                if (postAdapter != null) {
                    postAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The adapter is refreshed only when a row was actually removed.
     */
    protected void deletePost(PostEntity post) {
        synchronized (postItems) {
            boolean delResult = postItems.remove(post);
            if (delResult && postAdapter != null) {
                postAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * objs[0] carries the task code and objs[1] the payload; each handler ends by stopping the
     * load-more state and deciding whether the footer stays.
     */
    IFreebaoCallback mCallback = new IFreebaoCallback() {
        @Override
        public void onSuccess(Object... objs) {
            if (!isActive)
                return;
            int taskCode = Integer.valueOf(objs[0].toString());
            ArrayList<HashMap<String, Object>> results;
            // These task codes carry a page of posts, handled by dealPostData before the empty
            // state is updated.
            if (taskCode == 616
                    || taskCode == 704
                    || taskCode == 614
                    || taskCode == 622
                    || taskCode == 631) {
                results = (ArrayList<HashMap<String, Object>>) objs[1];
                dealPostData(results);
                dealNoContent();
            } else if (taskCode == 669) {
                // This task code delivers one post, which replaces the whole list.
                PostEntity entity = (PostEntity) objs[1];
                if (entity != null) {
                    postItems.clear();
                    postItems.add(entity);
                    postAdapter.notifyDataSetChanged();
                    postListView.showFooter();
                }
            } else if (taskCode == 678) {
                DialogUtil.showToastCenter(getString(R.string.ui_text186), -1,
                        getActivity(), 0);
            }
            try {
                postListView.stopLoadMore();
                // The page size is 10; the footer is hidden and removed on the last page of a
                // multi-page result or when fewer than 9 rows exist (size + 1 < 10), e.g. 8 rows
                // hide it and 9 rows keep it unless the last page is reached.
                int pageSize = Integer.parseInt("10");
                if ((pageIndex == totalPage && totalPage != 1)
                        || (postItems.size() + 1) < pageSize) {
                    postListView.hideFooter();
                    postListView.removeFooterView();
                } else {
                    postListView.showFooter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Object... objs) {
            if (!isActive)
                return;
            String descp = getString(R.string.common_operate_failed);
            int taskCode = Integer.valueOf(objs[0].toString());
            if (taskCode == 616
                    || taskCode == 704
                    || taskCode == 614
                    || taskCode == 622) {
                descp = getString(R.string.ui_text115);
                refreshFinish();
                isGetData = false;
                pageIndex--;
                dealNoContent();
            } else if (taskCode == 678) {
                descp = getString(R.string.error_1020);
            }
            // The toast is skipped for tourist users and when the fragment is detached.
            if (isAdded() && !MyApp.isTourist) {
                DialogUtil.showToast(descp, getActivity());
            }
            try {
                postListView.stopLoadMore();
                int pageSize = Integer.parseInt("10");
                // Unlike onSuccess, only the row count decides here: fewer than 9 rows hide the
                // footer, and it is never shown again in this handler.
                if ((postItems.size() + 1) < pageSize) {
                    postListView.hideFooter();
                    postListView.removeFooterView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onException(Object... objs) {
            // The message shown is the string form of objs[1]; this handler has no isActive check
            // before the toast.
            String descp = String.valueOf(objs[1]);
            if (isAdded() && !MyApp.isTourist)
                DialogUtil.showToast(descp, getActivity());
            int taskCode = Integer.valueOf(objs[0].toString());
            // The same list task codes as in onError get the same rollback of refresh state,
            // request flag and page index.
            if (taskCode == 616
                    || taskCode == 704
                    || taskCode == 614
                    || taskCode == 622) {
                refreshFinish();
                isGetData = false;
                pageIndex--;
                dealNoContent();
            }
            try {
                postListView.stopLoadMore();
                int pageSize = Integer.parseInt("10");
                if ((postItems.size() + 1) < pageSize) {
                    postListView.hideFooter();
                    postListView.removeFooterView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpdateUI(Object... objs) {
        }
    };

    @Override
    public void hideInputView() {
        if (showInputView)
            removeInputFragment();
    }

    /**
     * Index into postItems of the post being commented on, or -1 when no comment box is tied to a
     * post.
     */
    private int inputViewPosition = -1;

    /**
     * Works as a toggle: if the input view is already attached anywhere, it is detached and the
     * call returns; otherwise, unless onlyHide is set, the box is prepared and shown for the given
     * position. The target position is cleared only when the box sat in this fragment's inputView.
     */
    @Override
    public void showInputView(int position, String hint, boolean onlyHide) {
        mInputFragment.setContentView(contentView);
        inputViewPosition = position;
        if (mInputFragment.getView().getParent() != null) {
            //有输入框了则隐藏
            RelativeLayout parent = (RelativeLayout) mInputFragment.getView().getParent();
            mInputFragment.updateBtns(-1);
            parent.removeAllViews();
            showInputView = false;
            if (parent == inputView) {
                inputViewPosition = -1;
            }
            return;
        }
        //没有输入框则弹出输入框
        if (onlyHide) {
            return;
        }
        // Comments are limited to 600 characters.
        mInputFragment.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(600)});

        mInputFragment.updateBtns(0);
        mInputFragment.setText("");
        //获取键盘高度
        keyBoardHeight = sp.getInt("soft_input_height", 0);
        //未保存键盘高度时从输入框获取
        if (keyBoardHeight == 0) {
            keyBoardHeight = mInputFragment.getSupportSoftInputHeight();
            //如果键盘高度未获取成功，则设置为false，使用缺省值
            if (keyBoardHeight <= 0) {
                keyBoardHeight = 400;
                isGetInputViewHeight = false;
            } else {
                isGetInputViewHeight = true;
            }
        }
        //动态设置显示的内容
        if (!TextUtils.isEmpty(hint)) {
            mInputFragment.getEditText().setHint(hint);
        } else {
            mInputFragment.getEditText().setHint(R.string.chat_default_comm);
        }
        // keyBoardHeight cannot be 0 here, since a 0 is always replaced above, so showInputView2
        // is always reached.
        if (keyBoardHeight != 0) {
            showInputView2(keyBoardHeight);
        }
    }

    /**
     * 显示编辑框2
     */
    public void showInputView2(int keyBoardHeight) {
        // Moves the input view out of any earlier parent into inputView, then works out where the
        // target row must sit so the box is not covered by the keyboard. marginTop = screen height
        // - (keyboard + input height + title height + 20); e.g. 1920 - (700 + 120 + 150 + 20) =
        // 930. The top value is set only for the home and post activities and otherwise keeps its
        // earlier value, 0 at first.
        RelativeLayout parent = (RelativeLayout) mInputFragment.getView().getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        inputView.addView(mInputFragment.getView());
        showInputView = true;
        if (getActivity() instanceof HomeActivity) {
            top = HomeActivity.getTitleHeight();
        } else if (getActivity() instanceof PostActivity) {
            top = FavorPostActivity.getTitleHeight();
        } else if (getActivity() instanceof FBMainActivity) {
            ((FBMainActivity) getActivity()).showHideTabhost(false);
        }
        height = getInputViewHeight();
        marginTop = DialogUtil.getScreenHeight(getActivity()) - (keyBoardHeight + height + top + 20);
        // The list is scrolled only when row inputViewPosition + 2 exists: with 5 posts, position
        // 4 (6 > 5) skips and position 3 scrolls.
        if (inputViewPosition + 2 > postItems.size()) {
            return;
        }
        //延迟200毫秒后再定位列表，等待键盘弹出
        postListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //之前未获取到键盘高度时，重新获取键盘高度来计算位置
                if (!isGetInputViewHeight) {
                    // Recomputes the offset with the keyboard height measured after the delay,
                    // replacing the 400 fallback.
                    marginTop = DialogUtil.getScreenHeight(getActivity()) - (mInputFragment.getSupportSoftInputHeight() + height + top + 20);
                }
                postListView.requestFocus();
                postListView.setSelectionFromTop(inputViewPosition + 2, marginTop);
                mInputFragment.getEditText().requestFocus();
            }
        }, 200);
    }

    /**
     * marginTop, height and top are fields because the delayed runnable in showInputView2 reads
     * them after the method returns.
     */
    int marginTop = 0;
    int height = 0;
    int top = 0;
    //是否成功获取到了键盘高度
    private boolean isGetInputViewHeight = false;

    /**
     * Returns the saved input view height, or measures the view with no size limits and saves the
     * result; a measured 0 is stored too, so it is measured again next time.
     */
    private int getInputViewHeight() {
        int h = sp.getInt("inputViewHeight", 0);
        if (h == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h1 = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            inputView.measure(w, h1);
            h = inputView.getMeasuredHeight();
            sp.edit().putInt("inputViewHeight", h).apply();
        }
        return h;
    }

    /**
     * Shows the tab bar again on the main activity, then detaches the input view and clears the
     * target row. If the input fragment has no view yet, getView() returns null, the exception is
     * caught and nothing else changes.
     */
    public void removeInputFragment() {
        if (getActivity() instanceof FBMainActivity) {
            ((FBMainActivity) getActivity()).showHideTabhost(true);
        }
        try {
            if (mInputFragment != null && mInputFragment.getView().getParent() != null) {
                RelativeLayout parent = (RelativeLayout) mInputFragment.getView().getParent();
                mInputFragment.updateBtns(-1);
                parent.removeAllViews();
                showInputView = false;
                inputViewPosition = -1;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the status bar height through reflection on the platform's internal dimen class;
        // any failure is printed and 0 is returned.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Hook for subclasses to set ADAPTER_TYPE before the adapter is created.
     */
    protected void getAdapterType() {
    }

    /**
     * Post type 0 means no type table: the cache loads by this value, and dealPostData skips the
     * type tables when it is 0.
     */
    protected int getPostType() {
        return 0;
    }

    //子类重写该方法
    protected void postDataChangedToActivity(PostEntity post, PostAdapter.SyncType type) {
    }
}
