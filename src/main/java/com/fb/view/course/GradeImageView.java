/*
 * An image view holding a grade status that starts as DISABLED and reports each change to one
 * registered listener. setStatus stores the new value first and then calls the listener, so
 * getStatus inside the callback returns newStatus.
 */
package com.fb.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GradeImageView extends ImageView {

    ////定义自己的监听者，当等级状态改变的时候调用接口方法
    private OnGradeStatusListener onGradeStatusListener;

    public GradeImageView(Context context) {
        super(context);
    }

    public GradeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //等级等级的状态  1，已选择 2，未选择，3，锁定
    private GradeStatus status = GradeStatus.DISABLED;

    public GradeStatus getStatus() {
        return status;
    }

    public void setStatus(GradeStatus status) {
        this.status = status;
        // Called on every setStatus, even when the status is unchanged; a listener must be
        // registered through setOnGradeStatusListener before the first setStatus.
        onGradeStatusListener.onGradeStatus(this, status);
    }

    public OnGradeStatusListener getOnGradeStatusListener() {
        return onGradeStatusListener;
    }

    public void setOnGradeStatusListener(OnGradeStatusListener onGradeStatusListener) {
        this.onGradeStatusListener = onGradeStatusListener;
    }

    //等级相关的状态
    public enum GradeStatus {
        SELECTED,
        UNSELECT,
        DISABLED

    }

    //视图中的状态改变的时候去到要回调的方法
    public interface OnGradeStatusListener {
        void onGradeStatus(GradeImageView textView, GradeStatus newStatus);
    }
}
