/*
 * Backs the media grid of a post editor, where each entry of dataList is a file path or a
 * placeholder containing "camera_default" that shows an add-photo tile. Paths ending in ".mp4"
 * show a thumbnail and a duration label; other paths load through GlideUtils. Taps go to
 * PostSendListener: itemAddPhoto on the placeholder, itemEdit on a media cell unless isShareFB is
 * set, and itemDelete on the delete icon. Rows are cached per position in viewMap rather than
 * taken from convertView. The context must be an Activity, because the constructor casts it to
 * read display metrics.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.camera.camerautil.TCConstants;
import com.fb.camera.library.lisenter.PostSendListener;
import com.fb.utils.FileUtils;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GridImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> dataList;
    private DisplayMetrics dm;
    /**
     * Keeps one inflated row per position for the adapter's lifetime. Because a position always
     * gets back the same View, dealData rebinds it on every getView call.
     */
    private HashMap<Integer, View> viewMap;
    private PostSendListener sendListener;
    private ImageDownLoader mImageDownLoader;
    private boolean isVideo = false;//是否是视频多张模式，如果是视频多张模式就隐藏加号按钮，否则显示加号按钮
    /**
     * When true, the placeholder tile is hidden and media cells get no edit click listener.
     */
    private boolean isShareFB=false;

    public GridImageAdapter(Context context, ArrayList<String> dataList,boolean isShareFB,PostSendListener listener) {
        this.mContext = context;
        this.dataList = dataList;
        this.isShareFB=isShareFB;
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        sendListener = listener;
        viewMap = new HashMap<Integer, View>();
        mImageDownLoader = new ImageDownLoader(mContext);
    }

    /**
     * Rebinding all cells lets the placeholder tile appear or vanish at once when the mode
     * changes.
     */
    public void setVideo(boolean video) {
        isVideo = video;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mView;
        PostHolder holder;
        // Reuses the cached view for this position; the convertView passed in by the list is
        // ignored.
        if (viewMap.containsKey(position) && viewMap.get(position)!=null) {
            mView = viewMap.get(position);
            holder = (PostHolder) mView.getTag();
        } else {
            holder = new PostHolder();
            mView = View.inflate(mContext, R.layout.postsend_grid_item, null);
            holder.imgBg = (ImageView) mView.findViewById(R.id.post_item_img);
            holder.deleteImg = (ImageView) mView.findViewById(R.id.post_item_del);
            holder.editTxt = (TextView) mView.findViewById(R.id.post_item_edit);
            holder.videoImg = (ImageView)mView.findViewById(R.id.image_video);
            holder.videoTime = (TextView) mView.findViewById(R.id.video_time);
            mView.setTag(holder);
            viewMap.put(position, mView);
        }
        dealData(holder, position);
        return mView;
    }

    private void dealData(PostHolder holder, int position) {
        // This default makes a position past the end of the list render as the placeholder tile.
        String path = "camera_default";
        if (dataList != null && position < dataList.size()) {
            path = dataList.get(position);
        }
        // The test uses contains, so any path that includes the token is treated as the
        // placeholder.
        if (path.contains("camera_default")) {
            holder.editTxt.setVisibility(View.GONE);
            holder.deleteImg.setVisibility(View.GONE);
            holder.videoImg.setVisibility(View.GONE);
            holder.videoTime.setVisibility(View.GONE);
            // In video or share mode, the placeholder offers no add button at all.
            if (isVideo || isShareFB) {
                holder.imgBg.setVisibility(View.GONE);
            } else {
                holder.imgBg.setVisibility(View.VISIBLE);
                holder.imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imgBg.setImageResource(R.drawable.icon_postedit_camera_normal);
                holder.imgBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendListener.itemAddPhoto();
                    }
                });
            }
        } else {
            holder.deleteImg.setVisibility(View.VISIBLE);
            holder.imgBg.setVisibility(View.VISIBLE);
            holder.imgBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (path.endsWith(".mp4")) {
                // Looks for a cover image beside the video: "/dir/a.mp4" becomes "/dir/a.jpg".
                // replace changes every ".mp4" in the path, not only the suffix.
                String imgPath = path.replace(".mp4", ".jpg");
                File imgFile = new File(imgPath);
                if (imgFile.exists()) {
                    GlideUtils.loadImgdoAnim(mContext, holder.imgBg, imgFile.getPath());
                } else {
                    // Without a cover file, a MINI_KIND frame is extracted from the video. If that
                    // returns null, the path is handed to ImageDownLoader instead.
                    Bitmap videoN = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (videoN != null) {
                        holder.imgBg.setImageBitmap(videoN);
                    } else {
                        mImageDownLoader.downloadImageBitmap(path, holder.imgBg, false);
                    }
                }
                holder.videoImg.setVisibility(View.VISIBLE);
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.editTxt.setVisibility(View.GONE);
                // The duration label comes from FileUtils.getRingDuring on the same path,
                // formatted by TCConstants.stringForTime.
                holder.videoTime.setText(TCConstants.stringForTime(FileUtils.getRingDuring(path)));
            } else {
                GlideUtils.loadImgdoAnim(mContext, holder.imgBg, path);
                holder.editTxt.setVisibility(View.GONE);
                holder.videoImg.setVisibility(View.GONE);
                holder.videoTime.setVisibility(View.GONE);
            }
            if(isShareFB){
                holder.editTxt.setVisibility(View.GONE);
            }else {
                holder.imgBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendListener.itemEdit(position);
                    }
                });
            }
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked delete icon is passed along; its tag holds this cell's path (set
                    // below), so the listener can tell which file to remove.
                    sendListener.itemDelete(position, (ImageView) view);
                }
            });
        }
        // The tag is set for every cell, the placeholder included, so it always matches the
        // current binding.
        holder.deleteImg.setTag(path);
    }

    class PostHolder {
        ImageView imgBg;
        ImageView deleteImg;
        TextView editTxt;
        //video use view
        ImageView videoImg;
        TextView videoTime;
    }
}
