/*
 * Shows a list of recommended people, first from a database cache and then from
 * FreebaoService.recommendFriends. The cached list is loaded before the adapter is built, and a
 * network request is made at start only when the cache is empty; otherwise the user refreshes by
 * pulling. Each callback for event 617 ends the refresh state, hides the progress bar and updates
 * the empty view. A successful result replaces the list contents in place and writes the new list
 * to the cache on a background thread. Tapping a row opens UserInfoActivityNew with that person's
 * id, face path and nickname.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.PeopleKnowAdapter;
import com.fb.bean.ForeignFriend;
import com.fb.db.DBCommon;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

public class MayKnowListActivity extends SwipeBackActivity implements IFreebaoCallback {

    private MyApp app;

    private Button goBackBtn; // 返回键

    private PullToRefreshListView2 listView;

    private View noContentView;

    /**
     * Shared with the adapter, so updates clear and refill this same instance instead of replacing
     * it; otherwise the adapter would keep the old list.
     */
    protected ArrayList<ForeignFriend> items; // 所要跳转到的具体数据的集合

    private PeopleKnowAdapter commentAdapter;

    private ProgressBar rightProgressBar = null;

    private FreebaoService freebaoService;

    /**
     * True from onCreate until onDestroy; all three result callbacks return early when it is
     * false.
     */
    private boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foreign_friend_layout);
        getWindow().getDecorView().addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    initStatusBar();
                }
        );
        isActive = true;
        findViewsById();
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });
        app = (MyApp) getApplication();

        freebaoService = new FreebaoService(this, this);
        // Must run before the adapter is built, because the adapter receives the items reference.
        loadCache();
        commentAdapter = new PeopleKnowAdapter(this, items);
        listView.setAdapter(commentAdapter);
        listView.removeFooterView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any failure while reading the row or starting the profile screen is printed, and
                // the tap is ignored.
                try {
                    ForeignFriend item = (ForeignFriend) parent.getAdapter().getItem(position);
                    Intent _Intent = new Intent();
                    Bundle mBundle = new Bundle();
                    _Intent.setClass(MayKnowListActivity.this, UserInfoActivityNew.class);
                    mBundle.putString("userid", item.getUserId());
                    mBundle.putString("facePath", item.getFacePath());
                    mBundle.putString("name", item.getNickname());
                    _Intent.putExtras(mBundle);
                    startActivity(_Intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        // Cached rows stay on screen without a request until the user pulls to refresh.
        if (items.size() == 0) {
            requestData();
        }
    }

    private void findViewsById() {
        goBackBtn = (Button) findViewById(R.id.button_goback);
        listView = (PullToRefreshListView2) findViewById(R.id.mycomment_list);
        TextView groupName = (TextView) findViewById(R.id.tv_group_name);
        groupName.setText(getString(R.string.ui_text605));
        rightProgressBar = (ProgressBar) findViewById(R.id.like_list_pb_loading_data);
        noContentView = findViewById(R.id.no_content_layout);

    }

    private void requestData() {

        freebaoService.recommendFriends();
    }

    @SuppressWarnings("unchecked")
    private void loadCache() {
        items = (ArrayList<ForeignFriend>) DBCommon.TableForeignFriend.getForeignFriendCache(this);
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
        // The progress bar is hidden whenever the screen stops.
        if (rightProgressBar != null) {
            rightProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Set false before super.onDestroy so results that arrive later are ignored; the service
        // reference is also dropped.
        isActive = false;
        freebaoService = null;
        super.onDestroy();
        System.gc();
    }

    private void hideHintWindow() {
        rightProgressBar.setVisibility(View.GONE);
    }

    private void showHintWindow(String message) {
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The database write runs on a new thread so it does not block the UI thread. It receives the
     * callback's list, not items, so later clears of items do not change what is written.
     */
    private void insertCache(final ArrayList<ForeignFriend> items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBCommon.TableForeignFriend.insertForeignFriendCache(MayKnowListActivity.this, items);
            }
        }).start();

    }

    @Override
    public void onUpdateUI(Object... objs) {

    }

    private void showNoContent() {
        if (items == null || items.size() == 0) {
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... args) {

        if (!isActive) {
            return;
        }

        int eventID = Integer.valueOf(args[0].toString());

        // 617: recommended friends request
        if (eventID == 617) {
            // Ends the pull-to-refresh state before the list is updated.
            listView.onRefreshFinish();

            ArrayList<ForeignFriend> list = (ArrayList<ForeignFriend>) args[1];
            hideHintWindow();

            // Clear then addAll keeps the adapter's list instance while replacing its contents
            // with the new result.
            items.clear();
            this.items.addAll(list);
            commentAdapter.notifyDataSetChanged();

            showNoContent();

            // The cache is written after the screen updates, so the next visit can show this list
            // without a request.
            insertCache(list);
        }

    }

    @Override
    public void onException(Object... args) {

        if (!isActive) {
            return;
        }

        int eventID = Integer.valueOf(args[0].toString());
        if (eventID == 617) {
            // The exception text in args[1] is shown as a toast, and the empty view is then set
            // from whatever items still holds.
            String errInfo = args[1].toString();
            listView.onRefreshFinish();
            hideHintWindow();
            Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
            showNoContent();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... args) {

        if (!isActive) {
            return;
        }

        int eventID = Integer.valueOf(args[0].toString());
        if (eventID == 617) {

            listView.onRefreshFinish();
            hideHintWindow();

            ArrayList<HashMap<String, Object>> objs =
                    (ArrayList<HashMap<String, Object>>) args[1];
            // Code "1003" gets its own message and any other code gets the generic failure
            // message; in both cases the current items stay on screen.
            String errorCode = objs.get(0).get("errorCode").toString();
            if (errorCode.equals("1003")) {
                Toast.makeText(this, R.string.error_1003, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.get_data_failure, Toast.LENGTH_SHORT).show();
            }
            showNoContent();
        }
    }

}
