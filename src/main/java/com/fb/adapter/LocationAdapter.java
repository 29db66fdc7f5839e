/*
 * Shows Baidu map POI search results in a RecyclerView, one row per POI with its name and address,
 * and passes a tapped row's POI to a listener. setDataList replaces the list and the selected POI
 * together, then redraws. Binding shows the check image only on rows whose name equals the
 * selected POI's name. The listener must be set through setOnItemClick before any row is tapped.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fb.R;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter {
    private OnItemClick onItemClick;
    /**
     * Held by reference and null until setDataList runs; getItemCount treats null as zero rows.
     */
    private ArrayList<PoiInfo> dataList;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private Context context;
    /**
     * The currently chosen POI. Rows match it by name only, so two POIs with the same name both
     * show as selected.
     */
    private PoiInfo localPoi;

    public LocationAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(ArrayList<PoiInfo> dataList, PoiInfo localPoi) {
        this.dataList = dataList;
        this.localPoi = localPoi;
        // Redraws every row because both the list and the selected POI may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row's root layout parameters from the XML are not
        // applied against the RecyclerView.
        View convertView = View.inflate(context, R.layout.location_item, null);
        LocationHolder locationHolder = new LocationHolder(convertView);
        return locationHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final PoiInfo poiInfo = dataList.get(i);
        if (viewHolder instanceof LocationHolder) {
            final LocationHolder holder = (LocationHolder) viewHolder;
            // The empty-string prefix turns a null name or address into the text "null" rather
            // than throwing.
            holder.textAddr.setText("" + poiInfo.name);
            holder.textDetail.setText("" + poiInfo.address);
            // A new listener is attached on each bind, so a recycled holder reports the POI of its
            // current position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick.OnItemClick(poiInfo);
                }
            });
            // Both branches set visibility because holders are recycled. For example, a holder
            // shown as selected at position 0 must hide the image again when it is rebound to an
            // unselected row.
            if (localPoi != null && localPoi.name.equals(poiInfo.name))
                holder.selImg.setVisibility(View.VISIBLE);
            else
                holder.selImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null || dataList.isEmpty() ? 0 : dataList.size();
    }

    public class LocationHolder extends RecyclerView.ViewHolder {
        TextView textAddr, textDetail;
        ImageView selImg;
        RelativeLayout layout;

        public LocationHolder(View itemView) {
            super(itemView);
            textAddr = (TextView) itemView.findViewById(R.id.item_address);
            textDetail = (TextView) itemView.findViewById(R.id.item_address_details);
            selImg = (ImageView) itemView.findViewById(R.id.item_address_sel);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_location_layout);
        }
    }

    public interface OnItemClick {
        void OnItemClick(PoiInfo poiInfo);
    }
}
