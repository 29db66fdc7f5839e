/*
 * Shows the user's saved draft posts in a list and lets them reopen, delete or clear them. Each
 * time the screen resumes, the drafts are reloaded from the database into a list that the adapter
 * shows directly. Tapping a row opens PostSendActivity for that draft. A long press deletes one
 * draft after the user confirms, and the clean button wipes them all. After each change the
 * empty-state view is updated.
 */
package com.fb.activity.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.DraftCursorAdapter;
import com.fb.db.DBCommon;
import com.fb.module.post.PostEntity;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.dialog.AlertDialogUtil;

import java.util.List;

public class DraftListActivity extends SwipeBackActivity {
    TextView clean;
    ListView draftList;
    DraftCursorAdapter adapter;
    private MyApp app;
    private AlertDialogUtil alertDialogUtil = null;
    /**
     * The same list instance is handed to the adapter in onResume, so removing from or clearing it
     * and then notifying the adapter updates the rows without a reload.
     */
    List<PostEntity> dataList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-applies the status bar setup whenever the window's decor view is laid out again.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        setContentView(R.layout.layout_draftlist);
        app = (MyApp) getApplication();

        TextView cancel = findViewById(R.id.text_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DraftListActivity.this.finish();
                DraftListActivity.this.overridePendingTransition(
                        R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });

        draftList = findViewById(R.id.draft_list);
        draftList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int index, long arg3) {
                // A new dialog is built on each long press and stored in the field, so the confirm
                // and cancel handlers close the latest one.
                alertDialogUtil = new AlertDialogUtil(DraftListActivity.this);
                alertDialogUtil.setTitle(R.string.ui_text207);
                alertDialogUtil.setContent(R.string.ui_text526);

                alertDialogUtil.setConfirmClickListener(
                        getString(R.string.ui_text11), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                alertDialogUtil.cancel();
                                // The index is the row that was long-pressed. The list and screen
                                // are updated before the database row is deleted by the entity's
                                // content id.
                                PostEntity postEntity = dataList.remove(index);
                                adapter.notifyDataSetChanged();
                                showNoContent();
                                DBCommon.TablePost.deleteDraftPost(getApplicationContext(), postEntity.getContentId());
                            }
                        });
                alertDialogUtil.setCancelClickListener(
                        getString(R.string.ui_text12), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                alertDialogUtil.cancel();
                            }
                        });
                alertDialogUtil.show();
                return true;
            }
        });

        draftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int index, long arg3) {
                PostEntity post = (PostEntity) adapter.getItem(index);
                Intent verifyIntent = new Intent();
                verifyIntent.setClass(DraftListActivity.this,
                        PostSendActivity.class);
                // The editor receives both the id as a Long extra and the whole entity, which
                // putExtra accepts only as a Serializable or Parcelable value.
                verifyIntent.putExtra("postId", Long.valueOf(post.getContentId()));
                verifyIntent.putExtra("datalist", post);
                DraftListActivity.this.startActivity(verifyIntent);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

        clean = findViewById(R.id.clean_tv);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no drafts have been loaded or the list is already empty.
                if (dataList != null && dataList.size() > 0) {
                    // The database wipe receives the current list before it is cleared in memory.
                    DBCommon.TablePost.cleanDraft(getApplicationContext(), dataList);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    showNoContent();
                    draftList.setVisibility(View.GONE);
                }
            }
        });
        // Looked up here so it exists before showNoContent is first called from onResume, which
        // runs after onCreate.
        noContentLayout = findViewById(R.id.no_content_layout);
    }

    private View noContentLayout;

    /**
     * Treats a null list the same as an empty one and shows the placeholder.
     */
    private void showNoContent() {
        if (dataList == null || dataList.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so drafts changed in PostSendActivity show up on return. A
        // fresh adapter then replaces the old one.
        dataList = DBCommon.TablePost.getDraftPost(this);
        adapter = new DraftCursorAdapter(this, dataList);
        draftList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        showNoContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
