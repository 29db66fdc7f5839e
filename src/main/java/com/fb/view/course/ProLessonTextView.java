/*
 * A text view holding one of six lesson states, DISABLED by default, and reporting each setStatus
 * call to an optional listener. The state is stored before the callback, so getStatus inside it
 * returns the new value.
 */
package com.fb.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProLessonTextView extends TextView {

    ////定义自己的监听者，当课时状态改变的时候调用接口方法
    private onProLessonStatusListener onProLessonStatusListener;

    public ProLessonTextView(Context context) {
        super(context);
    }

    public ProLessonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProLessonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //课时的状态
    private ProLessonStatus status = ProLessonStatus.DISABLED;

    public ProLessonStatus getStatus() {
        return status;
    }

    //课时相关的状态
    public enum ProLessonStatus {
        PASS_NORMAL,
        PASS_SELECTED,
        PREVIEW_NORMAL,
        PREVIEW_SELECTED,
        DISABLED,
        MOREBUTTON
    }

    public void setStatus(ProLessonStatus status) {
        this.status = status;
        // The null check lets the view be used without a listener, and the state is still stored;
        // the listener runs on every call, even if the state is unchanged.
        if (onProLessonStatusListener != null) {
            onProLessonStatusListener.onProLessonStatus(this, status);
        }
    }

    public onProLessonStatusListener getOnProLessonStatusListener() {
        return onProLessonStatusListener;
    }

    public void setOnProLessonStatusListener(onProLessonStatusListener onLessonStatusListener) {
        this.onProLessonStatusListener = onLessonStatusListener;
    }


    //视图中的状态改变的时候去到要回调的方法
    public interface onProLessonStatusListener {
        void onProLessonStatus(ProLessonTextView textView, ProLessonStatus newStatus);
    }
}
