/*
 * Hosts the course screen as a lazily loaded fragment that picks one child list by the stored
 * role, swaps it into the student container, and wires the header's message and identity controls.
 * The role is read once from RoleInfo when the view is built. It decides both which child is shown
 * and which child onResume forwards to. Tapping the message control opens a chat with the contact
 * held in userInfo. When no contact is cached, FreebaoService fetches it and the reply comes back
 * through the IFreebaoCallback methods under request code 752, which fill userInfo and open the
 * chat, or blank the nickname on failure so the next tap fetches again.
 */
package com.fb.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.UserInfo;
import com.fb.fragment.LazyFragment;
import com.fb.fragment.college.CourseListFragment;
import com.fb.fragment.college.CourseStudentFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseFragment extends LazyFragment implements View.OnClickListener, IFreebaoCallback {

    /**
     * Role value read from RoleInfo; 0 selects the teacher list, and any other value selects the
     * student view.
     */
    private int role;
    private RoleInfo roleInfo;
    /**
     * Set by showUserInfoUI; gates whether the identity control opens the profile screen.
     */
    private boolean isTeacher = false;
    private FreebaoService freebaoService;
    /**
     * Cached chat contact; null until the first 752 reply, and a blank nickname marks it as
     * needing a fresh fetch.
     */
    private UserInfo userInfo;

    RelativeLayout headLayout;
    LinearLayout studentStart;
    LinearLayout teacherList;
    TextView identitfy;
    ImageView console;
    TextView title;

    private Context mContext;
    CourseListFragment teacherFragment;
    CourseStudentFragment studentFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
        // Both children are created on attach so they exist before showUserInfoUI and onResume
        // refer to them.
        teacherFragment = new CourseListFragment();
        studentFragment = new CourseStudentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so root layout attributes that depend on the container are
        // not applied.
        View view = inflater.inflate(R.layout.course, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        teacherList = view.findViewById(R.id.teacher_course_list);
        studentStart = view.findViewById(R.id.student_course_start);
        headLayout = view.findViewById(R.id.index_header);
        identitfy = view.findViewById(R.id.tv_identitfy);
        title = view.findViewById(R.id.tv_title_name);
        console = view.findViewById(R.id.System_Message);
        identitfy.setOnClickListener(this);
        console.setOnClickListener(this);
        // initAction must follow the lookups, since showUserInfoUI changes visibility on the views
        // found here.
        initAction();
    }

    private void initAction() {
        freebaoService = new FreebaoService(getActivity(), this);
        roleInfo = new RoleInfo(getActivity());
        role = roleInfo.getRole();
        showUserInfoUI();
    }

    private void showUserInfoUI() {
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Example: role 0 puts teacherFragment into student_course_start and hides the identity
        // and message controls; role 2 puts studentFragment there and shows the message control.
        // Both branches hide the header and use the same container.
        if (role == 0) {
            headLayout.setVisibility(View.GONE);
            studentStart.setVisibility(View.VISIBLE);
            transaction.replace(studentStart.getId(), teacherFragment);
            isTeacher = true;
            identitfy.setVisibility(View.GONE);
            console.setVisibility(View.GONE);
        } else {
            headLayout.setVisibility(View.GONE);
            studentStart.setVisibility(View.VISIBLE);
            transaction.replace(studentStart.getId(), studentFragment);
            isTeacher = false;
            console.setVisibility(View.VISIBLE);
        }
        // commitAllowingStateLoss lets the swap run even after state was saved, at the cost of the
        // swap being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to whichever child showUserInfoUI chose, using the same role test,
        // so the visible list can refresh each time this fragment resumes.
        if (role == 0) {
            if (teacherFragment != null) {
                teacherFragment.onResume();
            }
        } else {
            if (studentFragment != null) {
                studentFragment.onResume();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tourists are sent to login before any click handling, whatever was tapped.
        if (MyApp.isTourist) {
            goLoginActivity();
            return;
        }
        switch (v.getId()) {
            case R.id.System_Message:
                if (!FuncUtil.isNetworkAvailable(getActivity())) {
                    DialogUtil.showToast(getActivity().getResources().getString(R.string.error_4), getActivity());
                    return;
                }
                // A cached contact with a nonempty nickname opens the chat at once; otherwise the
                // contact is requested and the chat opens from onSuccess under code 752.
                if (userInfo != null && !userInfo.getNickname().equals("")) {
                    chatwithfreebao();
                } else {
                    freebaoService.getFeedbackService();
                }
                break;
            case R.id.tv_identitfy:
                if (isTeacher) {
                    // An empty studentId is neither "-1" nor added as an extra, so this starts
                    // CollegeProfileActivity with currentPage 1 only.
                    changeActivity(CollegeProfileActivity.class, 1, "");
                }
                break;
            default:
                break;
        }
    }

    private void chatwithfreebao() {
        // Needs userInfo filled with an id and a nickname; the 1 passed to openChatActivity is
        // used as given.
        TUIKitUtils.openChatActivity(getActivity(), 1, userInfo.getUserId().toString(), userInfo.getNickname());
    }

    /**
     * Stops with a toast when there is no network. A studentId of "-1" goes to goProfile instead,
     * and a currentPage of -1 or an empty studentId leaves that extra out.
     */
    private void changeActivity(Class<?> activity, int currentPage, String studentId) {
        if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
            DialogUtil.showToast(this.getString(R.string.no_network), getActivity());
            return;
        }
        if (studentId.equals("-1")) {
            goProfile();
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), activity);
            if (currentPage != -1) {
                intent.putExtra("currentPage", currentPage);
            }
            if (!TextUtils.isEmpty(studentId)) {
                intent.putExtra("studentId", studentId);
            }
            startActivity(intent);
            // Slides the new screen in from the right while the current one stays in place.
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    }

    /**
     * Opens CollegeProfileActivity on page 0 with the same transition, without a network check.
     */
    protected void goProfile() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CollegeProfileActivity.class);
        intent.putExtra("currentPage", 0);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onUpdateUI(Object... objects) {

    }

    @Override
    public void onSuccess(Object... objects) {
        // objects[0] carries the request code as text and objects[1] carries the payload.
        int index = Integer.valueOf(objects[0].toString());
        switch (index) {
            // feedback service contact details
            case 752: {
                ArrayList<?> returnInfo = (ArrayList<?>) objects[1];
                // Only the first map in the returned list is read; its userId, nickName and
                // facePath keys fill userInfo.
                HashMap<?, ?> item = (HashMap<?, ?>) returnInfo.get(0);
                String userId = item.get("userId").toString();
                String nickname = item.get("nickName").toString();
                String facePath = item.get("facePath").toString();
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                userInfo.setNickname(nickname);
                userInfo.setUserId(Long.valueOf(userId));
                userInfo.setFacePath(facePath);
                chatwithfreebao();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onException(Object... objects) {
        // objects[1] is shown as the message; the toast is skipped when the fragment is no longer
        // added.
        String result = (String) objects[1];
        if (isAdded()) {
            DialogUtil.showToast(result, getActivity());
        }
        int index = Integer.valueOf(objects[0].toString());
        switch (index) {
            case 752:
                if (userInfo != null) {
                    // Blanking the nickname makes the next tap on the message control fetch the
                    // contact again.
                    userInfo.setNickname("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Object... objects) {
        int index = Integer.valueOf(objects[0].toString());
        switch (index) {
            case 752:
                if (userInfo != null) {
                    // Same reset as onException, without a toast.
                    userInfo.setNickname("");
                }
                break;
            default:
                break;
        }
    }
}
