/*
 * Lays out a grid of at most three rows and three columns of square image cells, one per image
 * URL. setImagesData picks rows and columns from the count, rebuilds one ImageView child per URL
 * and calls layoutChildrenView. That method sets the grid height, starts a Glide load for each
 * cell and positions the cells itself, because onLayout does nothing. A cell stays disabled until
 * its image arrives, and then its URL is recorded in the loader's cache. imgList collects the
 * cells in URL order, and clicks report the cell's URL and index to the listener.
 */
package com.fb.view.post.ninegrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fb.utils.DensityUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NineGridlayout extends ViewGroup {

    private int gap = 8;

    private int marSize = 36;
    private int totalWidth;

    private List<String> listData;

    private int rows;

    private int columns;

    private List<ImageView> imgList;

    private OnItemClickListener onItemClickListener;

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }


    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap and side margin are converted from dp to pixels. totalWidth is the full screen
        // width, so cells are sized from the screen and not from the measured width.
        gap = DensityUtil.dip2px(context, 4);
        marSize = DensityUtil.dip2px(context, 18);
        totalWidth = FuncUtil.getScreenWidth(context);
    }


    /**
     * Children are placed directly in layoutChildrenView, so this pass leaves the positions set
     * there.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutChildrenView() {
        int childrenCount = listData.size();
        // view的宽高
        final int itemWidth = (totalWidth - marSize - gap * 2) / 3;
        // Existing layout params are required here, so the view must already carry params from its
        // parent.
        LayoutParams params = getLayoutParams();
        // The height covers the rows of cells plus the gaps between them, e.g. two rows of 334
        // with gap 12 give 680.
        params.height = rows * itemWidth + (rows - 1) * gap;
        setLayoutParams(params);
        for (int i = 0; i < childrenCount; i++) {
            final ImageView childrenView = (ImageView) getChildAt(i);
            // Clicks are not delivered while the cell is disabled, and onResourceReady enables it
            // once the image is shown.
            childrenView.setEnabled(false);
            final String url = listData.get(i);
            GlideUtils.loadImgdoAnim(getContext(), childrenView, url, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide, and the cell stays
                    // disabled.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    childrenView.setEnabled(true);
                    GlideImageLoader.with(getContext()).cacheLoadedImageUrl(url);
                    // Returning false lets Glide put the drawable into the target itself.
                    return false;
                }
            });
            // 确定每个view的位置即[l,t][r,b]
            int[] position = findPosition(i);
            // The column sets left and the row sets top, e.g. index 4 in a three-column grid is
            // row 1, column 1, at (itemWidth + gap, itemWidth + gap).
            int left = (itemWidth + gap) * position[1];
            int top = (itemWidth + gap) * position[0];
            int right = left + itemWidth;
            int bottom = top + itemWidth;
            childrenView.layout(left, top, right, bottom);
            imgList.add(childrenView);
        }
    }


    // 确定每个view的位置
    private int[] findPosition(int postion) {
        int[] position = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == postion) {
                    position[0] = i;// 行
                    position[1] = j;// 列
                    break;
                }
            }
        }

        return position;
    }

    /**
     * the interface for image on single click
     */
    public interface OnItemClickListener {
        void onItemClick(NineGridlayout parentView, View view, String item, int position);
    }


    public void setImagesData(List<String> listData) {
        // Null or empty input keeps the current children, grid shape and imgList.
        if (listData == null || listData.isEmpty()) {
            return;
        }
        // Rows and columns must be set before layoutChildrenView, which reads them for both height
        // and positions.
        generateChildrenLayout(listData.size());
        this.listData = listData;
        imgList = new ArrayList<>();
        removeAllViews();
        for (int i = 0; i < listData.size(); i++) {
            String url = listData.get(i);
            ImageView childView = generateImageView(i, url);
            addView(childView, generateDefaultLayoutParams());
        }
        layoutChildrenView();
    }

    /***
     * 确定有多少行 多少列
     */
    private void generateChildrenLayout(int length) {
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    private ImageView generateImageView(int position, final String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // url and position are captured per cell, so the listener gets the cell's index in
                // the data list.
                onItemClickListener.onItemClick(NineGridlayout.this, v, url, position);
            }
        });
        imageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        return imageView;
    }


    public List<ImageView> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImageView> imgList) {
        this.imgList = imgList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
