/*
 * Builds the picker rows when the view is created, inflating one item per index, and sends a tap
 * to whichever listener is set at the time of the tap.
 */
package com.fb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fb.R;
import com.fb.data.chat.Language;

/**
 * The list of translation languages shown in a popup: one row per Language.LANGUAGE_KEYS entry
 * with its icon and title; a tap hands the row's language key to the listener.
 */
public class LanguageFragment extends Fragment {

	public interface OnSelectListener {
		void onSelect(String language);
	}

	private OnSelectListener onSelectListener;

	/**
	 * Can be called before or after onCreateView, because each click reads the field only when it
	 * happens.
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.language_select_layout, container, false);
		LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.language_list_layout);
		// The same index i reads LANGUAGE_KEYS, LANGUAGE_ICONS and LANGUAGE_TITLES, so the three
		// arrays must match entry for entry; a shorter icon or title array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < Language.LANGUAGE_KEYS.length; i++) {
			// key is final so that each click listener keeps its own row's value.
			final String key = Language.LANGUAGE_KEYS[i];
			View item = inflater.inflate(R.layout.language_select_item, listLayout, false);
			((ImageView) item.findViewById(R.id.language_icon)).setImageResource(Language.LANGUAGE_ICONS[i]);
			((TextView) item.findViewById(R.id.language_name)).setText(Language.LANGUAGE_TITLES[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When no listener is set, a tap does nothing.
					if (onSelectListener != null) {
						onSelectListener.onSelect(key);
					}
				}
			});
			listLayout.addView(item);
		}
		return view;
	}
}
