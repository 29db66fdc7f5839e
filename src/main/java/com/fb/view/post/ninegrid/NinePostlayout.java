/*
 * Shows the images of a post as a grid of inflated cells, one per URL, with the same row, column
 * and sizing rules as the nine-image grid. setImagesData sets the grid shape, inflates a
 * postsend_grid_item view for each URL and calls layoutChildrenView. That method sets the height,
 * starts a Glide load through a ProgressTarget for each cell and places the cells directly,
 * because onLayout is empty. Cells stay disabled until the target reports status 1, and then they
 * are re-enabled and their URL is cached. imgList gathers the cells for callers.
 */
package com.fb.view.post.ninegrid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.fb.R;
import com.fb.utils.DensityUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;
import com.fb.view.post.transfee.glideloader.ProgressTarget;

import java.util.ArrayList;
import java.util.List;

public class NinePostlayout extends ViewGroup {

    private int gap = 8;

    private int marSize = 36;
    private int totalWidth;

    private List<String> listData;

    private int rows;

    private int columns;

    private List<ImageView> imgList;


    private Context mContext;

    private OnItemClickListener onItemClickListener;

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }


    public NinePostlayout(Context context) {
        super(context);
    }

    public NinePostlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DensityUtil.dip2px(context, 4);
        marSize = DensityUtil.dip2px(context, 18);
        totalWidth = FuncUtil.getScreenWidth(context);
        // Only this constructor stores the inflating context and the screen width that
        // generateImageView and layoutChildrenView rely on.
        mContext = context;
    }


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
        LayoutParams params = getLayoutParams();
        // Height is rows of cells plus the gaps between them, e.g. one row of 334 gives 334 with
        // no gap.
        params.height = rows * itemWidth + (rows - 1) * gap;
        setLayoutParams(params);
        for (int i = 0; i < childrenCount; i++) {
            // This cast needs the root of the inflated item layout to be an ImageView.
            final ImageView childrenView = (ImageView) getChildAt(i);
            childrenView.setEnabled(false);
            final String url = listData.get(i);
            // The image is delivered to the cell through a DrawableImageViewTarget wrapped in a
            // ProgressTarget keyed by the URL, whose hooks receive the download events.
            GlideUtils.loadImgdoAnimTarget(getContext(), url, 200, 200, new ProgressTarget<String, Drawable>(url, new DrawableImageViewTarget(childrenView)) {

                @Override
                protected void onDelivered(int status) {
                    // Only status 1 enables the cell and caches its URL; any other status leaves
                    // the cell disabled.
                    if (status == 1) {
                        childrenView.setEnabled(true);
                        GlideImageLoader.with(getContext()).cacheLoadedImageUrl(url);
                    }
                }

                @Override
                protected void onStartDownload() {

                }

                @Override
                protected void onDownloading(long bytesRead, long expectedLength) {

                }

                @Override
                protected void onDownloaded() {

                }
            });
            // 确定每个view的位置即[l,t][r,b]
            int[] position = findPosition(i);
            // Column times cell-plus-gap gives left and row gives top, e.g. index 3 in a 2x2 grid
            // is row 1, column 1.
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
        void onItemClick(NinePostlayout parentView, View view, String item, int position);
    }


    public void setImagesData(List<String> listData) {
        // Null or empty input leaves the existing cells and grid shape in place.
        if (listData == null || listData.isEmpty()) {
            return;
        }
        // The grid shape is fixed before the children are rebuilt, because layoutChildrenView
        // reads rows and columns.
        generateChildrenLayout(listData.size());
        this.listData = listData;
        imgList = new ArrayList<>();
        removeAllViews();
        for (int i = 0; i < listData.size(); i++) {
            String url = listData.get(i);
            View mRoot = generateImageView(i, url);
            addView(mRoot, generateDefaultLayoutParams());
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

    private View generateImageView(final int position, final String url) {
        // The view is inflated without a parent, so it gets its layout params from
        // generateDefaultLayoutParams when it is added.
        View view = View.inflate(mContext, R.layout.postsend_grid_item, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped until a listener is set. url and position are fixed per cell
                // when the cell is created.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(NinePostlayout.this, v, url, position);
                }
            }
        });
        return view;
    }

    class PostHolder {
        ImageView deleteImg;
        ImageView imgBg;
        TextView editTxt;
        ImageView videoImg;
        TextView videoTime;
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
