/*
 * Combines a full-size ListView with a 26dp-wide letter index strip laid over its right edge,
 * inset 16dp at top and bottom. Touching a letter on the strip calls onTouchingLetterChanged,
 * which rebuilds a letter-to-position map from the adapter's getDatas array. If the letter is in
 * the map, the list jumps to that position and the letter is shown in a LetterToast; other letters
 * do nothing.
 */
package com.fb.view.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fb.adapter.FreebaoFriendsAdapter;
import com.fb.utils.DipAndPxChange;
import com.fb.utils.LetterToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class LetterListView extends FrameLayout implements
		MyLetterListView.OnTouchingLetterChangedListener {

	private ListView listView;
	private FreebaoFriendsAdapter adapter;
	private MyLetterListView myLetterListView;
	private HashMap<String, Integer> alphaIndexer;
	private Context mContext;

	public LetterListView(Context context) {
		super(context);
		initView(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The strip is added after the list, so it draws on top of it.
	 */
	private void initView(Context context) {
		mContext = context;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);

		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		listView.setLayoutParams(layoutParams);
		listView.setDivider(null);

		int width = DipAndPxChange.dip2px(getContext(), 26);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		int margin = DipAndPxChange.dip2px(getContext(), 16);
		flp.setMargins(0, margin, 0, margin);

		myLetterListView = new MyLetterListView(context);
		myLetterListView.setOnTouchingLetterChangedListener(this);
		myLetterListView.setLayoutParams(flp);

		addView(listView);
		addView(myLetterListView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setAdapter(FreebaoFriendsAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void addHeader(View header) {
		listView.addHeaderView(header);
	}

	/**
	 * Maps each entry to the index where its run of equal adjacent entries starts, rebuilt on
	 * every call, e.g. [A, A, B, #] gives A=0, B=2, #=3. An entry that reappears after a different
	 * one is overwritten with the later start, and a first entry equal to " " is not recorded.
	 * Without an adapter the map is empty; a failure is logged and leaves a partial map.
	 */
	public HashMap<String, Integer> getAllDatas() {
		alphaIndexer = new HashMap<String, Integer>();
		try {
			if (adapter != null) {
				String[] sections = adapter.getDatas();
				// Record the first position of each run of equal entries
				for (int i = 0; i < sections.length; i++) {
					String name = (i - 1 >= 0) ? sections[i - 1] : " ";
					if (!name.equals(sections[i])) {
						String key = sections[i];
						alphaIndexer.put(key, i);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alphaIndexer;
	}

	/**
	 * Returns the uppercased first non-blank character when it is an ASCII letter, otherwise "#",
	 * also for null or blank input, e.g. " bob" gives "B" and "9x" gives "#".
	 */
	private String getAlpha(String str) {
		if (str == null)
			return "#";
		if (str.trim().length() == 0)
			return "#";
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase(Locale.getDefault());
		} else {
			return "#";
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		HashMap<String, Integer> localAlphaIndexer = getAllDatas();
		if (localAlphaIndexer.get(s) != null) {
			int position = localAlphaIndexer.get(s);
			// ListView positions count header views, so the array index is shifted by one row,
			// which matches one header added through addHeader.
			listView.setSelection(position + 1);
			LetterToast.getInstance(getContext()).showToast(s);
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id);
	}
}
