/*
 * Binds InvitingTwoActivity's card list and topic TextView, and routes the cancel and generate
 * views to its onClick through debouncing listeners. unbind, allowed once, nulls the fields,
 * removes the listeners and throws on a repeat call.
 */
package com.fb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;
import com.fb.view.recy.SpeedRecyclerView;

public class InvitingTwoActivity_ViewBinding implements Unbinder {

    private InvitingTwoActivity target;

    private View viewTextCancel;
    /**
     * Kept only so that unbind can detach their listeners.
     */
    private View viewDoGenerate;


    public InvitingTwoActivity_ViewBinding(InvitingTwoActivity target) {
        // Uses the decor view as the root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public InvitingTwoActivity_ViewBinding(final InvitingTwoActivity target, View source) {
        this.target = target;

        View view;
        // The view must be a SpeedRecyclerView, not just any RecyclerView, or this lookup throws.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", SpeedRecyclerView.class);
        target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
        viewTextCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.do_generate, "method 'onClick'");
        viewDoGenerate = view;
        // Filters rapid repeat taps so that generate opens one next page per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InvitingTwoActivity target = this.target;
        // Clearing target first makes any second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.topic = null;

        viewTextCancel.setOnClickListener(null);
        viewTextCancel = null;
        viewDoGenerate.setOnClickListener(null);
        viewDoGenerate = null;
    }
}
