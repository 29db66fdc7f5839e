/*
 * Shows a row of Bitmap thumbnails, each in a bare ImageView that crops to fill its fixed size.
 * The size is chosen so THUMB_COUNT cells span the screen width less a 16-size padding on each
 * side. The adapter owns the bitmaps it holds: addAll and recycleAllBitmap recycle every current
 * bitmap and clear the list, so those bitmaps cannot be drawn anywhere afterwards.
 */
package com.fb.camera.camerautil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;

import java.util.ArrayList;

public class TCVideoEditerAdapter extends RecyclerView.Adapter<TCVideoEditerAdapter.ViewHolder> {
    private final Context mContext;
    private ArrayList<Bitmap> data = new ArrayList<>();
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        public ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView;
        }
    }


    public TCVideoEditerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup p, int position) {
        int pading = mContext.getResources().getDimensionPixelOffset(R.dimen.common_size_16);
        // For example, a 1080 px wide screen with 48 px padding gives (1080 - 96) / 10 = 98 px per
        // thumbnail, after integer division.
        int thumbnailWidth = (mContext.getResources().getDisplayMetrics().widthPixels - pading*2) /TCConstants.THUMB_COUNT;
        int thumbnailHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.common_size_65);
        ImageView imageView = new ImageView(p.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(thumbnailWidth, thumbnailHeight);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder v, int position) {
        v.thumb.setImageBitmap(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The bitmap is always appended at the end; position is used only in the insert notification.
     */
    public void add(int position, Bitmap bitmap) {
        data.add(bitmap);
        notifyItemInserted(position);
    }

    public void addAll(ArrayList<Bitmap> datas) {
        // Existing bitmaps are recycled and cleared first, so this replaces the contents instead
        // of appending to them.
        recycleAllBitmap();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    public void recycleAllBitmap() {
        for (Bitmap bitmap : data) {
            // Skipping bitmaps that are already recycled avoids recycling the same bitmap twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        data.clear();
        notifyDataSetChanged();
    }

}
