/*
 * Shows a ranking strip in which each cell has a face image from the "facePath" entry and a rank
 * label numbered position + 1. The first three positions get their own label backgrounds, and when
 * there are more than three entries, labels beyond the third are hidden. initData only stores the
 * list, so the caller must trigger a refresh. Image taps are forwarded by position to OnRelOnclik.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.FAlbumImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<HashMap<String, String>> list;//数据内容

    private OnRelOnclik onRelOnclik;


    public void setOnRelOnclik(OnRelOnclik onRelOnclik) {
        this.onRelOnclik = onRelOnclik;
    }

    public interface OnRelOnclik {
        void OnClick(int pos);
    }

    public LiveRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list reference without calling notifyDataSetChanged.
     */
    public void initData(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }


    public class RelViewHoler extends RecyclerView.ViewHolder {

        ImageView rankImg;
        TextView rankTv;

        public RelViewHoler(View view) {
            super(view);

            // The cast requires rast_img in casting_info_item to be an FAlbumImageView; any other
            // type throws ClassCastException.
            rankImg = (FAlbumImageView) view.findViewById(R.id.rast_img);
            rankTv = (TextView) view.findViewById(R.id.rast_tv);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.casting_info_item, parent, false);
        return new RelViewHoler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RelViewHoler) {

            HashMap<String, String> itemMap = list.get(position);
            if (list == null || list.isEmpty()) return;

            // Positions 0, 1 and 2 each get a distinct rank background; later positions have no
            // background set here.
            if (position == 0) {
                ((RelViewHoler) holder).rankTv.setBackgroundResource(R.drawable.castind_item_bg);
            } else if (position == 1) {
                ((RelViewHoler) holder).rankTv.setBackgroundResource(R.drawable.castind_item_bg_1);
            } else if (position == 2) {
                ((RelViewHoler) holder).rankTv.setBackgroundResource(R.drawable.castind_item_bg_2);
            }
            // With five entries, positions 0–2 show "1"–"3" and positions 3–4 keep their space but
            // hide the label. With three or fewer entries, every label is visible.
            if (list.size() > 3) {
                if (position > 2) {
                    ((RelViewHoler) holder).rankTv.setVisibility(View.INVISIBLE);
                } else {
                    ((RelViewHoler) holder).rankTv.setVisibility(View.VISIBLE);
                }
                ((RelViewHoler) holder).rankTv.setText(position + 1 + "");
            } else {
                ((RelViewHoler) holder).rankTv.setVisibility(View.VISIBLE);
                ((RelViewHoler) holder).rankTv.setText(position + 1 + "");
            }
            GlideUtils.loadImgdoAnim(context, ((RelViewHoler) holder).rankImg, itemMap.get("facePath"));
            ((RelViewHoler) holder).rankImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onRelOnclik is not null-checked, so setOnRelOnclik must be called before the
                    // user can tap an image.
                    onRelOnclik.OnClick(position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A list never passed to initData counts as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }

}
