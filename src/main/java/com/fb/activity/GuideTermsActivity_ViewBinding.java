/*
 * Binds GuideTermsActivity to its inflated views. It looks up each required view in a source view,
 * assigns the three panel fields, and attaches a debouncing click listener to eleven views. Each
 * listener forwards to target.onClick. unbind reverses this by clearing the fields and listeners,
 * and a second call throws. The constructor must run after the activity's content view is set, or
 * the lookups fail.
 */
package com.fb.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;

public class GuideTermsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private GuideTermsActivity target;

  /**
   * Each clickable view is kept so that unbind can detach its listener later.
   */
  private View termsTipsAView;

  private View termsTermsView;

  private View termsTracView;

  private View ensureAView;

  private View ensureBView;

  private View ensureCView;

  private View cancelAView;

  private View cancelBView;

  private View cancelCView;

  private View checkBView;

  private View checkCView;

  public GuideTermsActivity_ViewBinding(GuideTermsActivity target) {
    // Uses the window's decor view as the search root, so the whole content layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public GuideTermsActivity_ViewBinding(final GuideTermsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.terms_tips_a, "field 'termsA' and method 'onClick'");
    target.termsA = Utils.castView(view, R.id.terms_tips_a, "field 'termsA'", ConstraintLayout.class);
    termsTipsAView = view;
    // A DebouncingOnClickListener drops a second click that arrives in quick succession, so rapid
    // taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // termsB and termsC are fields only; their clicks are not wired here.
    target.termsB = Utils.findRequiredViewAsType(source, R.id.terms_tips_b, "field 'termsB'", ConstraintLayout.class);
    target.termsC = Utils.findRequiredViewAsType(source, R.id.terms_tips_c, "field 'termsC'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.terms_terms, "method 'onClick'");
    termsTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_trac, "method 'onClick'");
    termsTracView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_ensure_a, "method 'onClick'");
    ensureAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_ensure_b, "method 'onClick'");
    ensureBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_ensure_c, "method 'onClick'");
    ensureCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_cancel_a, "method 'onClick'");
    cancelAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_cancel_b, "method 'onClick'");
    cancelBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_cancel_c, "method 'onClick'");
    cancelCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_check_b, "method 'onClick'");
    checkBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_check_c, "method 'onClick'");
    checkCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideTermsActivity target = this.target;
    // The null target marks an earlier unbind, so a second call fails fast instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsA = null;
    target.termsB = null;
    target.termsC = null;

    // Removing each listener drops the anonymous class's hold on target, so the view tree no
    // longer keeps the activity reachable.
    termsTipsAView.setOnClickListener(null);
    termsTipsAView = null;
    termsTermsView.setOnClickListener(null);
    termsTermsView = null;
    termsTracView.setOnClickListener(null);
    termsTracView = null;
    ensureAView.setOnClickListener(null);
    ensureAView = null;
    ensureBView.setOnClickListener(null);
    ensureBView = null;
    ensureCView.setOnClickListener(null);
    ensureCView = null;
    cancelAView.setOnClickListener(null);
    cancelAView = null;
    cancelBView.setOnClickListener(null);
    cancelBView = null;
    cancelCView.setOnClickListener(null);
    cancelCView = null;
    checkBView.setOnClickListener(null);
    checkBView = null;
    checkCView.setOnClickListener(null);
    checkCView = null;
  }
}
