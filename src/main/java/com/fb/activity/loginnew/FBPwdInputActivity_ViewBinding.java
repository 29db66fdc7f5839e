/*
 * Connects FBPwdInputActivity's layout to its three input fields and its onClick handler. The
 * constructor finds each view by id under the root and fails if one is missing or has another
 * type. It sends close and submit clicks through debouncing listeners to target.onClick. unbind
 * clears the fields and listeners once; a second call throws.
 */
package com.fb.activity.loginnew;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;
import com.fb.view.PasswordEditText;

public class FBPwdInputActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks the binding as cleared.
   */
  private FBPwdInputActivity target;

  /**
   * Kept only so unbind can remove the close button's listener.
   */
  private View view7f0902d6;

  /**
   * Kept only so unbind can remove the submit button's listener.
   */
  private View view7f0902d9;

  public FBPwdInputActivity_ViewBinding(FBPwdInputActivity target) {
    // Uses the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FBPwdInputActivity_ViewBinding(final FBPwdInputActivity target, View source) {
    this.target = target;

    View view;
    target.pwdFirst = Utils.findRequiredViewAsType(source, R.id.fb_pwdinput_pwd, "field 'pwdFirst'", PasswordEditText.class);
    target.pwdTwo = Utils.findRequiredViewAsType(source, R.id.fb_pwdinput_spwd, "field 'pwdTwo'", PasswordEditText.class);
    target.pwdTips = Utils.findRequiredViewAsType(source, R.id.fb_pwdinput_tips, "field 'pwdTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fb_pwdinput_close, "method 'onClick'");
    view7f0902d6 = view;
    // Debounced, so a quick double tap on close or submit reaches onClick once; onClick tells the
    // two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_pwdinput_submit, "method 'onClick'");
    view7f0902d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the rest makes a repeated unbind fail at the null check.
    FBPwdInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdFirst = null;
    target.pwdTwo = null;
    target.pwdTips = null;

    view7f0902d6.setOnClickListener(null);
    view7f0902d6 = null;
    view7f0902d9.setOnClickListener(null);
    view7f0902d9 = null;
  }
}
