/*
 * Feeds a RecyclerView with StarKidInfo cards built from the same starkids_grid_item layout.
 * setDataList copies entries into the adapter's own list, and onCreateViewHolder inflates a card
 * and looks up its views once in ViewHolder. onBindViewHolder fills each card and adds spacers on
 * the first and last card. A KidsOnclik set through setOnclik receives the tapped position when
 * the cover is clicked.
 */
package com.fb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.bean.StarKidInfo;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class StarKidsNewAdapter extends  RecyclerView.Adapter<StarKidsNewAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<StarKidInfo> dataList;
    private LayoutInflater  inflater;

    public StarKidsNewAdapter( Context context  ){
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.dataList = new ArrayList<>();
    }


    /**
     * Entries are copied into the internal list, so later changes to the caller's list are not
     * seen. A null or empty argument leaves the current contents in place but still triggers a
     * full refresh. For example, passing an empty list after three items keeps the three items.
     */
    public void  setDataList(ArrayList<StarKidInfo> dataList){
        if( dataList != null && !dataList.isEmpty()){
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the view;
        // RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.starkids_grid_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The left spacer shows only for position 0; every other card hides it, so a recycled
        // holder does not keep it.
        holder.placeView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (dataList != null && position < dataList.size() ) {
            StarKidInfo starlive = dataList.get(position);
            String coverUrl = starlive.getLive_cover_url();
            String anchorName = starlive.getLiveTitle();
            String anchorTitle = starlive.getcName();
            int status = starlive.getWcStatus();
            if( TextUtils.isEmpty( coverUrl ) ){
                holder.cover.setImageResource(R.drawable.user_info_bg);
            }else{
                GlideUtils.loadImgdoAnim(mContext, holder.cover, coverUrl, R.drawable.user_info_bg, R.drawable.user_info_bg);
            }
            holder.name.setText(anchorName);
            holder.title.setText(anchorTitle);
            if (status == 1){
                holder.status.setVisibility(View.VISIBLE);
            }else {
                holder.status.setVisibility(View.GONE);
            }

            // The right spacer marks the last card only: with 4 items, position 3 shows it and
            // positions 0 to 2 hide it.
            holder.placeViewRight.setVisibility(position == dataList.size() - 1 ? View.VISIBLE : View.GONE);
        }
        // A listener is attached only if one is set at bind time, so setOnclik must be called
        // before the cards are bound. The lambda captures the position value of this bind.
        if( onclik != null ){
            holder.cover.setOnClickListener(view -> onclik.OnClick(position));
        }
    }

    @Override
    public int getItemCount() {
        // dataList is created in the constructor and only cleared or refilled afterwards, so this
        // null branch is not reached through the shown code.
        if( dataList == null )
            return 0;
        else
            return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView title;
        public ImageView cover;
        public LinearLayout status;
        public View placeView;
        public View placeViewRight;

        public ViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.live_cover);
            name =  (TextView)  view.findViewById(R.id.hoster_name);
            status = (LinearLayout) view.findViewById(R.id.live_status);
            title = (TextView) view.findViewById(R.id.live_title);
            placeView = (View) view.findViewById(R.id.place_view);
            placeViewRight =  view.findViewById(R.id.place_view_right);
        }
    }

    /**
     * Optional callback for cover taps; while it is null, binding attaches no click listener.
     */
    KidsOnclik onclik;
    public void setOnclik(KidsOnclik onclik){
        this.onclik = onclik;
    }
    public interface  KidsOnclik{
        void OnClick(int position);
    }
}
