/*
 * Connects ClassInfomationActivity to its layout. It fills the two radio buttons, the list view
 * and the empty-state image, then routes clicks on rb_one, rb_two and button_goback to the
 * activity's onClick through DebouncingOnClickListener. unbind undoes all of this. It nulls the
 * activity's view fields and removes the three click listeners. It can run once only, and a second
 * call throws IllegalStateException.
 */
package com.fb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;
import com.fb.view.PullToRefreshListView2;

public class ClassInfomationActivity_ViewBinding implements Unbinder {
  private ClassInfomationActivity target;

  private View view2131298133;

  private View view2131298135;

  private View view2131296504;

  public ClassInfomationActivity_ViewBinding(ClassInfomationActivity target) {
    // This uses the activity's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ClassInfomationActivity_ViewBinding(final ClassInfomationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rb_one, "field 'radioButtonOne' and method 'onClick'");
    target.radioButtonOne = Utils.castView(view, R.id.rb_one, "field 'radioButtonOne'", RadioButton.class);
    // The clicked view is kept so unbind can later remove its listener.
    view2131298133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_two, "field 'radioButtonTwo' and method 'onClick'");
    target.radioButtonTwo = Utils.castView(view, R.id.rb_two, "field 'radioButtonTwo'", RadioButton.class);
    view2131298135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView2.class);
    target.noPage = Utils.findRequiredViewAsType(source, R.id.no_content_layout, "field 'noPage'", ImageView.class);
    // The back button has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.button_goback, "method 'onClick'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassInfomationActivity target = this.target;
    // target is nulled on the first unbind, so it also serves as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButtonOne = null;
    target.radioButtonTwo = null;
    target.listView = null;
    target.noPage = null;

    view2131298133.setOnClickListener(null);
    view2131298133 = null;
    view2131298135.setOnClickListener(null);
    view2131298135 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
  }
}
