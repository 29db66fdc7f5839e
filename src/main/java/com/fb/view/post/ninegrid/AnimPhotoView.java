/*
 * Keeps an image rectangle and a widget rectangle matched to the view's size. getInfo offsets them
 * by the view's position within the activity content view and packages them with scale, rotation
 * and scale type as an ImageInfo for a transition animation. Both rectangles are reset to the full
 * view size on every size change, so getInfo reports the last laid-out size. Scale and rotation
 * keep their initial values in this class.
 */
package com.fb.view.post.ninegrid;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * @Description 过渡动画封装
 */
public class AnimPhotoView extends ImageView {

    /**
     * 绘制图片的区域
     */
    private RectF mImgRect = new RectF();
    /**
     * WidgetView的框
     */
    private RectF mWidgetRect = new RectF();

    // 记录图片的缩放和旋转角度
    private float mScale = 1.0f;
    private float mDegrees = 0;

    private ScaleType mScaleType = ScaleType.CENTER_CROP;

    public AnimPhotoView(Context context) {
        super(context);
    }

    public AnimPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both rectangles cover the full view bounds, e.g. a 300x200 view gives (0, 0, 300, 200)
        // for each.
        mWidgetRect.set(0, 0, w, h);
        mImgRect.set(0, 0, w, h);
    }

    /**
     * Returns the image and widget rectangles relative to the content view, along with scale,
     * degrees and scale type.
     */
    public ImageInfo getInfo() {
        RectF imgRectOnScreen = new RectF();
        RectF widgetRectOnScreen = new RectF();

        // The array must start at (0, 0) because getLocation adds offsets to it rather than
        // assigning them.
        int location[] = new int[2];
        getLocation(location);

        // The image rectangle is shifted by the view's offset, e.g. location (25, 40) turns (0, 0,
        // 300, 200) into (25, 40, 325, 240).
        imgRectOnScreen.set(location[0] + mImgRect.left, location[1] + mImgRect.top, location[0] + mImgRect.right, location[1] + mImgRect.bottom);

        widgetRectOnScreen.set(location[0], location[1], location[0] + mImgRect.width(), location[1] + mImgRect.height());
        return new ImageInfo(imgRectOnScreen, widgetRectOnScreen, mImgRect, mWidgetRect, mScale, mDegrees, mScaleType);

    }

    /**
     * Adds the view's own left and top, then walks up the parents, adding each one's left and top
     * and subtracting its scroll. It stops at the view whose id is the content frame, so the
     * result is relative to that view's origin rather than the screen. For example, left 10 in a
     * parent at left 20 scrolled by 5 gives 25.
     */
    private void getLocation(int[] location) {
        location[0] += getLeft();
        location[1] += getTop();
        ViewParent viewParent = getParent();
        while (viewParent instanceof View) {
            View view = (View) viewParent;
            if (view.getId() == android.R.id.content) {
                return;
            }

            location[0] -= view.getScrollX();
            location[1] -= view.getScrollY();

            location[0] += view.getLeft();
            location[1] += view.getTop();

            viewParent = view.getParent();
        }

        location[0] = (int) (location[0] + 0.5f);
        location[1] = (int) (location[1] + 0.5f);
    }
}
