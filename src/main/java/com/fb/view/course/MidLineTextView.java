/*
 * Draws a text view's content rotated by 330 degrees and, when enabled through XML attributes, a
 * thin coloured bar across it. parseParams reads the attributes once at construction; onDraw uses
 * the stored flag and colour on every draw.
 */
package com.fb.view.course;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fb.R;

public class MidLineTextView extends TextView {
    //记录是否需要中划线
    private boolean isNeed = false;
    //中划线的颜色
    private int lineColor = 0xff494f4f;


    private Paint mPaint = new Paint();

    /**
     * Skips parseParams, so a view built in code keeps the defaults: no line and the default
     * colour.
     */
    public MidLineTextView(Context context) {
        super(context);
    }

    public MidLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseParams(context, attrs, android.R.attr.textViewStyle);
    }

    public MidLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseParams(context, attrs, defStyleAttr);
    }

    private void parseParams(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources.Theme currentTheme = context.getTheme();
        TypedArray ta = currentTheme.obtainStyledAttributes(attrs, R.styleable.mid_line_textview, defStyleAttr, 0);

        if (ta != null) {
            //拿到参数的数量
            int indexCount = ta.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                //拿到数据本身
                int index = ta.getIndex(i);
                // Cases 0 and 1 are positions within the mid_line_textview styleable array; any
                // other index is ignored.
                switch (index) {
                    case 0:
                        //获取是否设置中划线的参数
                        isNeed = ta.getBoolean(index, isNeed);
                        break;
                    case 1:
                        //获取线条颜色的参数
                        lineColor = ta.getColor(index, lineColor);
                        break;
                }
            }
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //将画布旋转330度
        canvas.rotate(330, getMeasuredWidth() / 3, getMeasuredHeight() / 3);

        if (isNeed) {
            //获取TextView的宽、高
            int height = getHeight();
            int width = getWidth();

            mPaint.setColor(lineColor);
            mPaint.setAntiAlias(true);

            //画线
            canvas.drawRect((float) 0, height / 2 + 5, width - 6, height / 2 + 7, mPaint);
        }

        super.onDraw(canvas);
    }
}
