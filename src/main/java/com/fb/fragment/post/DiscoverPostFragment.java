/*
 * Lists discover-square posts: each page load asks the service for posts by team and page index,
 * and playing videos are released when the fragment pauses or is hidden.
 */
package com.fb.fragment.post;

import com.fb.view.autovideo.JZVideoPlayer;

public class DiscoverPostFragment extends HomePostBaseFragment {

	@Override
	protected void getAdapterType() {
		ADAPTER_TYPE = 0;
	}

	@Override
	protected int getPostType() {
		return -1;
	}

	@Override
	public void getPostFromServer() {
		// Loads nothing while the service is not yet available.
		if (freebaoService != null) {
			//获取发现广场的动态
			freebaoService.findDiscoverPost(teamId, String.valueOf(pageIndex));
		}
	}
	
	@Override
	public void onPause() {
		JZVideoPlayer.releaseAllVideos();
		super.onPause();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (!isVisibleToUser) {
			JZVideoPlayer.releaseAllVideos();
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}
}
