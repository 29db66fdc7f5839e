/*
 * Sets a ListView's height to the total of all its rows and dividers, so the whole list is laid
 * out at full height.
 */
package com.fb.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListHeightUtil {
	
	public static void setListViewHeightBasedOnChildren(ListView mListView){
		 ListAdapter listAdapter = mListView.getAdapter();         
        if (listAdapter == null) {             
            return;         
        }         
        int totalHeight = 0;         
        for (int i = 0; i < listAdapter.getCount(); i++) {             
            View listItem = listAdapter.getView(i, null, mListView);          
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its own
            // natural height whatever the list's width.
            listItem.measure(0, 0);                  
            totalHeight += listItem.getMeasuredHeight();         
            }         
        ViewGroup.LayoutParams params = mListView.getLayoutParams();         
        // Dividers sit only between rows: three 100 px rows with a 2 px divider give 300 + 2 × 2 =
        // 304.
        params.height = totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));         
        mListView.setLayoutParams(params); 
	}
}
