/*
 * A text view holding one of four level states, DISABLED by default, where MOREBUTTON marks the
 * view as a more button rather than a level. Each setStatus stores the state and then, if a
 * listener is set, reports it.
 */
package com.fb.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProLevelTextView extends TextView {

    ////定义自己的监听者，当等级状态改变的时候调用接口方法
    private onProLevelStatusListener onProLevelStatusListener;

    public ProLevelTextView(Context context) {
        super(context);
    }

    public ProLevelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProLevelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //等级的状态  1，通过 2，通过并选中，3，锁定，4，更多按钮
    private ProLevelStatus status = ProLevelStatus.DISABLED;

    public ProLevelStatus getStatus() {
        return status;
    }

    //等级相关的状态
    public enum ProLevelStatus {
        PASS_NORMAL,
        PASS_SELECTED,
        DISABLED,
        MOREBUTTON
    }

    public void setStatus(ProLevelStatus status) {
        this.status = status;
        // Without a listener the new state is only stored; with one, the callback runs on every
        // call, including repeats of the current state.
        if (onProLevelStatusListener != null) {
            onProLevelStatusListener.onProLevelStatus(this, status);
        }
    }

    public onProLevelStatusListener getOnProLevelStatusListener() {
        return onProLevelStatusListener;
    }

    public void setOnProLevelStatusListener(onProLevelStatusListener onLessonStatusListener) {
        this.onProLevelStatusListener = onLessonStatusListener;
    }


    //视图中的状态改变的时候去到要回调的方法
    public interface onProLevelStatusListener {
        void onProLevelStatus(ProLevelTextView textView, ProLevelStatus newStatus);
    }
}
