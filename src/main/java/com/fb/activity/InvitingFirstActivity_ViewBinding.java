/*
 * Binds InvitingFirstActivity's background ImageView and its three click targets: cancel, details
 * and invite. Each target forwards to the activity's onClick through a debouncing listener, and
 * the target views are kept here for unbind. unbind must be called once: it nulls bgImg, removes
 * the listeners, and throws if the bindings were already cleared.
 */
package com.fb.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;

public class InvitingFirstActivity_ViewBinding implements Unbinder {

    private InvitingFirstActivity target;

    /**
     * Kept only so that unbind can detach the listeners, because the activity holds no field for
     * these views.
     */
    private View viewTextCancel;
    private View viewTextDetails;
    private View viewDoInviting;


    public InvitingFirstActivity_ViewBinding(InvitingFirstActivity target) {
        // Uses the decor view as the lookup root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public InvitingFirstActivity_ViewBinding(final InvitingFirstActivity target, View source) {
        this.target = target;

        View view;
        // Throws if R.id.img is absent or is not an ImageView. The description string names the
        // field in that error.
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'bgImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
        viewTextCancel = view;
        // Filters quick repeat taps, so one burst of taps on cancel finishes the page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_details, "method 'onClick'");
        viewTextDetails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.do_inviting, "method 'onClick'");
        viewDoInviting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InvitingFirstActivity target = this.target;
        // Nulling target before clearing anything makes a repeated unbind throw instead of acting
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgImg = null;

        viewTextCancel.setOnClickListener(null);
        viewTextCancel = null;
        viewTextDetails.setOnClickListener(null);
        viewTextDetails = null;
        viewDoInviting.setOnClickListener(null);
        viewDoInviting = null;
    }
}
