/*
 * Builds a tab strip and a swipeable pager of child fragments from the fragment's arguments,
 * keeping the two in step. The "tabs" title list decides how many equal-width tab views are
 * inflated. addFragments decides the pages: two by default, and a third when the "reg" flag is
 * set. A tab click or a swipe moves the highlighted underline and updates currentPage. A swipe
 * also reports the new position to an optional PageSelectCallback.
 */
package com.fb.fragment.college;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.adapter.PostFragmentAdapter;

import java.util.ArrayList;

public class ReserveTabFragment extends Fragment {

    PageSelectCallback callback;
    private ViewPager viewpager;
    protected ArrayList<Fragment> fragmentList;
    private LinearLayout tabLayout;
    private PostFragmentAdapter adapter;
    /**
     * Index of the selected tab and page; it is shown first when the view is built.
     */
    private int currentPage = 0;
    private TextView placeTxt;

    private ArrayList<String> tabs;
    private int size = 0;
    private int subTitleColor = 0;
    private Bundle bundle = null;
    /**
     * Read from the "reg" argument; when true, addFragments appends a third page.
     */
    private boolean regTf = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_reserve_fragment_layout, container, false);
        initView(view);
        initAction();
        return view;
    }

    private void initView(View view){
        viewpager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (LinearLayout) view.findViewById(R.id.tab_layout);
        placeTxt = (TextView) view.findViewById(R.id.placeTxt);
    }

    /**
     * Takes a View visibility constant; placeTxt is only assigned in onCreateView, so call this
     * after the view exists.
     */
    public void showPlaceText( int visible ){
        placeTxt.setVisibility( visible );
    }

    private void initAction(){
        // Colour for the underline of the selected tab; every other tab's underline is reset to
        // white.
        subTitleColor = getActivity().getResources().getColor(R.color.cg_blue);
        bundle = getArguments();
        if( bundle != null ){
            tabs = (ArrayList<String>) bundle.getSerializable("tabs");
            regTf = bundle.getBoolean("reg");
        }
        if( tabs != null ) size = tabs.size();
        // Each tab gets width 0 and weight 1.0, so the strip is split evenly; with three titles,
        // each tab takes a third of the width.
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.reserve_tab_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            tabLayout.addView(view);
        }
        // Titles and highlighting run only after every tab view has been added, because both look
        // tabs up by child index.
        setText();
        setLineColor(currentPage);
        // The tab count comes from the titles, but the page count comes from addFragments, so the
        // two are set separately.
        addFragments();
        FragmentManager fragmentManager = getChildFragmentManager();
        adapter = new PostFragmentAdapter(fragmentManager, fragmentList);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(currentPage);
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 设置每个tab内容
     */
    protected void addFragments() {
        TodayReserveFragment todayReserveFragment = new TodayReserveFragment();
        TomorrowReserveFragment tomorrowReserveFragment = new TomorrowReserveFragment();
        // Both day pages share the same argument bundle, so they see the same tabs and reg values;
        // the regular-course page gets no arguments.
        todayReserveFragment.setArguments( bundle );
        tomorrowReserveFragment.setArguments( bundle );
        fragmentList = new ArrayList<>();
        fragmentList.add( todayReserveFragment );
        fragmentList.add( tomorrowReserveFragment );
        if( regTf ){
            RegularCourseFragment regularCourseFragment = new RegularCourseFragment();
            fragmentList.add( regularCourseFragment );
        }
    }

    private void setLineColor(int posititon) {
        resetLineColor(tabLayout);
        // Assumes each child of tabLayout is a LinearLayout holding a title_line view, as inflated
        // from reserve_tab_layout.
        ViewGroup viewGroup = (LinearLayout) tabLayout.getChildAt(posititon);
        View line = (View) viewGroup.findViewById(R.id.title_line);
        line.setBackgroundColor(subTitleColor);
    }

    private void setText() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(i);
            TextView subTitleTxt = (TextView) viewGroup.findViewById(R.id.reserve_subtitle);
            subTitleTxt.setText( tabs.get(i) );
            // Copied into a final local so each click listener keeps its own tab index.
            final int pos = i;
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLineColor(pos);
                    currentPage = pos;
                    viewpager.setCurrentItem(pos);
                }
            });
        }
    }

    /**
     * Walks the whole view tree recursively, so an underline nested at any depth is whitened; only
     * leaf views with the title_line id are changed.
     */
    private void resetLineColor(ViewGroup viewContainer) {
        for (int i = 0; i < viewContainer.getChildCount(); i++) {
            View view = viewContainer.getChildAt(i);
            if (view instanceof ViewGroup) {
                resetLineColor((ViewGroup) view);
            } else if (view.getId() == R.id.title_line) {
                view.setBackgroundColor(Color.WHITE);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setLineColor(position);
            currentPage = position;
            // The callback is optional; with none set, the page change only updates the highlight
            // and currentPage.
            if( callback != null ) callback.selPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    };

    public void setCallback( PageSelectCallback pageCallback ){
        callback = pageCallback;
    }

    public interface PageSelectCallback{
        void selPage( int position );
    }

}
