/*
 * Shows the signed-in user's post reminder notices from the local database in a list, with an
 * empty-state view and a title-bar action that clears them. onCreate builds the views, then
 * initAction reads the user id from the application, loads the notices into the shared data list
 * and attaches the adapter. updateUIData and cleanData reload that same list after changes.
 * Tapping a row opens the post detail only when the network is available and the row has a content
 * id.
 */
package com.fb.activity.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.adapter.PostRemindAdapter;
import com.fb.data.CommonInfo;
import com.fb.db.DBCommon;
import com.fb.module.post.PostEntity;
import com.fb.utils.ActivityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PostNoticeActivity extends TitlebarActivity {
    private Context context;
    private MyApp app;
    private String userId = "";
    private ListView remindListView;
    private PostRemindAdapter adapter;
    /**
     * Shared by the adapter, the click listener and showNoContent; each reload replaces the list,
     * so the adapter is handed the new one through updateData.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    private View noContentLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_layout);
        // Re-applies the status bar styling on every layout change of the window, not only once at
        // creation.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initViews();
        initAction();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(R.string.new_message);
        tvRight.setText(R.string.clean_notice);
        tvRight.setVisibility(View.VISIBLE);
        remindListView = findViewById(R.id.timeline);
        noContentLayout = findViewById(R.id.no_content_layout);
        remindListView.setDivider(null);
        remindListView.setDividerHeight(0);
    }

    public void updateUIData() {
        data = DBCommon.TablePostRemind.findAllNotice(this, userId);
        // Before initAction has run the adapter is still null, so only the empty-state view is
        // refreshed.
        if (adapter != null) {
            adapter.updateData(data);
        }
        showNoContent();
    }

    @Override
    protected void rightOnClick() {
        super.rightOnClick();
        cleanData();
    }

    /**
     * Deletes the user's reminder rows first, so the reload that follows yields an empty list and
     * shows the no-content layout; it then clears the stored notice flag and the matching
     * chat-history entries.
     */
    public void cleanData() {
        DBCommon.TablePostRemind.deleteAll(PostNoticeActivity.this, userId);
        updateUIData();
        new CommonInfo(this).savePostNoticeFlag(false);
        // 11: post remind notice type
        DBCommon.TableChatHistory.deleteNoticeHistory(PostNoticeActivity.this, 11);
    }

    private void initAction() {
        context = this;
        app = ((MyApp) getApplication());
        // Must be set before the query below, which filters notices by this id; the empty-string
        // prefix turns the numeric id into text.
        userId = "" + app.getUserInfo().getUserId();
        data = DBCommon.TablePostRemind.findAllNotice(this, userId);
        adapter = new PostRemindAdapter(this, data);
        remindListView.setAdapter(adapter);
        remindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
                // Without a network connection a toast is shown and no detail screen is opened.
                if (!FuncUtil.isNetworkAvailable(context)) {
                    DialogUtil.showToast(context.getString(R.string.error_4), (Activity) context);
                    return;
                }
                // The list position indexes the current data list, which matches the adapter's
                // rows because both are refreshed together.
                HashMap<String, Object> map = data.get(arg2);
                String contentId = "" + map.get("contentId");
                if (!FuncUtil.isStringEmpty(contentId)) {
                    PostEntity postEntity = DBCommon.TablePost.getPost(context, "" + map.get("contentId"));
                    ActivityUtil.goPostDetail(context, contentId, postEntity);
                }
            }
        });
        showNoContent();
    }

    private void showNoContent() {
        // A null list and an empty list are treated alike.
        if (data == null || data.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
        }
    }
}
