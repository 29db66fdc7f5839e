/*
 * Row holder that keeps the inflated item view for binding and for click wiring.
 */
package com.fb.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

   View mView;

    public View getmView() {
        return mView;
    }


    public BaseViewHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
    }
}
