/*
 * Draws three stroked wave lines across the middle of the view and scrolls them sideways without
 * end. A ValueAnimator created in init runs from 0 to the width. On each frame it copies its value
 * into xoffset and calls invalidate, and onDraw rebuilds all three paths from xoffset, width,
 * height and offset. measureWidth keeps width and the animator range in step, while the public
 * setters change offset and the animator duration as the animation runs. The animator is cancelled
 * on detach and restarted on attach.
 */
package com.fb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.fb.R;

public class MyWaveView extends View {
    //波峰高度
    private int offset = 20;
    //控件宽度
    private int width;
    //控件高度
    private int height;
    //绘画波纹的画笔
    private Paint mPaint;
    private Paint mPaint_2;
    private Paint mPaint_3;
    //绘画波纹的路径
    private Path mPath;
    private Path mPath_2;
    private Path mPath_3;
    //属性动画
    private ValueAnimator animator;
    //补偿位置(为了实现左右滚动的效果)
    private int xoffset = 0;//补偿位置
    //控件中间位置
    private int viewY = 0;

    public MyWaveView(Context context) {
        super(context);
        init(context);
    }

    public MyWaveView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    /**
     * At construction this gives a duration of 50 * 20 = 1000 ms per sweep; after setWaveSpeed it
     * holds the duration itself in milliseconds.
     */
    private int waveSpeed = 50;


    private void init(Context context) {
        //初始化画笔 第一条线
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.colorLine1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
        //初始化画笔 第二条线
        mPaint_2 = new Paint();
        mPaint_2.setColor(context.getResources().getColor(R.color.colorLine2));
        mPaint_2.setStyle(Paint.Style.STROKE);
        mPaint_2.setAntiAlias(true);
        mPaint_2.setStrokeWidth(3);
        //初始化画笔 第三条线
        mPaint_3 = new Paint();
        mPaint_3.setColor(context.getResources().getColor(R.color.colorLine3));
        mPaint_3.setStyle(Paint.Style.STROKE);
        mPaint_3.setAntiAlias(true);
        mPaint_3.setStrokeWidth(2);
        //初始化路径
        mPath = new Path();
        mPath_2 = new Path();
        mPath_3 = new Path();

        // Display width lets the animator range be set before the first measure. measureWidth
        // later replaces width for drawing and resets the animator range to match.
        width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        //初始化属性动画
        animator = new ValueAnimator();
        // xoffset sweeps the full width each cycle, so the wave moves exactly one width per cycle
        // and the drawing matches itself when the value wraps back to 0.
        animator.setFloatValues(0, width);//设置
        animator.setDuration(waveSpeed * 20);//时间
        animator.setRepeatCount(ValueAnimator.INFINITE);//重复次数
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Path coordinates here are whole pixels, so truncating to int is enough;
                // invalidate schedules onDraw with the new offset on every frame.
                xoffset = (int) value;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already started the animator, so this only restarts it after
        // onDetachedFromWindow cancelled it, as happens when the view is attached again.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinite repeat, so the update listener no longer calls invalidate
        // on a view that is off screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the size chosen by super.onMeasure; both helpers also store their result in
        // width and height for onDraw.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    //测量宽度
    private int measureWidth(int pMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(pMeasureSpec);
        int specSize = MeasureSpec.getSize(pMeasureSpec);

        // EXACTLY and AT_MOST both take the full offered size, so wrap_content fills the parent;
        // only UNSPECIFIED falls back to 500 px.
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = 500;
        }
        width = result;
        // Measuring can run more than once, and each time the animator range is reset so that one
        // sweep still covers exactly the measured width.
        animator.setFloatValues(0, result);
        return result;
    }

