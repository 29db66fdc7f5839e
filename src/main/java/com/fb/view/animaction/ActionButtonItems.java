/*
 * Draws a round button as a closed path of four cubic curves, with an icon bitmap and an optional
 * title beneath it, and an animated factor stretches that shape sideways. startFactorAnimation
 * drives factor through an accelerating run and then a table-driven damped spring, and
 * onAnimationUpdate stores each value and redraws. On a touch the fill changes to pressColor. On
 * release, the switch button toggles the parent ActionMenu; another item reports a click, or
 * closes the menu after a leftward swipe. The view casts its parent to ActionMenu, so it must be
 * added to one.
 */
package com.fb.view.animaction;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ActionButtonItems extends View implements ValueAnimator.AnimatorUpdateListener {
    private Path mPath;
    private int circleRadius;
    /**
     * Animated stretch amount; onDraw turns it into extra, the pixels the shape grows sideways and
     * shrinks vertically.
     */
    private float factor;
    /**
     * Control-point distance for the curves: r*2/3.6 is about 0.556r, close to the constant that
     * lets four cubics approximate a circle.
     */
    private float offSet;
    /**
     * Horizontal shift of the shape for ordinary items; the switch button subtracts it back out.
     */
    private int dimens;
    private Paint mPaint;
    private int normalColor;
    private int pressColor;
    private Bitmap mBitmap;
    private boolean isOpen;
    private boolean isPress;
    private OnActionItemClickListener itemClickListener;
    /**
     * Set from the replace flag; it selects the layout branch in onDraw and the touch branch in
     * onTouchEvent.
     */
    private boolean isSwitchButton;
    private String title;
    private int textpadding;
    private int textsize;
    private int textColor = 0xffa6a5a4;
    /**
     * Passed to onItemClick; the spring end compares tag+1 with the parent's child count.
     */
    private int tag;
    private int locpadding;
    private int extra;
    private Bitmap mOnBitmap;


    /**
     * Touch x at ACTION_DOWN and ACTION_UP, used to measure a horizontal swipe; the locals x1 and
     * x2 in onDraw shadow these.
     */
    float x1 = 0;
    float x2 = 0;

    public ActionButtonItems(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Loads src as a bitmap drawable; if that cast fails, for example on a vector resource, it
     * rasterizes the drawable at its intrinsic size instead.
     */
    public ActionButtonItems(Context context, int tag, int r, int dimens, int textsize, int textpadding, int src, int normalColor, int pressColor, String title, int locpadding) {
        this(context, tag, r, dimens, textsize, textpadding, normalColor, pressColor, title, false, locpadding);
        try {
            mBitmap = ((BitmapDrawable) getResources()
                    .getDrawable(src)).getBitmap();
        } catch (Exception e) {
            mBitmap = getBitmapFromVectorDrawable(context, src);
        }
    }

    /**
     * this(context) runs init before these fields are set, so onDraw recomputes color, extra and
     * offSet itself. Items other than the switch start fully transparent and GONE.
     */
    public ActionButtonItems(Context context, int tag, int r, int dimens, int textsize, int textpadding, int normalColor, int pressColor, String title, boolean replace, int locpadding) {
        this(context);
        this.tag = tag;
        this.circleRadius = r;
        this.dimens = dimens;
        this.textpadding = textpadding;
        this.textsize = textsize;
        this.normalColor = normalColor;
        this.pressColor = pressColor;
        this.isSwitchButton = replace;
        this.title = title;
        this.locpadding = locpadding;
        if (!replace) {
            setAlpha(0.f);
            setVisibility(View.GONE);
        }
    }

    public ActionButtonItems(Context context) {
        this(context, null);
    }

    public ActionButtonItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setDither(true);
        mPaint.setColor(normalColor);
        mPath = new Path();
        extra = (int) (circleRadius * 2 * factor / 5f);
        offSet = circleRadius * 2 / 3.6f;
        factor = 0;
        isPress = false;
        isOpen = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        mPath.reset();

        if (isPress) {
            mPaint.setColor(pressColor);
        } else {
            mPaint.setColor(normalColor);
        }
        // Example with circleRadius 40, dimens 10, factor 0: extra is 0 and the points are
        // (50,20), (90,60), (50,100), (10,60), a circle of radius 40 centred at (50,60). With
        // factor 1, extra is 16, so the left point moves to x -6 and the top and bottom move in to
        // y 36 and 84.
        extra = (int) (circleRadius * 2 * factor / 5f);
        int x0 = this.circleRadius + dimens;
        int x1 = 2 * circleRadius + dimens;
        int x2 = this.circleRadius + dimens;
        int x3 = 0 - this.extra + dimens;

        int y0 = this.circleRadius / 2 + extra;
        int y1 = this.circleRadius * 3 / 2;
        int y2 = this.circleRadius * 5 / 2 - extra;
        int y3 = this.circleRadius * 3 / 2;

        Rect mSrcRect;
        Rect mDestRect;
        // The switch button drops the dimens shift: its left point stays at x 0 and its right
        // point moves out by extra. Both bitmaps' sizes are read here, so setmBitmapIcon must have
        // supplied them first.
        if (isSwitchButton) {
            x0 = x0 - dimens;
            x1 = x1 - (dimens - extra);
            x2 = x2 - dimens;
            x3 = x3 - (dimens - extra);


            mSrcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            // Places mOnBitmap just right of mBitmap's width plus half of locpadding, two fifths
            // of mBitmap's height down.
            mDestRect = new Rect(mBitmap.getWidth() + locpadding/2, mBitmap.getHeight() * 2 / 5, mBitmap.getWidth() + mOnBitmap.getWidth() + locpadding/2, mBitmap.getHeight() * 2 / 5 + mOnBitmap.getHeight());
        } else {
            // mSrcRect serves as the destination rectangle: the icon is drawn at its natural size,
            // shifted right by locpadding.
            mSrcRect = new Rect(locpadding, 0, mBitmap.getWidth() + locpadding, mBitmap.getHeight());
            mDestRect = null;
        }
        offSet = circleRadius*2 / 3.6f;
        // The path runs top, right, bottom, left, and each control point lies offSet away along
        // the tangent at its end point.
        mPath.moveTo(x0, y0);
        mPath.cubicTo(x0 + offSet, y0, x1, y1 - offSet, x1, y1);
        mPath.cubicTo(x1, y1 + offSet, x2 + offSet, y2, x2, y2);
        mPath.cubicTo(x2 - offSet, y2, x3, y3 + offSet, x3, y3);
        mPath.cubicTo(x3, y3 - offSet, x0 - offSet, y0, x0, y0);
        canvas.drawPath(mPath, mPaint);

        mPaint.setFilterBitmap(true);

        if (mBitmap != null) {
            // mOnBitmap is drawn before mBitmap, so mBitmap paints over any overlap.
            if (isSwitchButton && mOnBitmap != null) {
                canvas.drawBitmap(mOnBitmap, null, mDestRect, mPaint);
            }
            canvas.drawBitmap(mBitmap, null, mSrcRect, mPaint);
        }
        if (title != null) {
            mPaint.setStrokeWidth(1);
            mPaint.setTextSize(textsize);
            mPaint.setColor(textColor);
            //绘制文字
            mPaint.setTextAlign(Paint.Align.CENTER);
            Rect boundsRect = new Rect();
            mPaint.getTextBounds(title, 0, title.length(), boundsRect);
            // The title is centred on the icon's horizontal midpoint, with its baseline
            // textpadding below the icon's top plus height.
            canvas.drawText(title, locpadding + ((mBitmap.getWidth()) / 2),
                    mBitmap.getHeight() + textpadding, mPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * Runs factor from the first argument, endValue, down to startValue with acceleration, then
     * starts a spring five times as long that goes back the other way. Example: time 100, endValue
     * 1, startValue 0 moves factor from 1 to 0 over 100 ms, then a 500 ms spring rises from 0 and
     * settles near 1.
     */
    public void startFactorAnimation(final long time, final float endValue, final float startValue) {
        ValueAnimator va = ValueAnimator.ofFloat(endValue, startValue);
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startSpringAnimation(time * 5, startValue, endValue);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.addUpdateListener(this);
        va.setInterpolator(new AccelerateInterpolator());
        va.setDuration(time);
        va.start();
    }

    public void startSpringAnimation(long time, float endvalue, float startValue) {
        // The FloatEvaluator table gives every frame's value; the bounce interpolator only
        // reshapes the fraction that indexes that table.
        ValueAnimator va = ValueAnimator.ofObject(new FloatEvaluator(time, endvalue, startValue), endvalue, startValue);
        va.addUpdateListener(this);
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isOpen) {
                    // While the menu is open, only the child whose tag+1 equals the parent's child
                    // count reports onAnimationEnd, so the listener hears from one item.
                    if (((ActionMenu) getParent()).getChildCount() == tag + 1) {
                        if (itemClickListener != null) {
                            itemClickListener.onAnimationEnd(isOpen);
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(time);
        va.setInterpolator(new BounceInterpolator());
        va.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both animators yield Float values, so this cast holds for either one.
        factor = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Keeps the parent from intercepting the rest of the gesture, so this view receives
        // ACTION_UP and can measure the swipe.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPress = true;
                invalidate();
                x1 = event.getX();
                // Returning true claims the gesture, so the later ACTION_UP is delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                if (isPress) {
                    x2 = event.getX();
                    invalidate();
                    if (isSwitchButton) {
                        // The toggle follows this view's own isOpen, which only setOpen changes;
                        // the item then reports its tag as well.
                        if (isOpen) {
                            ((ActionMenu) getParent()).closeMenu();
                        } else {
                            ((ActionMenu) getParent()).openMenu();
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(tag);
                        }
                    } else {
                        // a leftward swipe of more than 50px closes the menu instead of clicking
                        if (x1 - x2 > 50) {
                            ((ActionMenu) getParent()).closeMenu();
                        } else {
                            // Example: a touch down at x 200 and up at 170 is 30 px, so it counts
                            // as a click; up at 120 would be 80 px and close the menu.
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(tag);
                            }
                        }
                    }
                    // Cleared after the invalidate above; the redraw runs later, so it paints
                    // normalColor again.
                    isPress = false;
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setItemClickListener(OnActionItemClickListener itemClickListener) {
        // A null listener is ignored, so this setter cannot clear an existing listener.
        if (itemClickListener == null) {
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    /**
     * The only setter of isOpen, which the switch button's toggle and the spring-end check both
     * read.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * -1 leaves both icons unchanged; otherwise both ids must be bitmap resources, because neither
     * goes through the vector fallback.
     */
    public void setmBitmapIcon(int sourceId, int onsourceId) {
        if (sourceId == -1) return;
        mBitmap = ((BitmapDrawable) getResources()
                .getDrawable(sourceId)).getBitmap();
        mOnBitmap = ((BitmapDrawable) getResources().getDrawable(onsourceId)).getBitmap();
    }

    /**
     * Renders the drawable into a new ARGB_8888 bitmap of its intrinsic size; below API 21 it is
     * first wrapped and mutated through DrawableCompat.
     */
    private Bitmap getBitmapFromVectorDrawable(Context context, int SrcResId) {
        Drawable drawable = ContextCompat.getDrawable(context, SrcResId);
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
