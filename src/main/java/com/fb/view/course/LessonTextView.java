/*
 * A text view holding a lesson status, DISABLED until set, and passing each status change to a
 * single registered listener. The value is stored before the listener runs, so reading getStatus
 * inside the callback returns the new status.
 */
package com.fb.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LessonTextView extends TextView {

    ////定义自己的监听者，当课时状态改变的时候调用接口方法
    private OnLessonStatusListener onLessonStatusListener;

    public LessonTextView(Context context) {
        super(context);
    }

    public LessonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //课时的状态  1，已选择 2，未选择，3，锁定
    private LessonStatus status = LessonStatus.DISABLED;

    public LessonStatus getStatus() {
        return status;
    }

    public void setStatus(LessonStatus status) {
        this.status = status;
        // Runs for every setStatus, including repeats of the same status;
        // setOnLessonStatusListener must be called first, since the listener is invoked directly.
        onLessonStatusListener.onLessonStatus(this, status);
    }

    public OnLessonStatusListener getOnLessonStatusListener() {
        return onLessonStatusListener;
    }

    public void setOnLessonStatusListener(OnLessonStatusListener onLessonStatusListener) {
        this.onLessonStatusListener = onLessonStatusListener;
    }

    //课时相关的状态
    public enum LessonStatus {
        SELECTED,
        UNSELECT,
        DISABLED

    }

    //视图中的状态改变的时候去到要回调的方法
    public interface OnLessonStatusListener {
        void onLessonStatus(LessonTextView textView, LessonStatus newStatus);
    }
}