    //测量高度
    private int measureHeight(int pMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(pMeasureSpec);
        int specSize = MeasureSpec.getSize(pMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = 500;
        }
        height = result;
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //重置三条路径
        mPath.reset();
        mPath_2.reset();
        mPath_3.reset();
        // The baseline is the vertical centre; with height 400 every segment starts and ends at y
        // = 200.
        final int y = height / 2;
        viewY = y;
        mPath.moveTo(0 + xoffset, y);
        //quadTo 绘制曲线起点和结束点的x,y值——使点趋向性绘线
        //第一条路径的坐标集合
        mPath.quadTo(0 + width / 4 + xoffset, y - offset, 0 + width / 2 + xoffset, y);
        mPath.moveTo(0 + width / 2 + xoffset, y);
        mPath.quadTo(0 + width / 4 * 3 + xoffset, y + offset, 0 + width + xoffset, y);
        //绘制第二条路径的坐标集合
        mPath_2.moveTo(0 + xoffset, y);
        // The second line mirrors the first, dipping first and rising second, so the two lines
        // cross at the start, middle and end points.
        mPath_2.quadTo(0 + width / 4 + xoffset, y + offset, 0 + width / 2 + xoffset, y);
        mPath_2.moveTo(0 + width / 2 + xoffset, y);
        mPath_2.quadTo(0 + width / 4 * 3 + xoffset, y - offset, 0 + width + xoffset, y);
        //绘制第三条路径的坐标集合
        mPath_3.moveTo(0 + xoffset, y - offset);
        // The third line is made of cubic curves that run from offset above the baseline to offset
        // below it over the first half and back up over the second, so it is out of phase with the
        // other two.
        mPath_3.cubicTo(0 + width / 4 + xoffset, y - offset, 0 + width / 4 + xoffset, y + offset, 0 + width / 2 + xoffset, y + offset);
        mPath_3.moveTo(0 + width / 2 + xoffset, y + offset);
        mPath_3.cubicTo(0 + width / 4 * 3 + xoffset, y + offset, 0 + width / 4 * 3 + xoffset, y - offset, 0 + width + xoffset, y - offset);
        //绘制-xoffset的点 即手机左侧看不到区域
        mPath.moveTo(xoffset - width, y);
        mPath.quadTo(0 + width / 4 + xoffset - width, y - offset, 0 + width / 2 + xoffset - width, y);
        mPath.moveTo(0 + width / 2 + xoffset - width, y);
        mPath.quadTo(0 + width / 4 * 3 + xoffset - width, y + offset, 0 + xoffset + width - width, y);

        mPath_2.moveTo(xoffset - width, y);
        mPath_2.quadTo(0 + width / 4 + xoffset - width, y + offset, 0 + width / 2 + xoffset - width, y);
        mPath_2.moveTo(0 + width / 2 + xoffset - width, y);
        mPath_2.quadTo(0 + width / 4 * 3 + xoffset - width, y - offset, 0 + xoffset + width - width, y);

        mPath_3.moveTo(xoffset - width, y - offset);
        mPath_3.cubicTo(0 + width / 4 + xoffset - width, y - offset, 0 + width / 4 + xoffset - width, y + offset, 0 + width / 2 + xoffset - width, y + offset);
        mPath_3.moveTo(0 + width / 2 + xoffset - width, y + offset);
        mPath_3.cubicTo(0 + width / 4 * 3 + xoffset - width, y + offset, 0 + width / 4 * 3 + xoffset - width, y - offset, 0 + xoffset + width - width, y - offset);
        //画线——根据之前获取到的坐标集合path 和画笔paint去画线
        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(mPath_2, mPaint_2);
        canvas.drawPath(mPath_3, mPaint_3);
    }

    /**
     * 设置当前波峰高度
     */
    public void setWaveHeight(int waveHeight) {
        // The argument is added to a 20 px base, so setWaveHeight(10) makes offset 30, and
        // getWaveHeight returns this sum rather than the argument. The new value shows on the next
        // animation frame.
        this.offset = 20 + waveHeight;
    }

    /**
     * 获取当前波峰高度
     *
     * @return 波峰高度
     */
    public int getWaveHeight() {
        return this.offset;
    }

    /**
     * 设置波峰的移动速度
     */
    public void setWaveSpeed(int speed) {
        // Speed maps linearly to the sweep duration in ms: speed 50 gives 2000 - 1000 = 1000 ms,
        // and larger speeds give shorter sweeps. getWaveSpeed returns this duration, not the speed
        // passed in.
        this.waveSpeed = 2000 - speed * 20;
        animator.setDuration(waveSpeed);
    }

    /**
     * 获取波峰的移动速度
     *
     * @return 波峰的移动速度
     */
    public int getWaveSpeed() {
        return this.waveSpeed;
    }

}
