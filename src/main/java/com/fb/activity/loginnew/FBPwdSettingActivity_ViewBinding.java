/*
 * Connects FBPwdSettingActivity's views in the ButterKnife pattern. It finds the views by id,
 * fills the activity's area, phone, code and request-button fields, and gives the area, request,
 * close and submit views debouncing click listeners that all forward to the activity's onClick.
 * The views with listeners are kept so unbind can detach them; unbind clears them and the
 * activity's fields, and can run only once.
 */
package com.fb.activity.loginnew;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;
import com.fb.view.ClearableEditText;

public class FBPwdSettingActivity_ViewBinding implements Unbinder {
    private FBPwdSettingActivity target;

    private View areaView;
    private View getCodeView;
    private View closeView;
    private View submitView;

    public FBPwdSettingActivity_ViewBinding(FBPwdSettingActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the content layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    public FBPwdSettingActivity_ViewBinding(final FBPwdSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error when the id is missing, and the description string
        // is used in that error's message.
        view = Utils.findRequiredView(source, R.id.fb_pwdcode_area, "field 'loginArea' and method 'onClick'");
        target.loginArea = Utils.castView(view, R.id.fb_pwdcode_area, "field 'loginArea'", TextView.class);
        areaView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The phone and code fields have no click handler, so each is found and cast in one step.
        target.loginPhone = Utils.findRequiredViewAsType(source, R.id.fb_pwdcode_phone, "field 'loginPhone'", ClearableEditText.class);
        target.loginCode = Utils.findRequiredViewAsType(source, R.id.fb_pwdcode_code, "field 'loginCode'", ClearableEditText.class);
        view = Utils.findRequiredView(source, R.id.fb_pwdcode_getcode, "field 'loginGetcode' and method 'onClick'");
        target.loginGetcode = Utils.castView(view, R.id.fb_pwdcode_getcode, "field 'loginGetcode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Close and submit have no field in the activity; the view is kept here only so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.fb_pwdcode_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_pwdcode_submit, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FBPwdSettingActivity target = this.target;
        // Clearing target first makes a second call throw instead of working on fields that are
        // already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loginArea = null;
        target.loginPhone = null;
        target.loginCode = null;
        target.loginGetcode = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        areaView.setOnClickListener(null);
        areaView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
