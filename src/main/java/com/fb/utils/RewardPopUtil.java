/*
 * Shows a full-screen reward layout over an Activity and can hide it automatically after a delay.
 * setShowTime schedules the hide on a Timer; the task moves to the UI thread, dismisses the window
 * and calls the dismiss listener.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fb.R;

import java.util.Timer;
import java.util.TimerTask;

public class RewardPopUtil {
    private Context context;

    private PopupWindow window;
    private Timer timer;
    private MyTask task;
    private OnDismissListener onDismissLisenter;

    public RewardPopUtil(Context context){
        this.context=context;
        initWindow();
    }

    public void initWindow(){
        LinearLayout layout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.reward_pop_layout,null);
        window=new PopupWindow(layout, -1, -1);
        window.setFocusable(true);
        // The window is focusable but ignores outside touches, so it stays until hideAnim or the
        // timer closes it.
        window.setOutsideTouchable(false);
    }

    public void showAnim(){
        if(window!=null&&!window.isShowing()){
            window.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void hideAnim(){
        if(window!=null&&window.isShowing()){
            window.dismiss();
        }
    }

    /**
     * Any timer and task already pending are cancelled first, so only the latest duration, in
     * milliseconds, ends the display.
     */
    public void setShowTime(long duration){
        if(timer!=null){
            timer.cancel();
        }
        timer=new Timer();
        if(task!=null){
            task.cancel();
        }
        task=new MyTask();
        timer.schedule(task,duration);
    }

    class MyTask extends TimerTask{

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideAnim();
                    // Called without a null check, so a listener has to be set before the
                    // scheduled time passes.
                    onDismissLisenter.onDismiss();
                }
            });
        }
    }

    public OnDismissListener getOnDismissLisenter() {
        return onDismissLisenter;
    }

    public void setOnDismissLisenter(OnDismissListener onDismissLisenter) {
        this.onDismissLisenter = onDismissLisenter;
    }

    public interface OnDismissListener{
        void onDismiss();
    }
}
