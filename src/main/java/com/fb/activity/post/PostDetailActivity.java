/*
 * Shows one post and its comment thread: the post is drawn by a PostAdapter inside a header list
 * placed above the comment ListView, and comments come from the local DB cache first and then from
 * paged requests through FreebaoService. Replies to those requests arrive in onSuccess and
 * onError, selected by an integer key in the first argument; a post reply is stored in the DB and
 * read back into postEntity, and a comment page is written to the DB before the whole list is
 * reloaded from it. Adding or deleting a comment updates commentItems, the post's comment count
 * and the activity result built by updateResult. onCreate must call initView before initData, and
 * initData before setOnClick, because each uses views or adapters the one before it creates.
 */
package com.fb.activity.post;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.post.CommentListAdapter;
import com.fb.adapter.post.PostAdapter;
import com.fb.adapter.post.PostAdapter.SyncType;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ErrorCode;
import com.fb.data.chat.Language;
import com.fb.db.DBCommon;
import com.fb.fragment.input.InputFragment;
import com.fb.fragment.input.PostCommentInputFragment;
import com.fb.interfaceutils.OnPostDataChangedListener;
import com.fb.listener.CommentListener;
import com.fb.listener.CommentReportListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.module.post.PostOperationEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.PopupWindowUtils;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.post.PostOperationTool;
import com.fb.utils.post.PostShareUtil;
import com.fb.view.FullHeightListView;
import com.fb.view.autovideo.JZVideoPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Serves as its own IFreebaoCallback, so requests made through freebaoService report back to
 * onSuccess, onError, onException and onUpdateUI here.
 */
public class PostDetailActivity extends PostSendBaseActivity implements IFreebaoCallback {


    protected FreebaoService freebaoService;
    protected Button button;
    protected TextView title;
    protected ListView commentsListView;
    protected RelativeLayout headerView;
    protected ListView headerListView;
    protected List<PostCommentEntity> commentItems = new ArrayList<PostCommentEntity>();
    protected CommentListAdapter commentListAdapter;
    /**
     * Last comment page requested. It starts at 1 and only the scroll listener raises it;
     * onSuccess declares a local of the same name, which does not touch this field.
     */
    private int pageIndex = 1;
    protected String contentId;
    protected String atNickName = "";
    protected List<PostEntity> postList = new ArrayList<PostEntity>();
    protected PostEntity postEntity;
    protected PostCommentInputFragment mInputFragment;
    protected PostAdapter postAdapter;
    /**
     * initData and onDestroy read this flag: when false, no post header is built, no post is
     * fetched and the voice player is not stopped.
     */
    protected boolean needPost = true;
    protected MyApp app;
    protected View indexHeader;
    /**
     * Page count from the server. It stays 0 until the first comment page arrives, and the scroll
     * listener loads no further pages until then.
     */
    protected int totalPage;

    private RelativeLayout contentView;

    /**
     * Holds the popup most recently built by showEditPop, so that the copy handler can dismiss it.
     */
    private PopupWindow window;
    private int screenWidth;

    private PopupWindowUtils popupWindowUtils;

