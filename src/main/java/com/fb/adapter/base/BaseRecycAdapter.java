/*
 * Adapts a list to a RecyclerView. Subclasses supply the layout for each view type and fill each
 * row in covert. The base class inflates rows, binds ButterKnife fields and reports row clicks by
 * position.
 */
package com.fb.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseRecycAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public Context mContext;

    /**
     * Extra value kept for subclasses; nothing in this class reads it.
     */
    public String status;

   /**
    * Backing list, which may be null; getItemCount treats null as empty.
    */
   public List<T>mList;

   public ItemClickListener mOnItemClickListener;

    public BaseRecycAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public BaseRecycAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public BaseRecycAdapter(Context mContext, List<T> mList,String status) {
        this.mContext = mContext;
        this.mList = mList;
        this.status =status;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(getContentView(viewType), parent, false);
       return  new BaseViewHolder(v);

    }

   @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Binds the adapter's own ButterKnife fields to this row's views, so those fields always
        // refer to the row bound most recently.
        ButterKnife.bind(this,holder.getmView());

        // The position is captured when the row is bound and is reported unchanged when the row is
        // clicked.
        holder.getmView().setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(position);
            }
        });
        covert(holder,mList.get(position),position);
    }


    protected abstract int getContentView(int viewType);

    protected abstract void covert(BaseViewHolder baseViewHolder, T t,int position);

    @Override
    public int getItemCount() {
        return mList ==null? 0: mList.size();
    }


    public T getItem(int position){
        return mList.get(position);
    }


    public void setOnItemClickListener(ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
