/*
 * Post list that runs a search for searchContent, which is set either through setSearchContent or
 * through the "searchContent" argument.
 */
package com.fb.fragment.post;

import android.os.Bundle;

public class PostSearchFragment extends PostListFragment {

	String searchContent = "";

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}


	/**
	 * The argument is read before super.onCreate so the search text is in place for anything the
	 * parent starts there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (null != bundle) {
			searchContent = bundle.getString("searchContent");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void getPostFromServer() {
		if (freebaoService != null) {
			// The search always asks for page "1" with 10 results, whatever pageIndex holds.
			freebaoService.searchContent(searchContent, "1", "10");
		}
	}

}
