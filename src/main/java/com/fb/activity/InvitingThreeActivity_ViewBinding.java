/*
 * Binds InvitingThreeActivity's RecyclerView and preview ImageView, and routes the cancel and
 * generate views to its onClick through debouncing listeners. unbind must run once: it clears both
 * fields, detaches both listeners, and throws when called again.
 */
package com.fb.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;

public class InvitingThreeActivity_ViewBinding implements Unbinder {

    private InvitingThreeActivity target;

    private View viewTextCancel;
    /**
     * Held so that unbind can reach these views, because the activity keeps no field for them.
     */
    private View viewDoGenerate;


    public InvitingThreeActivity_ViewBinding(InvitingThreeActivity target) {
        // Looks views up from the decor view, which requires the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    public InvitingThreeActivity_ViewBinding(final InvitingThreeActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a RecyclerView, naming the field from the
        // description string.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
        viewTextCancel = view;
        // Quick repeated taps on cancel are filtered before onClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.do_generate, "method 'onClick'");
        viewDoGenerate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InvitingThreeActivity target = this.target;
        // The first call nulls target, so any later call stops here with the exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.imageView = null;

        viewTextCancel.setOnClickListener(null);
        viewTextCancel = null;
        viewDoGenerate.setOnClickListener(null);
        viewDoGenerate = null;
    }
}
