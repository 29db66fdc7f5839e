/*
 * Supplies one row per booked slot of a student card, showing the slot's time segment and its
 * getEnName value. It serves as the inner list built by RegularTeacherCourseAdapter. It uses the
 * same item_regular_layout_item row and holder shape as RegularListAdapter; only the bean type and
 * the title field differ.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.RegularTeacherCourseBean;

import java.util.ArrayList;
import java.util.List;

public class RegularTeacherListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference from the constructor; the empty default is always overwritten.
     */
    private List<RegularTeacherCourseBean.ResultBean.BindBookingMapListBean.ListBean>  dataList = new ArrayList<>();

    public RegularTeacherListAdapter(Context context, List<RegularTeacherCourseBean.ResultBean.BindBookingMapListBean.ListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The count, the item and the id all come straight from the list, one slot per position.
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
        // The row is inflated only when no recycled view is given, and the holder in the tag saves
        // the two lookups afterwards. Both texts are set on every call, so no earlier slot's text
        // remains.
        if(mHeaderView == null) {
            mHeaderView = View.inflate(mContext, R.layout.item_regular_layout_item, null);//根据id实例化
            mHolder = new ViewHolder();
            mHolder.tvTime    = (TextView) mHeaderView.findViewById(R.id.item_regular_time);
            mHolder.tvTitle     = (TextView) mHeaderView.findViewById(R.id.item_regular_content);
            mHeaderView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) mHeaderView.getTag();
        }

        RegularTeacherCourseBean.ResultBean.BindBookingMapListBean.ListBean model = dataList.get(position);
        mHolder.tvTime.setText(model.getTimeSeg());
        mHolder.tvTitle.setText(model.getEnName());

        return mHeaderView;
    }

    class ViewHolder {
        TextView tvTime, tvTitle;
    }
}
