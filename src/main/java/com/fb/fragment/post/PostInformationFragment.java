/*
 * Post detail page: fetches one post by contentId rather than a page.
 */
package com.fb.fragment.post;

/**
* 颜社圈：动态详情
 */
public class PostInformationFragment extends PostListFragment {

	//详情中只有1条动态
	@Override
	public void getPostFromServer() {
		freebaoService.findContentById(contentId);
	}
}
