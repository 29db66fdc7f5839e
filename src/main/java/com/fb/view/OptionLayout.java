/*
 * Lays out option views in a horizontal row and draws a highlight box behind the selected one.
 * addView gives each child margins, an id equal to its position and a click listener. A click
 * stores that position in index, resizes rect to the clicked child and posts drawMoveAnimation,
 * which slides rect to the child over 250 ms and then calls scrollTitle.resetColor. onDraw paints
 * rect either as the stretched optionBitmap or as a rounded box in optionColor.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 选项的布局，是一个横向的linearLayout
 */
class OptionLayout extends LinearLayout {
    private ScrollTitle scrollTitle = null;                // 顶层的类
    public AdapterView.OnItemClickListener oicl = null;    // 选项的点击事件（点击事件）
    private Paint paint = new Paint();                    // 画笔
    public int index = 0;                                // 点击的选项
    private int border = 5;                                // 选中框的宽度
    private Rect rect = null;                            // 选中框的位置
    public Bitmap optionBitmap = null;                    // 选项框的bitmap
    public int optionColor = Color.RED;                // 选中框的颜色

    private Handler handler = new Handler();            // 定时器

    private float startX = 0;                            // 用于选项的移动的旧的x
    private long startTime = 0;
    private long runTime = 0;                            // 定时器保持运行的时间

    public OptionLayout(Context context, ScrollTitle scrollTitle) {
        super(context);
        this.scrollTitle = scrollTitle;
        paint.setAntiAlias(true);
        // A LinearLayout skips onDraw by default; without this call the highlight would never be
        // painted.
        this.setWillNotDraw(false);
    }

    @Override
    public void addView(View child) {
        LinearLayout.LayoutParams param = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(15, border, 15, 0);
        param.gravity = Gravity.CENTER_VERTICAL;
        child.setLayoutParams(param);

        super.addView(child);
        // The id is the child's position after it is added, 0 for the first child, and the click
        // handler uses it both as the selection index and as the position and id reported to oicl.
        child.setId(getChildCount() - 1);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = v.getId();
                moveOption();
                invalidate();
                if (oicl != null)
                    oicl.onItemClick(null, v, v.getId(), v.getId());
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            // rect is built lazily from the first child once layout has placed it, so the first
            // option starts highlighted; moveOption relies on rect having been created here.
            if (rect == null) {
                View child = getChildAt(0);
                rect = new Rect(child.getLeft() - border, child.getTop()
                        - border - 3, child.getRight() + border, child
                        .getBottom() + 9);
            }
            if (optionBitmap != null) {
                float sx = (float) rect.width() / optionBitmap.getWidth();
                // The bitmap is fitted to rect horizontally, and adding 0.06 to the vertical scale
                // makes it extend slightly below rect.
                float sy = (float) rect.height() / optionBitmap.getHeight()
                        + 0.06f;
                Matrix matrix = new Matrix();
                matrix.postScale(sx, sy);
                matrix.postTranslate(rect.left, rect.top);
                canvas.drawBitmap(optionBitmap, matrix, paint);
            } else {
                paint.setColor(optionColor);
                canvas.drawRoundRect(new RectF(rect), 8, 8, paint);
            }
        }
    }

    // 开始光标移动动画
    private void moveOption() {
        View child = getChildAt(index);

        rect.top = child.getTop() - border - 3;
        // Only top, right and bottom follow the new child at this point; left keeps the old
        // position and is moved by the animation. With border 5 the height comes out as the child
        // height + 17, the same as the initial rect.
        rect.right = rect.left + child.getWidth() + border * 2;
        rect.bottom = rect.top + child.getHeight() + border * 2 + 7;
        // 动画
        startTime = System.currentTimeMillis();
        startX = rect.left + border;
        handler.post(drawMoveAnimation);
    }

    // 移动光标的定时器工作
    private Runnable drawMoveAnimation = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is capped at 250 ms so that the last step lands exactly on the target.
            runTime = System.currentTimeMillis() - startTime > 250 ? 250
                    : System.currentTimeMillis() - startTime;
            // Linear slide from the old child's left edge to the new one: with startX 15, a target
            // left of 200 and 125 ms elapsed, left = (int)(15 + 185 * 0.5) - 5 = 102.
            rect.left = (int) ((startX) + (getChildAt(index).getLeft() - startX)
                    * runTime / 250f)
                    - border;
            rect.right = rect.left + getChildAt(index).getWidth() + border * 2;
            invalidate();
            // Reposts itself through the Handler and redraws each time until 250 ms have passed.
            if (runTime < 250)
                handler.post(this);
            else
                scrollTitle.resetColor();
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        // Children are disabled as well, so clicking them no longer changes the selection.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }
}
