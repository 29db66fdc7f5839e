/*
 * Lists the user's favourite posts, using a favourite-specific adapter and loading pages of 10
 * from the server with the inherited pageIndex and userIdStr. It can also fill the list from the
 * favourites stored in the local database.
 */
package com.fb.fragment.post;

import com.fb.adapter.post.PostFavorAdapter;
import com.fb.db.DBCommon;
import com.fb.module.post.PostEntity;

import java.util.ArrayList;
import java.util.List;

public class FavorPostFragment extends PostListFragment {
	@Override
	protected void getAdapter() {
		postAdapter = new PostFavorAdapter(getActivity(), postItems, this, this, -1);
	}

	@Override
	public void getPostFromServer() {
		freebaoService.findMyFavorites(userIdStr, pageIndex + "", "10");
	}

	@Override
	protected void getLocalCache() {
		List<PostEntity> localPostItems = new ArrayList<PostEntity>();
		localPostItems = DBCommon.TablePost.getFavorPost(getActivity());

		// The shared postItems list is replaced under its own lock, and the footer is shown only
		// when the cache held at least one post.
		synchronized (postItems) {
			postItems.clear();
			postItems.addAll(localPostItems);
			postAdapter.notifyDataSetChanged();
			if (postItems.size() > 0) {
				postListView.showFooter();
			}
		}
	}

}
