/*
 * Butter Knife binding that fills the adapter's seven row view fields from a source view by
 * resource id, and nulls them all on unbind. findRequiredViewAsType fails when an id is missing or
 * its view has the wrong type.
 */
package com.fb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fb.R;

public class ClassHistoryVideoListAdapter_ViewBinding implements Unbinder {
  private ClassHistoryVideoListAdapter target;

  public ClassHistoryVideoListAdapter_ViewBinding(ClassHistoryVideoListAdapter target, View source) {
    this.target = target;

    target.couPar = Utils.findRequiredViewAsType(source, R.id.course_par, "field 'couPar'", ImageView.class);
    target.couName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'couName'", TextView.class);
    target.couLv = Utils.findRequiredViewAsType(source, R.id.course_lv, "field 'couLv'", TextView.class);
    target.couTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'couTime'", TextView.class);
    target.couPlay = Utils.findRequiredViewAsType(source, R.id.course_play, "field 'couPlay'", TextView.class);
    target.couDown = Utils.findRequiredViewAsType(source, R.id.course_down, "field 'couDown'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ClassHistoryVideoListAdapter target = this.target;
    // Unbinding is allowed once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couPar = null;
    target.couName = null;
    target.couLv = null;
    target.couTime = null;
    target.couPlay = null;
    target.couDown = null;
    target.progressBar = null;
  }
}
