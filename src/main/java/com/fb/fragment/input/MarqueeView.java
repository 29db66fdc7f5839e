/*
 * Scrolls a row of views sideways like a ticker. Views added through addViewInQueue go into an
 * inflated LinearLayout, and their measured widths plus margins add up in viewWidth. startScroll
 * resets the offset and posts this view as its own Runnable. Each run moves the layout's content
 * by stpSize pixels, then reposts itself, and jumps to half the screen width once the offset
 * reaches half of viewWidth. Touch events are never consumed.
 */
package com.fb.fragment.input;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fb.R;
import com.fb.utils.DensityUtil;

public class MarqueeView extends HorizontalScrollView implements Runnable {
    // 每次滚动的距离
    private int stpSize;
    // 滚动速度
    private int scrollSpeed;
    // 当前滚动的位置
    private int currentX;
    // 滚动方向
    private int scrollDirection;
    // 屏幕的宽度
    private int screenWidth;
    // 每一项间隔距离
    private int viewMargin;
    // 控件总共的长度
    private int viewWidth;
    // 滚动容器
    private LinearLayout mainLayout;
    // 从左到右
    public static final int LEFT_TO_RIGHT = 1;
    // 从右到左
    public static final int RIGHT_TO_LEFT = 2;
    private Context context;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollSpeed = 8;
        this.stpSize = 3;
        this.scrollDirection = RIGHT_TO_LEFT;
        this.viewMargin = 40;
        this.context = context;

        // Replaces the 40 set above with 20dp in pixels; only views added after this use it.
        viewMargin = DensityUtil.dip2px(context, 20.0F);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            scrollSpeed = 12;
            stpSize = 4;
        } else {
            scrollSpeed = 8;
            stpSize = 3;
        }

        initView();
    }

    void initView() {
        screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mainLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.scroll_content_layout, null);
        addView(mainLayout);
    }

    /**
     * 添加view
     *
     * @param view
     */
    public void addViewInQueue(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(viewMargin, 0, 0, 0);
        view.setLayoutParams(params);
        mainLayout.addView(view);
        // A spec of 0 means UNSPECIFIED with size 0, so the view reports its natural width before
        // any layout pass.
        view.measure(0, 0);
        // viewWidth is never reset, so each call adds to it; a 100px view with a 40px margin adds
        // 140.
        viewWidth = viewWidth + view.getMeasuredWidth() + viewMargin;
    }

    /**
     * 启动滚动
     */
    public void startScroll() {
        // Removing pending callbacks first keeps a single repost chain, so calling this twice does
        // not double the speed.
        removeCallbacks(this);
        currentX = 0;
        post(this);
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        removeCallbacks(this);
    }

    /**
     * 设置滚动每项的边距
     *
     * @param viewMargin
     */
    public void setViewMargin(int viewMargin) {
        // Only views added after this call get the new margin; viewWidth keeps the old values.
        this.viewMargin = viewMargin;

    }

    /**
     * 设置滚动速度
     *
     * @param scrollSpeed
     */
    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    /**
     * 设置方向
     *
     * @param scrollDirection
     */
    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    /**
     * The delay between steps is 50 / scrollSpeed in integer milliseconds: 12 gives 4 ms and 8
     * gives 6 ms, and any speed above 50 gives 0.
     */
    @Override
    public void run() {
        // Only LEFT_TO_RIGHT gives a negative offset; any other direction value scrolls right to
        // left.
        int sign = scrollDirection == LEFT_TO_RIGHT ? -1 : 1;
        mainLayout.scrollTo(sign * currentX, 0);
        currentX += stpSize;
        // With viewWidth 1000 and screenWidth 1080, the offset jumps to 540 once currentX reaches
        // 500, and the next steps continue from 540.
        if (currentX >= viewWidth / 2) {
            mainLayout.scrollTo(sign * (screenWidth / 2), 0);
            currentX = screenWidth / 2;
        }
        //TODO 调节滚动速度
        postDelayed(this, 50 / scrollSpeed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false skips HorizontalScrollView's touch handling, so the user cannot drag the
        // row.
        return false;
    }
}
