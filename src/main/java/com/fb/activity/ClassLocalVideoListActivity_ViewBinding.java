/*
 * Looks up the activity's list and empty-state views in a source view, which defaults to the
 * window's decor view, and stores them in its fields. unbind nulls both fields and the stored
 * target.
 */
package com.fb.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fb.R;

public class ClassLocalVideoListActivity_ViewBinding implements Unbinder {
  private ClassLocalVideoListActivity target;

  public ClassLocalVideoListActivity_ViewBinding(ClassLocalVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassLocalVideoListActivity_ViewBinding(ClassLocalVideoListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rel_list, "field 'recyclerView'", RecyclerView.class);
    target.noPage = Utils.findRequiredViewAsType(source, R.id.no_content_layout, "field 'noPage'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassLocalVideoListActivity target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noPage = null;
  }
}
