/*
 * Builds a full-screen popup, centered on the anchor view, that shows one of two registration hint
 * panels chosen by flag. The background of each panel comes from a drawable name stored in a
 * string resource and is resolved when the popup is shown. Tapping anywhere on the whole layout
 * dismisses it. In the social case, a bind-mobile button dismisses the popup and then calls the
 * ActionListener, so the listener has to be set before that button can be tapped.
 */
package com.fb.utils.course;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fb.R;

public class RegisterPopUtil {
    private Context context;
    private Resources resourse;
    private int flag;
    private PopupWindow window;
    private View anchor;
    private ActionListener actionListener;

    public RegisterPopUtil(Context context, int flag, View anchor) {
        this.context = context;
        this.flag = flag;
        this.anchor = anchor;
        this.resourse = context.getResources();
    }

    public void show() {
        // Each call inflates a new layout and creates a new PopupWindow, so after a second call
        // the window field refers only to the latest popup.
        RelativeLayout rela = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.free_experience_layout, null);
        window = new PopupWindow(rela, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A fully transparent background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(false);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.FadeAnimation);
        View mobileView = rela.findViewById(R.id.mobile_hint_layout);
        View socialView = rela.findViewById(R.id.social_hint_layout);
        // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
        // then clears the panel's background.
        int mobileBgId = resourse.getIdentifier(resourse.getString(R.string.cg_mobile_register_bg), "drawable", context.getPackageName());
        int socialBgId = resourse.getIdentifier(resourse.getString(R.string.cg_social_register_bg), "drawable", context.getPackageName());
        mobileView.setBackgroundResource(mobileBgId);
        socialView.setBackgroundResource(socialBgId);
        // Clicks on child views that have their own listener are consumed there and do not reach
        // this dismiss handler.
        rela.findViewById(R.id.whole_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A flag of 1 shows the mobile panel. Any other value, for example 2, shows the social
        // panel and wires its bind-mobile button.
        if (flag == 1) {
            socialView.setVisibility(View.GONE);
            mobileView.setVisibility(View.VISIBLE);
        } else {
            mobileView.setVisibility(View.GONE);
            socialView.setVisibility(View.VISIBLE);
            rela.findViewById(R.id.bind_mobile_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before doAction means the popup is already gone when the action
                    // runs. A null listener here would throw.
                    dismiss();
                    actionListener.doAction();
                }
            });
        }
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Does nothing if show has not run yet or if the popup is already hidden.
     */
    public void dismiss() {
        if (window != null && window.isShowing())
            window.dismiss();
    }

    public interface ActionListener {
        public void doAction();
    }
}
