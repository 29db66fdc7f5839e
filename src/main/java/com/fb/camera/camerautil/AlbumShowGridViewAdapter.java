/*
 * Feeds a grid of album cells built from AlbumModel items: photos, mp4 videos, a camera tile and a
 * frame placeholder. getView inflates a cell or reuses a recycled one through its ViewHolder tag,
 * then hands it to initAciton. initAciton resets the cell, picks its look from the item's path and
 * wires its click handlers. Image clicks go to the listener's goToCamera, onItemImgClick or
 * OnItemVideoClick. Toggle clicks come back to this adapter's onClick, which reads the item
 * position from the toggle's tag and reports onItemClick. The data list and the selected-path list
 * are the caller's own instances, held by reference.
 */
package com.fb.camera.camerautil;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fb.R;
import com.fb.utils.FuncUtil;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumShowGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Passed as both requested dimensions to GlideUtils.loadImgdoAnim for photo cells.
     */
    private final int IMAGE_SIZE = 200;

    public interface OnItemClickListener {
        /**
         * toggle is read after the ToggleButton has already flipped, so it carries the new checked
         * state produced by this click.
         */
        void onItemClick(ToggleButton view, int position, AlbumModel model, boolean toggle);

        void onItemImgClick(int position);

        void OnItemVideoClick(ImageView view, int position, AlbumModel model);

        void goToCamera();
    }

    private Context mContext;
    private ArrayList<AlbumModel> dataList;
    /**
     * Paths of selected items; a cell is drawn checked only when its path equals one of these
     * exactly.
     */
    private ArrayList<String> selectedDataList;
    private DisplayMetrics dm;
    /**
     * When true, every bound toggle gets the choose_pic_unfocus background.
     */
    private boolean onePicLimit = false;
    private OnItemClickListener mOnItemClickListener;

    private ImageDownLoader mImageDownLoader;
    private boolean showCameraPhoto = false;


    public AlbumShowGridViewAdapter(Context context, ArrayList<AlbumModel> dataList,
                                    ArrayList<String> selectedDataList, boolean onePicLimit, boolean showCameraPhoto) {
        this.mContext = context;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
        // The constructor casts the context to Activity, so any other Context type fails here with
        // a ClassCastException.
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Fallback loader for video cells that have no same-named jpg beside the video file.
        mImageDownLoader = new ImageDownLoader(mContext);
        this.onePicLimit = onePicLimit;
        this.showCameraPhoto = showCameraPhoto;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.show_select_imageview, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            holder.videoViw = (ImageView) convertView.findViewById(R.id.image_video);
            holder.videoTime = (TextView) convertView.findViewById(R.id.video_time);
            // The scale type is captured from the freshly inflated layout, before any binding
            // changes it, so later binds can restore it after a camera tile has set CENTER.
            holder.defaultScaleType = holder.imageView.getScaleType();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same position goes in twice; the second copy is final so the anonymous click
        // listeners can capture it.
        initAciton(position, position, holder);
        return convertView;
    }

    private void initAciton(int position, final int currentPosition, ViewHolder holder) {
        if (onePicLimit) {
            holder.toggleButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_pic_unfocus));
        }
        // A recycled cell may last have shown a video or the camera tile, so the video badge, time
        // text and scale type are cleared before the new item is drawn.
        holder.videoViw.setVisibility(View.GONE);
        holder.videoTime.setText("");
        holder.imageView.setScaleType(holder.defaultScaleType);

        AlbumModel mode = dataList.get(position);
        String path;
        // An index past the end of the list falls back to "camera_default", which selects the
        // frame placeholder branch below.
        if (dataList != null && dataList.size() > position) {
            path = mode.getPath();
        } else {
            path = "camera_default";
        }
        // The camera tile hides its toggle, centres its icon and sends clicks to goToCamera
        // instead of a selection callback.
        if (TCConstants.ALBUM_CAMERA_PHOTO.equals(path)) {
            holder.toggleButton.setVisibility(View.GONE);//设置是否可以选择

            holder.imageView.setImageResource(R.drawable.album_camera_photo);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.goToCamera();
                }
            });
        } else if (path.contains("camera_default")) {
            holder.imageView.setImageResource(R.drawable.pic_frame);
        } else if (!FuncUtil.isStringEmpty(path) && path.toLowerCase().endsWith(".mp4")) {
            holder.videoViw.setVisibility(View.VISIBLE);
            holder.toggleButton.setVisibility(View.GONE);//设置是否可以选择

            // The duration is in milliseconds; for example, 75000 is shown as "01:15".
            holder.videoTime.setText(TCConstants.stringForTime(mode.getDuration()));

            // 优先使用与视频同名的 jpg 缩略图
            String filename = mode.getPath().replace(".mp4", ".jpg");

            // For a video at dir/a.mp4, dir/a.jpg is loaded through Glide if it exists; otherwise
            // ImageDownLoader is given the video path itself.
            File imageFile = new File(filename);
            if (imageFile.exists()) {
                GlideUtils.loadImgdoAnim(mContext, holder.imageView, imageFile.getPath());
            } else {
                mImageDownLoader.downloadImageBitmap(mode.getPath(), holder.imageView, false);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (dataList == null || mOnItemClickListener == null) {
                        return;
                    }
                    // Clicks are ignored if the list has shrunk since binding and the captured
                    // position is now out of range.
                    if (currentPosition < dataList.size()) {
                        mOnItemClickListener.OnItemVideoClick((ImageView) v, currentPosition, dataList.get(currentPosition));
                    }
                }
            });
        } else {
            // Only ordinary photos show the selection toggle; the video and camera branches hide
            // it.
            holder.toggleButton.setVisibility(View.VISIBLE);
            GlideUtils.loadImgdoAnim(mContext, holder.imageView, path, R.drawable.default_seat_img, R.drawable.pic_frame, IMAGE_SIZE, IMAGE_SIZE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataList == null || mOnItemClickListener == null) {
                        return;
                    }
                    if (currentPosition < dataList.size()) {
                        mOnItemClickListener.onItemImgClick(currentPosition);
                    }
                }
            });
        }

        // The toggles share one listener, which is this adapter, so the tag is the only link back
        // to the item. It is reset on every bind, so a recycled toggle never reports its old
        // position.
        holder.toggleButton.setTag(Integer.valueOf(position));//tag 标签 为了监听 点击事件
        holder.toggleButton.setOnClickListener(this);//添加点击事件
        // A recycled toggle keeps its last checked state, so the state is recomputed from the
        // selection list on every bind.
        if (isInSelectedDataList(path)) {
            holder.toggleButton.setChecked(true);
        } else {
            holder.toggleButton.setChecked(false);
        }
    }

    /**
     * Caches the cell's child views, plus the scale type the layout started with.
     */
    private class ViewHolder {
        public ImageView imageView;
        public ToggleButton toggleButton;
        public ImageView videoViw;
        public TextView videoTime;
        public ImageView.ScaleType defaultScaleType;

    }

    /**
     * Linear scan using equals; a null or empty selection list gives false at once, and a null
     * path never matches.
     */
    private boolean isInSelectedDataList(String mode) {
        if (selectedDataList == null || selectedDataList.isEmpty()) {
            return false;
        }
        boolean toggle = false;
        for (int i = 0; i < selectedDataList.size(); i++) {
            if (selectedDataList.get(i).equals(mode)) {
                toggle = true;
                break;
            }
        }
        return toggle;
    }


    @Override
    public void onClick(View v) {
        // Only ToggleButtons are handled; the image views have their own anonymous listeners.
        if (v instanceof ToggleButton) {
            ToggleButton toggleButton = (ToggleButton) v;
            int position = (Integer) toggleButton.getTag();
            if (dataList == null || mOnItemClickListener == null) {
                return;
            }
            if (position < dataList.size()) {
                mOnItemClickListener.onItemClick(toggleButton, position, dataList.get(position), toggleButton.isChecked());
            }
        }
    }

    /**
     * Replaces any earlier listener. The image and toggle click paths return early while none is
     * set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
