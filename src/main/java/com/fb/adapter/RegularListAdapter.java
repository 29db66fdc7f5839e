/*
 * Supplies one row per booked slot of a teacher card, showing the slot's time segment and its
 * getCnName value. It serves as the inner list built by RegularCourseAdapter.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.RegularCourseBean;

import java.util.ArrayList;
import java.util.List;

public class RegularListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list by reference; the empty default is always replaced, and no method
     * here changes the list.
     */
    private List<RegularCourseBean.ResultBean.BindBookingMapListBean.ListBean>  dataList = new ArrayList<>();

    public RegularListAdapter(Context context, List<RegularCourseBean.ResultBean.BindBookingMapListBean.ListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The count, the item and the id all come straight from the list, so each position maps to
        // exactly one slot.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View mHeaderView, ViewGroup viewGroup) {

        ViewHolder mHolder = null;
        // A row is inflated once and its two text views are cached in the tag. A recycled row
        // reuses them, and both texts are set again on every call.
        if(mHeaderView == null) {
            mHeaderView = View.inflate(mContext, R.layout.item_regular_layout_item, null);//根据id实例化
            mHolder = new ViewHolder();
            mHolder.tvTime    = (TextView) mHeaderView.findViewById(R.id.item_regular_time);
            mHolder.tvTitle     = (TextView) mHeaderView.findViewById(R.id.item_regular_content);
            mHeaderView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) mHeaderView.getTag();
        }

        RegularCourseBean.ResultBean.BindBookingMapListBean.ListBean model = dataList.get(position);
        mHolder.tvTime.setText(model.getTimeSeg());
        mHolder.tvTitle.setText(model.getCnName());

        return mHeaderView;
    }

    class ViewHolder {
        TextView tvTime, tvTitle;
    }
}
