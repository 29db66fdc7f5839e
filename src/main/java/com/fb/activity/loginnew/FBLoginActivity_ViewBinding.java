/*
 * Connects FBLoginActivity's layout to its fields and its single click handler. The constructor
 * looks up each view by id under the given root and fills eight activity fields. It also routes
 * clicks from nine views to target.onClick, which has to tell them apart by view id. Each clicked
 * view is also kept in a private field, so unbind can detach its listener and drop every
 * reference; unbind may run only once.
 */
package com.fb.activity.loginnew;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;
import com.fb.view.ClearableEditText;
import com.fb.view.PasswordEditText;

public class FBLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which also marks the binding as
   * cleared.
   */
  private FBLoginActivity target;

  /**
   * Each View field like this one keeps one clickable view so unbind can remove its listener
   * later.
   */
  private View view7f0902c2;

  private View view7f0902c6;

  private View view7f0902c5;

  private View view7f0902cb;

  private View view7f0902c7;

  private View view7f0902c3;

  private View view7f0902cc;

  private View view7f0902cd;

  private View view7f0902c9;

  /**
   * Binds against the window's decor view, so it must run after the content view is set, or the
   * required ids are not found.
   */
  public FBLoginActivity_ViewBinding(FBLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is absent and castView throws when the view has another
   * type; the description strings only feed those error messages.
   */
  public FBLoginActivity_ViewBinding(final FBLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fb_login_area, "field 'loginArea' and method 'onClick'");
    target.loginArea = Utils.castView(view, R.id.fb_login_area, "field 'loginArea'", TextView.class);
    view7f0902c2 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap reaches onClick once;
    // every listener here forwards to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three inputs get no click handler, so they are only assigned and need no view field
    // here.
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.fb_login_phone, "field 'loginPhone'", ClearableEditText.class);
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.fb_login_code, "field 'loginCode'", ClearableEditText.class);
    target.loginPwd = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPwd'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.fb_login_getcode, "field 'loginGetcode' and method 'onClick'");
    target.loginGetcode = Utils.castView(view, R.id.fb_login_getcode, "field 'loginGetcode'", TextView.class);
    view7f0902c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login_forgetpwd, "field 'loginForpwd' and method 'onClick'");
    target.loginForpwd = Utils.castView(view, R.id.fb_login_forgetpwd, "field 'loginForpwd'", TextView.class);
    view7f0902c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login_smslogin, "field 'smsLogin' and method 'onClick'");
    target.smsLogin = Utils.castView(view, R.id.fb_login_smslogin, "field 'smsLogin'", RadioButton.class);
    view7f0902cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login_paslogin, "field 'pasLogin' and method 'onClick'");
    target.pasLogin = Utils.castView(view, R.id.fb_login_paslogin, "field 'pasLogin'", RadioButton.class);
    view7f0902c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close, submit, wx and qq views are bound only for clicks; the activity keeps no field
    // for them, so the stored view is what unbind uses to reach them.
    view = Utils.findRequiredView(source, R.id.fb_login_close, "method 'onClick'");
    view7f0902c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login_submit, "method 'onClick'");
    view7f0902cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login_wx, "method 'onClick'");
    view7f0902cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login_qq, "method 'onClick'");
    view7f0902c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of clearing twice.
    FBLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are nulled here; listeners are removed below through the stored
    // views, since the activity holds no reference to the four click-only views.
    target.loginArea = null;
    target.loginPhone = null;
    target.loginCode = null;
    target.loginPwd = null;
    target.loginGetcode = null;
    target.loginForpwd = null;
    target.smsLogin = null;
    target.pasLogin = null;

    view7f0902c2.setOnClickListener(null);
    view7f0902c2 = null;
    view7f0902c6.setOnClickListener(null);
    view7f0902c6 = null;
    view7f0902c5.setOnClickListener(null);
    view7f0902c5 = null;
    view7f0902cb.setOnClickListener(null);
    view7f0902cb = null;
    view7f0902c7.setOnClickListener(null);
    view7f0902c7 = null;
    view7f0902c3.setOnClickListener(null);
    view7f0902c3 = null;
    view7f0902cc.setOnClickListener(null);
    view7f0902cc = null;
    view7f0902cd.setOnClickListener(null);
    view7f0902cd = null;
    view7f0902c9.setOnClickListener(null);
    view7f0902c9 = null;
  }
}
