/*
 * A text view carrying two independent values: a level category, LOW by default, and a selection
 * status, DISABLED by default. Only status changes reach the registered listener; the category is
 * a plain value that callers read back. The fields are protected, so subclasses can change them
 * directly, which bypasses the listener.
 */
package com.fb.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LevelTextView extends TextView {

    ////定义自己的监听者，当等级状态改变的时候调用接口方法
    protected OnLevelStatusListener onLevelStatusListener;

    public LevelTextView(Context context) {
        super(context);
    }

    public LevelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //等级的种类 低级，中级，高级
    protected LevelCategory category = LevelCategory.LOW;

    public LevelCategory getCategory() {
        return category;
    }

    public void setCategory(LevelCategory category) {
        // Does not notify the listener; only setStatus does.
        this.category = category;
    }

    //等级等级的状态  1，已选择 2，未选择，3，锁定
    protected LevelStatus status = LevelStatus.DISABLED;

    public LevelStatus getStatus() {
        return status;
    }

    public void setStatus(LevelStatus status) {
        this.status = status;
        // A listener must be set before setStatus, as it is called directly on each call, even
        // with an unchanged status.
        onLevelStatusListener.onLevelStatus(this, status);
    }

    public OnLevelStatusListener getOnLevelStatusListener() {
        return onLevelStatusListener;
    }

    public void setOnLevelStatusListener(OnLevelStatusListener onLevelStatusListener) {
        this.onLevelStatusListener = onLevelStatusListener;
    }

    //等级种类
    public enum LevelCategory {
        LOW,
        MIDDLE,
        HIGH


    }

    //等级相关的状态
    public enum LevelStatus {
        SELECTED,
        UNSELECT,
        DISABLED

    }

    //视图中的状态改变的时候去到要回调的方法
    public interface OnLevelStatusListener {
        void onLevelStatus(LevelTextView textView, LevelStatus newStatus);
    }
}
