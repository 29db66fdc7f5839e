/*
 * Shows the users who liked one content item as a paged list, loading 20 entries per request
 * through FreebaoService and appending each page as it arrives. onCreate requests page 1, and the
 * scroll listener requests later pages up to totalPage, which each successful reply updates.
 * Replies come back through the IFreebaoCallback methods keyed by request code 8005, which clear
 * isLoading and hide the progress bar. On failure pageIndex is rolled back, so the next scroll
 * asks for the same page again. Tapping a row opens that user's profile.
 */
package com.fb.activity.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.adapter.ContentLikeListAdapter;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class LikeListActivity extends SwipeBackActivity implements IFreebaoCallback {


    // 上部返回按钮
    private Button button_goback;

    private ListView commentListView;
    private View noContentLayout;

    private ContentLikeListAdapter commentAdapter;

    private MyApp app;
    private FreebaoService freebaoService;

    /**
     * Id of the content whose likes are listed, read from the "contentId" extra.
     */
    private String contentId;
    //当前用户id
    private String currentUserid;

    /**
     * Rows shown by the adapter; each page is appended to them and none are ever replaced.
     */
    protected ArrayList<HashMap<String, Object>> commentItems;
    private ProgressBar rightConerProgress = null;

    /**
     * pageIndex is the last page requested and totalPage caps further requests. totalPage starts
     * at 1, so only page 1 can be fetched until the first reply sets the real count.
     */
    private int pageIndex = 1, totalPage = 1;

    // True while a like-list page request is pending.
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contentlikelist);
        findViewsById();

        Intent intent = getIntent();
        contentId = intent.getStringExtra("contentId");
        //app
        app = (MyApp) this.getApplication();
        // The user id is turned into text before it is handed to the adapter.
        currentUserid = app.getUserInfo().getUserId() + "";

        commentItems = new ArrayList<HashMap<String, Object>>();
        commentAdapter = new ContentLikeListAdapter(LikeListActivity.this, commentItems, currentUserid);
        commentListView.setAdapter(commentAdapter);


        //发这个请求
        this.freebaoService = new FreebaoService(this, this);

        //给这个列表添加滑动事件
        commentListView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                //显示滚动条
                commentListView.setVerticalScrollBarEnabled(true);
                // The scroll bar shows while the list moves and is hidden again once scrolling
                // stops.
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    commentListView.setVerticalScrollBarEnabled(false);
                }

                // When the last row is in view as the scroll state changes and no page request is
                // pending, pageIndex advances,
                // and the next page of 20 is requested only while pageIndex is at most totalPage.
                // For example, with totalPage 3, pages 2 and 3 are fetched, and further scrolls
                // only raise pageIndex.
                if (!isLoading && view.getFirstVisiblePosition() + view.getChildCount() >= commentListView.getCount()) {
                    pageIndex++;
                    if (pageIndex <= totalPage) {
                        isLoading = true;
                        showHintWindow(getString(R.string.loading_data));
                        freebaoService.likeList("" + contentId, "" + pageIndex, "20");
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        commentListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                //获得用户的信息 跳转到用户的详细信息
                app.fleshflag = true;
                // The row id is used as the index into commentItems, and that row's "userId" value
                // is passed to the profile screen as "userid".
                Intent intent = new Intent(LikeListActivity.this, UserInfoActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", commentItems.get((int) id).get("userId").toString());
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

            }
        });

        // The first request is for page 1. isLoading is set first so that a scroll to the bottom
        // cannot send another request while this one is pending.
        isLoading = true;
        showHintWindow(getString(R.string.loading_data));
        this.freebaoService.likeList("" + contentId, "" + pageIndex, "20");
    }

    private void findViewsById() {


        //返回按钮
        button_goback = (Button) findViewById(R.id.button_goback);//返回

        button_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeListActivity.this.finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });
        commentListView = (ListView) findViewById(R.id.mycomment_list);
        rightConerProgress = (ProgressBar) this.findViewById(R.id.like_list_pb_loading_data);
        noContentLayout = this.findViewById(R.id.no_content_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        app.setLocale();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the progress bar once the screen is no longer visible.
        if (rightConerProgress != null) {
            rightConerProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * 隐藏提示条
     */
    private void hideHintWindow() {
        rightConerProgress.setVisibility(View.GONE);
    }

    /**
     * 显示提示条
     *
     * @param text
     */
    private void showHintWindow(String text) {
        rightConerProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无内容提示
     */
    private void showNoContent() {
        // The empty-state view is shown only when no rows have loaded.
        if (commentItems != null && commentItems.size() != 0) {
            noContentLayout.setVisibility(View.GONE);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(Object... params) {
        //点赞列表
        if (Integer.valueOf(params[0].toString()) == 8005) {
            isLoading = false;
            hideHintWindow();
            ArrayList<HashMap<String, Object>> tempCommentList = (ArrayList<HashMap<String, Object>>) params[1];
            // The reply's first element carries totalPage, toPage and the page's rows under
            // "childItems"; the casts require Integer values and a list of maps.
            totalPage = (Integer) tempCommentList.get(0).get("totalPage");
            ArrayList<HashMap<String, Object>> tempCommentItems = (ArrayList<HashMap<String, Object>>) tempCommentList.get(0).get("childItems");
            int toPage = (Integer) tempCommentList.get(0).get("toPage");
            // Only a reply for the first page (toPage 0 or 1) decides the empty-state view; later
            // pages only append rows.
            if (toPage == 0 || toPage == 1) {
                if (tempCommentItems.size() == 0) {
                    noContentLayout.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.GONE);
                }
            }
            commentItems.addAll(tempCommentItems);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateUI(Object... params) {
    }

    @Override
    public void onException(Object... params) {
        hideHintWindow();
        // A failed page request steps the counter back. For example, if page 3 fails, pageIndex
        // returns to 2 and the next scroll to the bottom asks for page 3 again. The progress bar
        // is hidden for any code, but isLoading is cleared only for 8005.
        if (Integer.valueOf(params[0].toString()) == 8005) {
            showNoContent();
            pageIndex--;
            isLoading = false;
            Toast.makeText(this, R.string.ui_text115, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object... params) {
        hideHintWindow();
        // Handles errors the same way as onException: the counter is rolled back and a toast is
        // shown, so the page can be requested again.
        if (Integer.valueOf(params[0].toString()) == 8005) {
            showNoContent();
            pageIndex--;
            isLoading = false;
            Toast.makeText(this, R.string.ui_text115, Toast.LENGTH_SHORT).show();
        }
    }
}
