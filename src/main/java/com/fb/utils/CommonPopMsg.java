/*
 * Shows one line of text in a full-screen PopupWindow that is inflated once, in the constructor.
 * The popup opens either below an anchor view or at a gravity position. The setters only store
 * color, background and touch settings. Each show call applies those settings to the text view and
 * window, and opens the window only if it is not already showing. setShowTime arms a Timer whose
 * task moves to the UI thread to call dimiss.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;

import java.util.Timer;
import java.util.TimerTask;

public class CommonPopMsg {
    private PopupWindow window;
    private LayoutInflater inflater;
    private TextView textView;
    private View bgView;
    private Context context;
    private boolean focusable = false;
    private boolean outsideTouchable = false;
    /**
     * A value of -1 means "not set": show then keeps the layout's own text color or background
     * unless a setter stored another value.
     */
    private int textColor = -1;
    private int textBg = -1;

    /**
     * These hold the timer thread and task for the delayed dismiss, and stay null until
     * setShowTime first runs.
     */
    private Timer timer;
    private MyTask task;

    public CommonPopMsg(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.common_pop_msg, null);
        textView = (TextView) view.findViewById(R.id.text);
        bgView = view.findViewById(R.id.bg_view);
        bgView.setVisibility(View.GONE);
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.MATCH_PARENT);
    }

    public void setBackground(boolean isTrue) {
        if (isTrue) {
            bgView.setVisibility(View.VISIBLE);
        } else {
            bgView.setVisibility(View.GONE);
        }
    }

    /**
     * The value is only stored, so it takes effect at the next show call, not on a popup that is
     * already visible.
     */
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextBg(int textBg) {
        this.textBg = textBg;
    }

    public void show(View anchor, int xoff, int yoff, String text) {
        textView.setText(text);
        if (this.textColor != -1) {
            textView.setTextColor(textColor);
        }
        if (this.textBg != -1) {
            textView.setBackgroundColor(textBg);
        }
        window.setFocusable(focusable);
        window.setOutsideTouchable(outsideTouchable);
        // update() pushes the new focusable and touch flags to the window; if the window is
        // already showing, the call below is skipped, so the text and flags change in place.
        window.update();
        if (null != window && !window.isShowing()) {
            window.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void show(View anchor, int gravity, int xoff, int yoff, String text) {
        textView.setText(text);
        if (this.textColor != -1) {
            textView.setTextColor(textColor);
        }
        if (this.textBg != -1) {
            textView.setBackgroundColor(textBg);
        }
        window.setFocusable(focusable);
        window.setOutsideTouchable(outsideTouchable);
        window.update();
        if (null != window && !window.isShowing()) {
            window.showAtLocation(anchor, gravity, xoff, yoff);
        }
    }

    public void dimiss() {
        if (null != window && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 在指定毫秒后关闭弹窗
     */
    public void setShowTime(long showTime) {
        // Each call replaces the previous Timer and cancels its task, so only the latest delay
        // dismisses the popup.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if (task != null) {
            task.cancel();
        }
        task = new MyTask();
        timer.schedule(task, showTime);
    }

    /**
     * This runs on the Timer's background thread, so it posts dimiss to the UI thread; the cast
     * requires the constructor's context to be an Activity.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dimiss();
                }
            });
        }
    }

}
