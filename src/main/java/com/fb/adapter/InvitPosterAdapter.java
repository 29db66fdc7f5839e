/*
 * Single-choice poster picker: each item shows an image, and the chosen item also shows a check
 * mark and a shade overlay. The choice lives in each bean's sel flag. setmList marks the first
 * incoming bean as chosen. A tap notifies the listener, clears every flag, sets the tapped one,
 * and redraws the whole list.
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

import java.util.ArrayList;
import java.util.List;

public class InvitPosterAdapter extends RecyclerView.Adapter<InvitPosterAdapter.ViewHolder> {
    private Context mContext;
    private List<InvitBean.ResultBean.DatasBean> mList = new ArrayList<>();
    private PostInvitListener listener;

    /**
     * Appends rather than replaces. The first bean of the passed batch is marked selected on the
     * caller's own object, before it joins mList.
     */
    public void setmList(List<InvitBean.ResultBean.DatasBean> data) {
        if (data != null) {
            if (!data.isEmpty()) {
                data.get(0).setSel(true);
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public InvitPosterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public PostInvitListener getListener() {
        return listener;
    }

    public void setListener(PostInvitListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invit_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InvitBean.ResultBean.DatasBean datasBean = mList.get(position);
        GlideUtils.loadImg(mContext, holder.img, datasBean.getImgUrl());
        // Check mark and shade always change visibility together, driven only by the bean's flag.
        if (datasBean.isSel()) {
            holder.sel.setVisibility(View.VISIBLE);
            holder.shade.setVisibility(View.VISIBLE);
        } else {
            holder.sel.setVisibility(View.GONE);
            holder.shade.setVisibility(View.GONE);
        }
        holder.img.setOnClickListener(e -> {
            // The listener runs before the flags change, so it still sees the previous choice in
            // the beans.
            if (listener != null) listener.onOnclick(position);
            // Clearing every flag and then setting the tapped one leaves exactly one bean selected
            // after any tap.
            for (InvitBean.ResultBean.DatasBean datasBean1 : mList
            ) {
                datasBean1.setSel(false);
            }
            mList.get(position).setSel(true);
            // A full refresh is needed because the previously chosen row, at another position,
            // must drop its overlay.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mList.isEmpty() ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img, sel, shade;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_invit);
            shade = itemView.findViewById(R.id.item_shade);
            sel = itemView.findViewById(R.id.item_sel);
        }
    }

    public interface PostInvitListener {
        void onOnclick(int pos);
    }
}
