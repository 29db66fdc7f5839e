/*
 * Shows one RecyclerView card per student bound to the teacher, with the student's name, a round
 * avatar, a date line and a nested list of booked slots. The list starts empty and is filled
 * through setBindBookingMapList, which copies the items into the adapter's own list. Each bind
 * then attaches a new RegularTeacherListAdapter to the card's inner NoScrollListView.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.bean.RegularTeacherCourseBean;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class RegularTeacherCourseAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Created once in the constructor, after which only its contents change, so later edits to a
     * caller's list do not reach it.
     */
    private List<RegularTeacherCourseBean.ResultBean.BindBookingMapListBean> bindBookingMapList ;

    public RegularTeacherCourseAdapter(Context context) {
        this.mContext = context;
        bindBookingMapList = new ArrayList<>();
    }

    /**
     * A null argument keeps the current items but still calls notifyDataSetChanged. A non-null
     * list, even an empty one, replaces all items; for example, three cards followed by an empty
     * list leaves zero cards.
     */
    public void setBindBookingMapList(List<RegularTeacherCourseBean.ResultBean.BindBookingMapListBean> list){
        if(list!=null){
            bindBookingMapList.clear();
            bindBookingMapList.addAll(list);
        }
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the root layout params in the item XML are not applied against the
        // RecyclerView.
        View mHeaderView = View.inflate(mContext,R.layout.item_teacher_regular_layout,null);
        return  new ViewHoler(mHeaderView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RegularTeacherCourseBean.ResultBean.BindBookingMapListBean mapListBean = bindBookingMapList.get(position);

        if(holder instanceof ViewHoler){
            ViewHoler viewHoler = (ViewHoler)holder;
            viewHoler.regName.setText(mapListBean.getStudentName());
            GlideUtils.loadCircleImg(mContext,viewHoler.regPar,mapListBean.getStudentFacepath());
            // The date line takes the first slot's binding end after the reg_date prefix; an empty
            // slot list clears it so a recycled card drops the old date.
            if(!mapListBean.getList().isEmpty())
                viewHoler.regTime.setText(mContext.getText(R.string.reg_date)+ mapListBean.getList().get(0).getBindingEndStr());
            else
                viewHoler.regTime.setText("");
            // A new inner adapter is attached on each bind, so a recycled card shows only the
            // slots of its new student.
            RegularTeacherListAdapter regularListAdapter = new RegularTeacherListAdapter(mContext,mapListBean.getList());
            viewHoler.listView.setAdapter(regularListAdapter);
        }
    }

    @Override
    public int getItemCount() {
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
