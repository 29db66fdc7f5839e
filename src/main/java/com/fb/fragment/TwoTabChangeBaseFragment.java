/*
 * Builds the tab page in a fixed order: initView binds the views and titles, addFragments fills
 * fragmentList, and then the pager adapter and page listener are attached and the first tab is
 * marked. Tab clicks and swipes both end in selectFirstPage or selectSecondPage, which keep the
 * tab text selection and the pager position in step.
 */
package com.fb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;

import java.util.ArrayList;

/**
 * Tab page with two tabs over a ViewPager (a third tab layout exists for subclasses that hide or
 * use it). The tab titles come from the "firstTab" and "secondTab" arguments; subclasses add
 * their pages in addFragments(), in tab order.
 */
public class TwoTabChangeBaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * The adapter reads pages from this list by position, so the list must be filled before
	 * setAdapter; that is why addFragments runs first.
	 */
	protected ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	protected ViewPager viewPager;
	protected View firstTabLayout, secondTabLayout, thirdTabLayout;
	protected TextView firstTabTV, secondTabTV;
	protected View secondDotView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.two_tab_change_layout, container, false);
		initView(view);
		addFragments();
		// The child fragment manager makes the pages belong to this fragment.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}
		});
		// Any position other than 0 counts as the second tab, so a third page would still mark the
		// second tab.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					selectFirstPage();
				} else {
					selectSecondPage();
				}
			}
		});
		selectFirstPage();
		return view;
	}

	protected void initView(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.tab_view_pager);
		firstTabLayout = view.findViewById(R.id.first_tab_layout);
		secondTabLayout = view.findViewById(R.id.second_tab_layout);
		thirdTabLayout = view.findViewById(R.id.third_tab_layout);
		firstTabTV = (TextView) view.findViewById(R.id.first_tab_tv);
		secondTabTV = (TextView) view.findViewById(R.id.second_tab_tv);
		secondDotView = view.findViewById(R.id.second_dot_view);
		// Without arguments, the tab texts keep the layout's own text.
		Bundle args = getArguments();
		if (args != null) {
			firstTabTV.setText(args.getString("firstTab"));
			secondTabTV.setText(args.getString("secondTab"));
		}
		// Only the first two tabs get a click listener; thirdTabLayout is left to subclasses.
		firstTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Fragment> getFragmentList() {
		return fragmentList;
	}

	/** The tab shown: 0 for the first, 1 for the second (0 before the view exists). */
	public int getCurrentPage() {
		return viewPager == null ? 0 : viewPager.getCurrentItem();
	}

	/** Subclasses add their pages here, in tab order. */
	protected void addFragments() {
		// Clearing first means a repeated onCreateView does not add the pages a second time.
		fragmentList.clear();
	}

	protected void selectFirstPage() {
		firstTabTV.setSelected(true);
		secondTabTV.setSelected(false);
		// The pager moves only when it shows another page, so a call from onPageSelected, where
		// the pager is already on that page, only updates the tab text.
		if (viewPager.getCurrentItem() != 0) {
			viewPager.setCurrentItem(0);
		}
	}

	protected void selectSecondPage() {
		firstTabTV.setSelected(false);
		secondTabTV.setSelected(true);
		if (viewPager.getCurrentItem() != 1) {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.first_tab_layout) {
			selectFirstPage();
		} else if (v.getId() == R.id.second_tab_layout) {
			selectSecondPage();
		}
	}
}
