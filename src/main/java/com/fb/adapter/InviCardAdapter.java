/*
 * Shows invitation card images in a RecyclerView, loading each bean's image URL with GlideUtils.
 * Taps are reported by position to an optional CardOnClickListener. AdapterMeasureHelper is called
 * on create with the parent and item view, and on every bind with the position and total count.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.bean.InvitBean;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.recy.AdapterMeasureHelper;

import java.util.ArrayList;
import java.util.List;

public class InviCardAdapter extends RecyclerView.Adapter<InviCardAdapter.ViewHolder> {
    private Context mContext;
    AdapterMeasureHelper measureHelper = new AdapterMeasureHelper();
    private List<InvitBean.ResultBean.DatasBean> mList = new ArrayList<>();
    CardOnClickListener listener;

    /**
     * Appends to the current list rather than replacing it, so repeated calls accumulate cards. A
     * null argument is ignored and triggers no refresh.
     */
    public void setmList(List<InvitBean.ResultBean.DatasBean> data) {
        if (data != null) {
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public InviCardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setListener(CardOnClickListener listener) {
        this.listener = listener;
    }

    public interface CardOnClickListener {
        void onClick(int pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invit, parent, false);
        // Gives the measure helper the parent and the new item view before the holder wraps it.
        measureHelper.onCreateViewHolder(parent, view);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_big);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The helper receives the current item count on each bind, so it sees appended items once
        // they are rebound.
        measureHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        GlideUtils.loadImg(mContext, holder.imageView, mList.get(position).getImgUrl());
        holder.itemView.setOnClickListener(e -> {
            // The position is captured at bind time. Taps made before setListener is called are
            // dropped by the null check.
            if (listener != null) listener.onClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // Returns the same value as mList.size(); the empty check only short-circuits to 0.
        return mList.isEmpty() ? 0 : mList.size();
    }
}
