/*
 * Shows three college tabs in a ViewPager, for starting courses, the teaching team and the course
 * introduction, with titled tabs from a course indicator. The child fragments are built in
 * onAttach. The adapter and titles are bound in onViewCreated, after initView has found the pager
 * and indicator. A broadcast receiver is registered on the activity in onAttach and removed in
 * onDetach; it jumps the pager to the teaching team tab when it hears the matching action. Each
 * page event hides the soft keyboard.
 */
package com.fb.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.adapter.PostFragmentAdapter;
import com.fb.fragment.college.FBCourseIntroFragment;
import com.fb.fragment.college.FBTeachingTeamFragment;
import com.fb.fragment.college.StartCourseFragment;
import com.fb.view.ViewPagerIndicator_course;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FBCollegeFragment extends Fragment {

    private ViewPager viewpager;
    protected ViewPagerIndicator_course viewIndicator;

    protected StartCourseFragment startCourseFragment;
    protected FBTeachingTeamFragment fbTeachingTeamFragment;
    protected FBCourseIntroFragment fbCourseIntroFragment;

    /**
     * Tab order is index 0 start course, 1 teaching team, 2 course intro; the titles in initAction
     * and the page index in the receiver rely on this order.
     */
    protected ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private PostFragmentAdapter adapter;
    protected FragmentManager manager = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so registration and removal stay paired
        // over the fragment's attachment.
        registerBroadcast();
        startCourseFragment = new StartCourseFragment();
        fbTeachingTeamFragment = new FBTeachingTeamFragment();
        fbCourseIntroFragment = new FBCourseIntroFragment();
        // Clearing first keeps the list at three entries when the fragment is attached again.
        fragmentList.clear();
        fragmentList.add(startCourseFragment);
        fragmentList.add(fbTeachingTeamFragment);
        fragmentList.add(fbCourseIntroFragment);
        // Child manager, so the pages belong to this fragment rather than to the activity.
        manager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.two_tab_fragment_new, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so viewpager and viewIndicator are already set.
        initAction();
    }

    protected void initView(View view) {
        viewpager = view.findViewById(R.id.view_pager);
        viewIndicator = view.findViewById(R.id.view_indicator);
    }

    private void initAction() {
        if (manager == null)
            manager = getChildFragmentManager();
        // Fallback that rebuilds the same three pages in the same order if the list is empty.
        if (fragmentList == null || fragmentList.isEmpty()) {
            fragmentList.add(new StartCourseFragment());
            fragmentList.add(new FBTeachingTeamFragment());
            fragmentList.add(new FBCourseIntroFragment());
        }
        adapter = new PostFragmentAdapter(manager, fragmentList);
        viewpager.setAdapter(adapter);
        // Titles must follow the fragmentList order so each tab labels its own page.
        List<String> mTableTitles = Arrays.asList(getResources().getString(R.string.fb_university),
                getResources().getString(R.string.fb_teachingteam),
                getResources().getString(R.string.fb_course));
        viewIndicator.setTabItemTitles(mTableTitles);
        // Binds the indicator to the pager, starting on tab 0.
        viewIndicator.setViewPager(viewpager, 0);
        //VP滑动事件监听
        viewIndicator.setOnPageChangeListener(new ViewPagerIndicator_course.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //页面选中时调用的方法
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Using the decor view's token closes the keyboard for the whole window, whichever
                // field had focus.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().
                            getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().
                            getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //页面滑动状态改变时调用的方法
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().
                            getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Example: a broadcast with action action_star_teacher_more selects index 1, the teaching team
     * page; other actions are ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_star_teacher_more".equals(action)) {
                viewpager.setCurrentItem(1);
            }
        }
    };

    @Override
    public void onDetach() {
        // Unregisters before super.onDetach, while getActivity still returns the host.
        unresigterBroadcast();
        super.onDetach();
    }

    private void registerBroadcast() {
        IntentFilter ift1 = new IntentFilter();
        ift1.addAction("action_star_teacher_more");
        // Registered on the host activity, so it receives these broadcasts only while this
        // fragment is attached.
        getActivity().registerReceiver(receiver, ift1);
    }

    private void unresigterBroadcast() {
        getActivity().unregisterReceiver(receiver);
    }

}
