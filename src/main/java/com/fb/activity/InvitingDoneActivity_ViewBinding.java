/*
 * Binds InvitingDoneActivity's views and click handling, and later undoes that binding. The
 * constructor looks up four required views into the activity's fields. It then gives three
 * clickable views a debouncing listener, and every one of them forwards to the activity's single
 * onClick. Those three views are kept in private fields so that unbind can reach them. unbind may
 * run only once after construction: it nulls the activity's fields and detaches each listener, and
 * a second call throws.
 */
package com.fb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fb.R;

public class InvitingDoneActivity_ViewBinding implements Unbinder {

    private InvitingDoneActivity target;

    /**
     * Held only so that unbind can remove their listeners, since the activity keeps no fields for
     * these three views.
     */
    private View viewTextCancel;
    private View viewInvateWechat;
    private View viewInvateFriends;


    public InvitingDoneActivity_ViewBinding(InvitingDoneActivity target) {
        // Searches from the window's decor view, so the ids are found anywhere in the activity's
        // layout. The activity must already have set its content view.
        this(target, target.getWindow().getDecorView());
    }

    public InvitingDoneActivity_ViewBinding(final InvitingDoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted description names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
        target.shareView = Utils.findRequiredViewAsType(source, R.id.invate_share_view, "field 'shareView'", RelativeLayout.class);
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.invate_share_img, "field 'imgBg'", ImageView.class);
        target.imgQr = Utils.findRequiredViewAsType(source, R.id.invate_share_qr, "field 'imgQr'", ImageView.class);
        // The description here names the handler method instead of a field, for the error raised
        // when the view is absent.
        view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
        viewTextCancel = view;
        // The debouncing listener drops rapid repeat clicks before calling doClick, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.invate_wechat, "method 'onClick'");
        viewInvateWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.invate_friends, "method 'onClick'");
        viewInvateFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InvitingDoneActivity target = this.target;
        // Copying target to a local and nulling the field first makes a second unbind fail at
        // once, instead of clearing the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.shareView = null;
        target.imgBg = null;
        target.imgQr = null;

        viewTextCancel.setOnClickListener(null);
        viewTextCancel = null;
        viewInvateWechat.setOnClickListener(null);
        viewInvateWechat = null;
        viewInvateFriends.setOnClickListener(null);
        viewInvateFriends = null;
    }
}
