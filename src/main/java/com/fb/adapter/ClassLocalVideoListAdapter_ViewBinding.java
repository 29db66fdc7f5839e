/*
 * Butter Knife binding that fills the four row view fields of ClassLocalVideoListAdapter from a
 * source view by id, and nulls them on unbind. A missing id or a wrong view type makes
 * findRequiredViewAsType fail.
 */
package com.fb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fb.R;

public class ClassLocalVideoListAdapter_ViewBinding implements Unbinder {
  private ClassLocalVideoListAdapter target;

  public ClassLocalVideoListAdapter_ViewBinding(ClassLocalVideoListAdapter target, View source) {
    this.target = target;

    target.couPar = Utils.findRequiredViewAsType(source, R.id.course_par, "field 'couPar'", ImageView.class);
    target.couName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'couName'", TextView.class);
    target.couLv = Utils.findRequiredViewAsType(source, R.id.course_lv, "field 'couLv'", TextView.class);
    target.couPlay = Utils.findRequiredViewAsType(source, R.id.course_play, "field 'couPlay'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassLocalVideoListAdapter target = this.target;
    // Unbinding is allowed once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couPar = null;
    target.couName = null;
    target.couLv = null;
    target.couPlay = null;
  }
}
