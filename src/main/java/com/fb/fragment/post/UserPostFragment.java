/*
 * Shows one user's posts, paged by 10, using that user's numeric id as the post type.
 */
package com.fb.fragment.post;

public class UserPostFragment extends PostListFragment {
	@Override
	public void getPostFromServer() {
		freebaoService.findFriendContent(userIdStr, pageIndex + "", "10");
	}

	@Override
	protected int getPostType() {
		// userIdStr must hold an integer here, otherwise Integer.valueOf throws
		// NumberFormatException.
		return Integer.valueOf(userIdStr);
	}
}
