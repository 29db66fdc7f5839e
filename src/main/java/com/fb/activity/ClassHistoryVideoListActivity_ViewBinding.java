/*
 * Connects ClassHistoryVideoListActivity's annotated fields to its layout in the way ButterKnife
 * bindings do. The constructor finds each required view by id, assigns it to the activity field,
 * and sends clicks on localVideo to target.onClick. unbind clears those fields and the click
 * listener, and a second call throws.
 */
package com.fb.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;

public class ClassHistoryVideoListActivity_ViewBinding implements Unbinder {
  private ClassHistoryVideoListActivity target;

  private View localVideoView;

  public ClassHistoryVideoListActivity_ViewBinding(ClassHistoryVideoListActivity target) {
    // With only the activity given, the window's decor view is the root that views are looked up
    // in.
    this(target, target.getWindow().getDecorView());
  }

  public ClassHistoryVideoListActivity_ViewBinding(final ClassHistoryVideoListActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rel_list, "field 'recyclerView'", RecyclerView.class);
    target.noPage = Utils.findRequiredViewAsType(source, R.id.no_content_layout, "field 'noPage'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.item_tips, "field 'tips'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.list_swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    View view;
    // The message names the bound method, so a missing view can be traced to onClick.
    localVideoView = Utils.findRequiredView(source, R.id.localVideo, "method 'onClick'");
    view = localVideoView;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ClassHistoryVideoListActivity target = this.target;
    // target is null after the first unbind, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noPage = null;
    target.tips = null;
    target.mSwipeLayout = null;

    localVideoView.setOnClickListener(null);
    localVideoView = null;
  }
}
