/*
 * Shows a full-screen loading animation in a popup over an Activity's decor view, and can hide it
 * on its own after a delay. The constructor inflates the layout and builds the popup once. setGif
 * changes the animation, and showAnim and hideAnim toggle the popup. setShowTime schedules a timer
 * task that calls hideAnim on the UI thread. The context must be an Activity, because showing the
 * popup and the timer callback both cast it.
 */
package com.fb.utils.course;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fb.R;
import com.fb.view.chat.GifView;

import java.util.Timer;
import java.util.TimerTask;

public class AnimPopUtil {
    private Context context;
    private PopupWindow window;
    private Timer timer;
    private MyTask task;
    private GifView gif;

    public AnimPopUtil(Context context) {
        this.context = context;
        initWindow();
    }

    public void initWindow() {
        // The root of the inflated layout must be a RelativeLayout, or this cast fails.
        RelativeLayout rela = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cg_loading_anim_layout, null);
        gif = (GifView) rela.findViewById(R.id.gif);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        window = new PopupWindow(rela, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
    }

    public void setGif(int resid) {
        gif.setGifResId(resid);
    }

    /**
     * The isShowing check turns repeated calls into no-ops while the popup is already visible.
     */
    public void showAnim() {
        if ((Activity) context != null && window != null && !window.isShowing())
            window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void hideAnim() {
        if (window != null && window.isShowing())
            window.dismiss();
    }

    /**
     * TimerTask runs on the Timer's own background thread, so it posts hideAnim to the UI thread,
     * where the PopupWindow must be handled.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideAnim();
                }
            });
        }
    }

    /**
     * The argument is a delay in milliseconds, and this method does not show the popup itself. The
     * previous timer and task are cancelled first, so only the latest call counts:
     * setShowTime(3000) followed by setShowTime(1000) hides the popup 1000 ms after the second
     * call.
     */
    public void setShowTime(long timer) {
        if (this.timer != null)
            this.timer.cancel();
        this.timer = new Timer();
        if (task != null)
            task.cancel();
        task = new MyTask();
        this.timer.schedule(task, timer);
    }
}
