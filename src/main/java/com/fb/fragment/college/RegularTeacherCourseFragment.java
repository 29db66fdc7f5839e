/*
 * Fetches one teacher's bound bookings over the network and shows them in a RecyclerView, falling
 * back to an empty-state layout. The view setup shows the empty state first, then reads the
 * arguments and creates the adapter, then sends the asynchronous request. The empty state is
 * hidden only when the response is OK and flags a binding booking.
 */
package com.fb.fragment.college;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.adapter.RegularTeacherCourseAdapter;
import com.fb.api.ApiManager;
import com.fb.bean.RegularTeacherCourseBean;
import com.fb.data.LoginInfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegularTeacherCourseFragment extends Fragment {
    RecyclerView recyclerView;
    RegularTeacherCourseAdapter adapter;
    LinearLayout noContentLayout;
    String teacherId;
    boolean isSelf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.regular_teacher_course_layout, container, false);
        initAction(view);
        return view;
    }

    private void initAction(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noContentLayout = (LinearLayout) view.findViewById(R.id.no_content_layout);
        // The empty state stays visible until a response confirms there are bookings.
        noContentLayout.setVisibility(View.VISIBLE);
        getBundleData();
        getData();
    }

    /**
     * This must run before getData, because it sets teacherId for the request and creates the
     * adapter that the callback fills. The fragment needs arguments that carry the teacher id
     * under "currentId".
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        teacherId = bundle.getString("currentId");
        isSelf = bundle.getBoolean("isSelf");
        adapter = new RegularTeacherCourseAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        LoginInfo info = new LoginInfo(getActivity());
        HashMap<String, Object> maps = new HashMap<>();
        // The request carries the logged-in user's passId and the teacher id under the key
        // "query.teacherId".
        maps.put("passId", info.getPassId());
        maps.put("query.teacherId", teacherId);
        Call<RegularTeacherCourseBean> userCall = ApiManager.getInstence().getService().getTeacherBingBookingInfo(maps);
        // The call is enqueued asynchronously, and Retrofit on Android delivers these callbacks on
        // the main thread, so views can be updated directly.
        userCall.enqueue(new Callback<RegularTeacherCourseBean>() {
            @Override
            public void onResponse(Call<RegularTeacherCourseBean> call, Response<RegularTeacherCourseBean> response) {
                RegularTeacherCourseBean bean = response.body();
                if (bean != null && bean.isOK()) {
                    // Only a flag value of 1 fills the list. Any other value, a null body, a
                    // non-OK result or a failure keeps the empty state showing.
                    if (bean.getResult().getIsBindingBooking() == 1) {
                        noContentLayout.setVisibility(View.GONE);
                        adapter.setBindBookingMapList(bean.getResult().getBindBookingMapList());
                    } else {
                        noContentLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<RegularTeacherCourseBean> call, Throwable t) {
                noContentLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
