/*
 * Shows the bound booking list that the hosting ReserveClassActivity already holds, with no
 * loading of its own. The view is inflated and the adapter is wired once, when the view is
 * created.
 */
package com.fb.fragment.college;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.activity.course.ReserveClassActivity;
import com.fb.adapter.RegularCourseAdapter;
import com.fb.bean.RegularCourseBean;

public class RegularCourseFragment extends Fragment {
    RecyclerView recyclerView;
    RegularCourseAdapter adapter;
    RegularCourseBean.ResultBean resultBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.regular_course_layout, container, false);
        initAction(view);
        return view;
    }

    private void initAction(View view) {
        recyclerView= (RecyclerView) view.findViewById(R.id.recyclerview);
        // The cast requires the host to be a ReserveClassActivity. The value is read only here, so
        // later changes on the activity are not shown until the view is recreated.
        resultBean = ((ReserveClassActivity)getActivity()).resultBean;
        // When the activity has no result, no adapter is set and the list stays blank.
        if(resultBean!=null){
            adapter = new RegularCourseAdapter(getActivity(),resultBean.getBindBookingMapList());
            recyclerView.setAdapter(adapter);
        }
    }
}
