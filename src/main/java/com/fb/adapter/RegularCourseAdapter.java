/*
 * Shows one RecyclerView card per bound teacher, with the teacher's name, a round avatar, a date
 * line and a nested list of that teacher's booked slots. The list passed to the constructor is
 * kept by reference. Each bind builds a new RegularListAdapter for the card's inner
 * NoScrollListView.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.bean.RegularCourseBean;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class RegularCourseAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The empty default is always overwritten by the constructor's argument.
     */
    private List<RegularCourseBean.ResultBean.BindBookingMapListBean> bindBookingMapList = new ArrayList<>();

    public RegularCourseAdapter(Context context,List<RegularCourseBean.ResultBean.BindBookingMapListBean> list) {
        this.mContext = context;
        this.bindBookingMapList = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from the item XML are not
        // applied against the RecyclerView.
        View mHeaderView = View.inflate(mContext,R.layout.item_regular_layout,null);
        return  new ViewHoler(mHeaderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegularCourseBean.ResultBean.BindBookingMapListBean mapListBean = bindBookingMapList.get(position);

        if(holder instanceof ViewHoler){
            ViewHoler viewHoler = (ViewHoler)holder;
            viewHoler.regName.setText(mapListBean.getTeacherName());
            GlideUtils.loadCircleImg(mContext,viewHoler.regPar,mapListBean.getTeacherFacepath());
            // The date line uses the first slot's binding end, prefixed by the reg_date string.
            // With no slots the text is cleared, so a recycled card drops its older date.
            if(!mapListBean.getList().isEmpty())
                viewHoler.regTime.setText(mContext.getText(R.string.reg_date)+ mapListBean.getList().get(0).getBindingEndStr());
            else
                viewHoler.regTime.setText("");
            // A new inner adapter is made on every bind, over the slot list the bean itself holds.
            RegularListAdapter regularListAdapter = new RegularListAdapter(mContext,mapListBean.getList());
            viewHoler.listView.setAdapter(regularListAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the same count, since an empty list has size zero.
        return bindBookingMapList.isEmpty()?0:bindBookingMapList.size();
    }

    public class ViewHoler extends RecyclerView.ViewHolder{

        ImageView regPar;
        TextView regName,regTime;
        NoScrollListView listView;

        public ViewHoler(View itemView) {
            super(itemView);
            regPar    = itemView.findViewById(R.id.regular_par);
            regName   = itemView.findViewById(R.id.regular_name);
            listView  = itemView.findViewById(R.id.listview);
            regTime   = itemView.findViewById(R.id.regular_time);
        }
    }
}
