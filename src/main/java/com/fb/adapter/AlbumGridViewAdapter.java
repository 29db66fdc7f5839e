/*
 * Shows a grid of album paths, each cell an image with a ToggleButton. getView loads .mp4 paths
 * through ImageDownLoader and other paths through Glide at 200 by 200 pixels. It checks the toggle
 * when the path is in selectedDataList. The adapter is itself the toggles' click listener: it
 * reads the position from the toggle's tag and passes the path and the new checked state to the
 * OnItemClickListener. The adapter never changes selectedDataList.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.fb.R;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * Grid of the album's pictures (paths) with a check toggle each; the toggles show the selected
 * paths, and a tap on one reports the item and its new state.
 */
public class AlbumGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Width and height passed to Glide for each grid thumbnail.
     */
    private static final int IMAGE_SIZE = 200;

    public interface OnItemClickListener {
        void onItemClick(ToggleButton view, int position, String path, boolean isChecked);
    }

    private final Context mContext;
    private final ArrayList<String> dataList;
    /**
     * Read only in getView. The owner keeps the selection, and its changes show as checks on the
     * next getView.
     */
    private final ArrayList<String> selectedDataList;
    /**
     * Final, so every cell of one adapter gets the same toggle background, and recycled cells
     * never mix the two looks.
     */
    private final boolean onePicLimit;
    private final ImageDownLoader mImageDownLoader;
    private OnItemClickListener mOnItemClickListener;

    public AlbumGridViewAdapter(Context context, ArrayList<String> dataList, ArrayList<String> selectedDataList, boolean onePicLimit) {
        this.mContext = context;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
        this.onePicLimit = onePicLimit;
        this.mImageDownLoader = new ImageDownLoader(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No view holder is kept, so the image and toggle are looked up on every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.show_select_imageview, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
        String path = dataList.get(position);
        // The extension check ignores case, so "clip.MP4" also goes to ImageDownLoader.
        if (path.toLowerCase().endsWith(".mp4")) {
            mImageDownLoader.downloadImageBitmap(path, imageView, false);
        } else {
            GlideUtils.loadImgdoAnim(mContext, imageView, path, R.drawable.default_seat_img, R.drawable.pic_frame, IMAGE_SIZE, IMAGE_SIZE);
        }
        if (onePicLimit) {
            toggleButton.setBackgroundResource(R.drawable.choose_pic_unfocus);
        }
        // The position is stored in the tag because one listener, this adapter, serves every
        // toggle.
        toggleButton.setTag(Integer.valueOf(position));
        toggleButton.setOnClickListener(this);
        // setChecked does not fire the OnClickListener, so restoring the check while binding
        // reports nothing. A null selection list leaves every cell unchecked.
        toggleButton.setChecked(selectedDataList != null && selectedDataList.contains(path));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ToggleButton && mOnItemClickListener != null) {
            ToggleButton toggleButton = (ToggleButton) v;
            // The ToggleButton flips its own state before calling the click listener, so isChecked
            // here is already the new state.
            int position = (Integer) toggleButton.getTag();
            // Skips a tag from a cell bound before the list got shorter, which would otherwise
            // throw on get.
            if (position < dataList.size()) {
                mOnItemClickListener.onItemClick(toggleButton, position, dataList.get(position), toggleButton.isChecked());
            }
        }
    }
}