    /**
     * Read from the launching intent; goBack opens HomeActivity before finishing when it is true.
     */
    private boolean fromGetui = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_more);
        // Passing this activity as the callback routes the service's replies to onSuccess and
        // onError.
        freebaoService = new FreebaoService(getApplicationContext(), this);

        contentView = (RelativeLayout) findViewById(R.id.layout_content);
        app = (MyApp) getApplication();
        if (getIntent() != null) {
            Intent intent = getIntent();
            contentId = intent.getStringExtra("contentId");
            postEntity = (PostEntity) intent.getSerializableExtra("data");
            fromGetui = intent.getBooleanExtra("fromGetui", false);
        }

        // Calls initStatusBar again on every layout change of the decor view, so the status bar
        // setup is reapplied after each relayout.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                                              oldBottom) -> initStatusBar());
        initView();
        initData();
        setOnClick();
        initFragment();
    }

    /**
     * Builds the post header, starts fetching the post and the first comment page, and fills the
     * comment list from the DB cache so it has content before the server replies.
     */
    private void initData() {
        screenWidth = FuncUtil.getScreenWidth(this);
        if (needPost) {
            headerView = new RelativeLayout(this);
            postAdapter = new PostAdapter(this, postList, new OnPostDataChangedListener() {
                @Override
                public void onPostDataChanged(PostEntity postEntity, SyncType syncType) {
                    // The result is set before finishing, so on DEL the caller receives isUpdate
                    // false.
                    updateResult(syncType);
                    if (syncType == SyncType.DEL) {
                        finish();
                        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                    }
                }
            }, -1);
            postAdapter.setPostDetail(true);
            initHeaderView();
            freebaoService.findContentById(contentId);
            // A post passed in the intent is shown right away, so the header is not empty while
            // findContentById is still running.
            if (postEntity != null) {
                setPost();
            }
            // The header is added before setAdapter is called further down, the order older
            // ListView versions require for header views.
            commentsListView.addHeaderView(headerView);
        }

        // 获取评论
        freebaoService.getContentComments(contentId, "1", "10");

        // 从DB获取缓存列表
        commentItems = new ArrayList<PostCommentEntity>(DBCommon.TablePostComment.getAllComments(this, contentId));
        // This cast holds because commentItems was just created as an ArrayList.
        ArrayList<PostCommentEntity> configList = (ArrayList<PostCommentEntity>) commentItems;

        if (null != postEntity) {
            postEntity.setCommentList(configList);
        }

        // The user id is turned into a String by concatenating it with the empty string.
        commentListAdapter = new CommentListAdapter(this, commentItems, app.getUserInfo()
                .getUserId() + "");
        commentsListView.setAdapter(commentListAdapter);

    }

    /**
     * postList holds at most one entry, because each call clears it before adding the current
     * postEntity.
     */
    protected void setPost() {
        postList.clear();
        postList.add(postEntity);
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The selector and divider are fully transparent, so the embedded post list shows no highlight
     * or separator lines.
     */
    protected void initHeaderView() {
        headerListView = new FullHeightListView(this);
        headerListView.setCacheColorHint(0);
        headerListView.setSelector(new ColorDrawable(0x00000000));
        headerListView.setDivider(new ColorDrawable(0x00000000));
        headerListView.setAdapter(postAdapter);
        // Removing the old children first stops a repeated call from stacking several lists inside
        // the header.
        headerView.removeAllViews();
        headerView.addView(headerListView);
    }

    protected void initFragment() {
        mInputFragment = new PostCommentInputFragment();
        mInputFragment.setInClass(false);
        mInputFragment.setOnSubmitContentListener(new InputFragment.OnSubmitContentListener() {

            @Override
            public boolean submitContent(int inputType, String content, String urlpath, long time,
                                         String object) {
                // A comment is built and added only after a post has loaded. The keyboard is
                // hidden and true is returned either way.
                if (postEntity != null) {
                    PostCommentEntity postCommentEntity = getCommentMap(content, urlpath, time);
                    addComment(postCommentEntity);
                }
                mInputFragment.hideKeyboard();
                return true;
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_input, mInputFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        ft.commitAllowingStateLoss();
        mInputFragment.setContentView(contentView);
    }

    /**
     * Adds a comment that was just written to the top of the list, increments the post's comment
     * count and refreshes the caller's result. postEntity must not be null here; submitContent
     * checks this before calling.
     */
    @Override
    public void addComment(PostCommentEntity postCommentEntity) {
        super.addComment(postCommentEntity);
        synchronized (commentItems) {
            // Index 0 puts the newest comment at the top of the list.
            commentItems.add(0, postCommentEntity);
            commentListAdapter.notifyDataSetChanged();
        }

        postEntity.setCommentCount(postEntity.getCommentCount() + 1);
        // Only the PostCommentActivity subclass shows the count in its title, for example "(4)"
        // after a fourth comment.
        if (this instanceof PostCommentActivity) {
            title.setText(getString(R.string.ui_text139)
                    + "(" + postEntity.getCommentCount() + ")");
        }
        updateResult();
    }

    @Override
    public void addCommentResult(PostCommentEntity postCommentEntity, boolean b) {
        // The flag decides whether to redraw; when it is false the list is left as it is.
        if (b) {
            commentListAdapter.notifyDataSetChanged();
        }
    }

    protected void initView() {
        title = (TextView) findViewById(R.id.tv_post_detail);
        button = (Button) findViewById(R.id.button_goback);
        indexHeader = findViewById(R.id.index_header);
        commentsListView = (ListView) findViewById(R.id.comments);
        popupWindowUtils = new PopupWindowUtils(this);
    }

    protected void setOnClick() {
        //listview滑动监听
        commentsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //滚动时调用
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            //滚动状态切换时调用
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollstate) {
                // The scrollbar is visible while the list moves and hidden again once it is idle
                // (state 0).
                commentsListView.setVerticalScrollBarEnabled(true);
                if (scrollstate == 0) { //滚动停止时
                    commentsListView.setVerticalScrollBarEnabled(false);
                    // This fires when the last row, header included, is visible, and asks for the
                    // next page. pageIndex grows only when a request is made, and nothing is requested past
                    // totalPage; while totalPage is still 0 nothing is requested.
                    if (view.getFirstVisiblePosition() + view.getChildCount() >= commentsListView.getCount()) {
                        if (pageIndex < totalPage) {
                            pageIndex++;
                            freebaoService.getContentComments(contentId,
                                    pageIndex + "", "10");
                        }
                    }
                }
            }
        });
        commentListAdapter.setCommentListener(new com.fb.listener.CommentListener() {
            @Override
            public void itemReplay(String nickname) {
                // Clears the input and inserts a mention. A nickname of Ann gives "@Ann ", with
                // the trailing space leaving room for the reply text.
                mInputFragment.setInput("");
                atNickName = "@" + nickname + " ";
                mInputFragment.appendInput(atNickName);
            }

            @Override
            public void itemDelete(final PostCommentEntity comment) {
                // Asks the user to confirm first; the comment is removed only in OnEnsure, and
                // cancelling does nothing.
                DialogUtil.showPostTips(PostDetailActivity.this, PostDetailActivity.this.getString(R.string.join_city_chats_title),
                        PostDetailActivity.this.getString(R.string.delete_letter_hint),
                        PostDetailActivity.this.getString(R.string.ui_text12),
                        PostDetailActivity.this.getString(R.string.ui_text11), new TipsOnClickListener() {
                            @Override
                            public void OnEnsure() {
                                deleteComment(comment);
                            }

                            @Override
                            public void OnCancle() {
                            }
                        });
            }

            @Override
            public void itemReport(View view, String commentId) {
                // Each of the four report choices is passed to reportPostType as a type from 1 to
                // 4, in the order the callbacks are listed.
                popupWindowUtils.showReportInfo(view, commentId, new CommentReportListener() {
                    @Override
                    public void itemLowBSex(String identityId) {
                        reportPostType(identityId, 1);
                    }

                    @Override
                    public void itemAttck(String identityId) {
                        reportPostType(identityId, 2);
                    }

                    @Override
                    public void itemSpam(String identityId) {
                        reportPostType(identityId, 3);
                    }

                    @Override
                    public void itemIlleInfo(String identityId) {
                        reportPostType(identityId, 4);
                    }
                });
            }

            @Override
            public void itemCopy(View view, String content) {
                showEditPop(view, content);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    /**
     * 长按popupWindow
     */
    private void showEditPop(View view, final String comment) {
        View selectView = (LayoutInflater.from(this)).inflate(R.layout.post_comment_self_edit, null);
        TextView copy = (TextView) selectView.findViewById(R.id.post_comment_edit_copy);
        TextView delete = (TextView) selectView.findViewById(R.id.post_comment_edit_delete);
        LinearLayout editLayout = (LinearLayout) selectView.findViewById(R.id.post_comment_edit);
        View lineView = selectView.findViewById(R.id.post_comment_edit_line);
        // The delete entry and its divider are hidden, so the popup offers copy alone.
        delete.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        int width = getResources().getDimensionPixelSize(R.dimen.common_size_50);
        int height = getResources().getDimensionPixelSize(R.dimen.common_size_50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        editLayout.setLayoutParams(params);
        editLayout.setBackgroundResource(R.drawable.post_comment_edit_bg);
        editLayout.setOrientation(LinearLayout.HORIZONTAL);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the text is copied and the toast is shown.
                window.dismiss();
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) PostDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(comment);
                DialogUtil.showToast(getResources().getString(R.string.ui_text534), PostDetailActivity.this);
            }
        });

        window = new PopupWindow(selectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The background drawable is set so that touches outside the popup dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        view.getLocationInWindow(location);//获取在当前窗口内的绝对坐标，包含状态栏
        int y = location[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int headerHeight = getTitleHeight();
        int statusHeight = getStatusBarHeight(this);
        //动态位置修正
        if (y < statusHeight + headerHeight) {
            y = statusHeight + headerHeight;
        }
        int popHeight = getResources().getDimensionPixelSize(R.dimen.common_size_50);
        // The x offset is half the screen width minus half of popHeight; for example 1080 / 2 -
        // 150 / 2 = 465.
        window.showAtLocation(view, Gravity.NO_GRAVITY, screenWidth / 2 - popHeight / 2, y - popHeight);
    }

    /**
     * 得到状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // Returns 0 if any step of the reflective lookup fails, so in that case the clamp above
        // uses only the title height.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field value is a resource id, which is then turned into a pixel size.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private int getTitleHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the header's natural height even before it has
        // been laid out.
        indexHeader.measure(w, h);
        return indexHeader.getMeasuredHeight();
    }

    private void reportPostType(String identityId, final int reportType) {
        // Every callback method is empty, so the outcome of a report never reaches the screen. A
        // separate service instance keeps these replies out of this activity's onSuccess and
        // onError.
        IFreebaoCallback iFreebaoCallback = new IFreebaoCallback() {
            @Override
            public void onSuccess(Object... objects) {

            }

            @Override
            public void onError(Object... objects) {

            }

            @Override
            public void onException(Object... objects) {

            }

            @Override
            public void onUpdateUI(Object... objects) {

            }
        };
        FreebaoService freebaoService = new FreebaoService(this, iFreebaoCallback);
        freebaoService.reportContent(0, identityId, reportType, this);
    }

    /**
     * 退出activity，有可能要返回首页
     */
    private void goBack() {
        // When opened with fromGetui, HomeActivity is started before this screen finishes.
        if (fromGetui) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        } else {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes to onKeyDown first, which may use the press up before it gets
        // here.
        goBack();
    }

    /**
     * Builds a comment for the current user from the input. postEntity must not be null, which
     * submitContent checks before calling.
     */
    protected PostCommentEntity getCommentMap(String content, String urlpath, long time) {
        PostCommentEntity postCommentEntity = new PostCommentEntity();

        postCommentEntity.setOperationType(16);
        postCommentEntity.setContentId(postEntity.getContentId());
        postCommentEntity.setContentUid(postEntity.getContentUid());
        postCommentEntity.setUserId(app.getUserInfo().getUserId() + "");
        postCommentEntity.setNickname(app.getUserInfo().getNickname());
        postCommentEntity.setFacePath(app.getUserInfo().getFacePath());
        long currentTimeMillis = System.currentTimeMillis();
        // The comment id is the current time in milliseconds. deleteComment matches comments by
        // this id, and the DB reload in onSuccess uses it as well.
        postCommentEntity.setCommentId(currentTimeMillis + "");
        postCommentEntity.setCommentBody(content);
        postCommentEntity.setHistoryInfo(currentTimeMillis + "");
        // The same path is stored as both the remote and the local voice URL.
        postCommentEntity.setVoiceUrl(urlpath);
        postCommentEntity.setVoiceLocalUrl(urlpath);
        postCommentEntity.setVoiceTime(time + "");
        postCommentEntity.setLanguage(Language.EN);
        postCommentEntity.setOnline(true);
        // Marked local, so deleteComment does not change the post's comment count in the DB when
        // this comment is deleted.
        postCommentEntity.setLocal(true);
        postCommentEntity.setUuid(UUID.randomUUID().toString());
        return postCommentEntity;
    }

    @Override
    protected void onDestroy() {
        // The service field is cleared before super.onDestroy runs.
        freebaoService = null;
        if (needPost) {
            VoicePlayer.getInstance(this).stop();
        }
        super.onDestroy();
    }

    @Override
    public void onUpdateUI(Object... arg0) {
    }

    @Override
    public void onSuccess(Object... arg0) {
        // The first argument is a request key, turned from its string form into an int.
        int key = Integer.valueOf(arg0[0].toString());
        if (key == 669) {
            // This local shadows the field, and the field is then reassigned from the DB copy, so
            // it holds what was stored and not the raw reply.
            PostEntity postEntity = (PostEntity) arg0[1];
            if (postEntity != null) {
                DBCommon.TablePost.insertOrUpdatePost(this, postEntity);
                PostDetailActivity.this.postEntity = DBCommon.TablePost.getPost(this, postEntity.getContentId());
                setPost();
            }
        } else if (key == 629) {
            //从服务器返回的装载数据的List
            ArrayList<HashMap<String, Object>> messagePullResult1 = (ArrayList<HashMap<String, Object>>) arg0[1];
            // The reply's first map holds totalPage, toPage, childItem and, on page 1,
            // commentCount.
            totalPage = (int) messagePullResult1.get(0).get("totalPage");
            int pageIndex = (int) messagePullResult1.get(0).get("toPage");
            ArrayList<PostCommentEntity> configList1 = (ArrayList<PostCommentEntity>) messagePullResult1.get(0).get(
                    "childItem");
            // Page 1 clears the stored comments for this post, so a fresh first page replaces the
            // cache instead of adding to it.
            if (pageIndex == 1) { // 判断是否是第一页数据
                //本接口回传评论总数
                if (this instanceof PostCommentActivity) {
                    int commentCount = (int) messagePullResult1.get(0).get("commentCount");
                    title.setText(getString(R.string.ui_text139)
                            + "(" + commentCount + ")");
                }

                DBCommon.TablePostComment.deleteAllComment(this, contentId, false);
            }

            // 判断是否有更过数据加载
            if (configList1.size() > 0 || pageIndex == 1) {
                if (configList1.size() > 0) {
                    DBCommon.TablePostComment.insertOrUpdateComment(this, contentId, configList1);
                }
                // 当成功从后台获取配置数据请求,存入到集合
                synchronized (commentItems) {
                    // The list is rebuilt from the whole DB table, so it shows every page stored
                    // so far and not only the page that just arrived.
                    commentItems.clear();
                    commentItems.addAll(DBCommon.TablePostComment.getAllComments(this, contentId));
                    if (postEntity != null) {
                        postEntity.setCommentList(commentItems);
                        updateResult();
                    }
                    commentListAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onException(Object... arg0) {
        String errorMessage = (String) arg0[1];
        int key = Integer.valueOf(arg0[0].toString());
    }

    @Override
    public void onError(Object... arg0) {
        int key = Integer.valueOf(arg0[0].toString());
        String message = "";
        int code = -1;
        if (key == 669) {
            try {
                // If the second argument is not numeric, the exception is caught, message stays
                // empty and no toast is shown.
                code = Integer.valueOf(arg0[1] + "");
                message = ErrorCode.getErrorMessage(this, code);
                // For code 1015 the screen closes unless the post is marked local.
                if (code == 1015 && postEntity != null && !postEntity.isLocal()) {
                    finish();
                    overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!FuncUtil.isStringEmpty(message)) {
            Toast.makeText(
                    getApplicationContext(), message, Toast.LENGTH_SHORT)
                    .show();
            // When 1015 is reported but the screen stays open, the comments and the input fragment
            // are removed from view.
            if (code == 1015) {
                commentsListView.setVisibility(View.GONE);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(mInputFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    //删除评论
    protected void deleteComment(PostCommentEntity comment) {
        String commentId = comment.getCommentId();
        synchronized (commentItems) {
            int index = -1;
            // A linear search by commentId stops at the first match. If nothing matches, the list
            // is left alone, but the DB and the count are still updated.
            for (int i = 0; i < commentItems.size(); i++) {
                if (commentId.equals(commentItems.get(i).getCommentId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                commentItems.remove(index);
                commentListAdapter.notifyDataSetChanged();
            }
        }
        DBCommon.TablePostComment.deleteComment(this.getApplication(), commentId);
        // The post's stored comment count is changed only for comments not marked local, while the
        // in-memory count below drops for every deletion.
        if (!comment.isLocal() && postEntity != null) {
            DBCommon.TablePost.updatePostCommentCount(this.getApplication(), postEntity
                    .getContentId(), false);
        }

        //更新Entity
        if (postEntity != null) {
            postEntity.setCommentCount(postEntity.getCommentCount() - 1);
            postEntity.setCommentList(commentItems);
        }

        updateResult();

        PostOperationEntity operation = new PostOperationEntity();
        operation.setOperationType(17);
        operation.setOnline(true);
        operation.setContentId(contentId);
        operation.setCommentId(commentId);
        if (this instanceof PostCommentActivity && postEntity != null) {
            title.setText(getString(R.string.ui_text139)
                    + "(" + postEntity.getCommentCount() + ")");
        }
        // Offline, a stored operation of type 16 for the same content and comment, the type
        // getCommentMap gives new comments, is deleted so that neither is sent. If there is none,
        // the type 17 deletion is queued instead.
        if (FuncUtil.isNetworkAvailable(getApplicationContext())) {
            PostOperationTool.getInstance(getApplicationContext()).submit(operation);
        } else {
            PostOperationEntity po = DBCommon.TablePostOperation
                    .getOperation(getApplicationContext(),
                            contentId, commentId, 16);
            if (null != po) {
                DBCommon.TablePostOperation.deleteOperation(getApplicationContext(), po
                        .getOperationId());
            } else {
                DBCommon.TablePostOperation.insertOrUpdate(getApplicationContext(), operation);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes first to the video player, then to the input fragment, then to the
        // share popup, and the first one that handles it ends the press there.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            if (mInputFragment.onBackPressed()) {
                return true;
            }
            if (PostShareUtil.onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void updateResult() {
        updateResult(SyncType.UPDATE);
    }

    /**
     * isUpdate is false only for DEL, so UPDATE gives true and DEL gives false, with the post
     * always carried under "data".
     */
    protected void updateResult(SyncType syncType) {
        Intent it = new Intent();
        it.putExtra("data", postEntity);
        it.putExtra("isUpdate", SyncType.DEL != syncType);
        setResult(Activity.RESULT_OK, it);
    }

}
