/*
 * Friends' feed on the home screen, requesting pages of 10 for the current teamId and using
 * adapter type 1 and post type -2. Videos are released whenever the fragment pauses or becomes
 * hidden.
 */
package com.fb.fragment.post;

import com.fb.MyApp;
import com.fb.view.autovideo.JZVideoPlayer;

public class HomePostFragment extends HomePostBaseFragment {

	@Override
	public void onPause() {
		JZVideoPlayer.releaseAllVideos();
		super.onPause();
	}

	/**
	 * Hiding the page, for example by swiping to another tab, stops all videos before the
	 * visibility change is passed on.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (!isVisibleToUser) {
			JZVideoPlayer.releaseAllVideos();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void getPostFromServer() {
		// Tourists make no request, and nothing is sent when the service is not yet set.
		if (freebaoService != null && !MyApp.isTourist) {
			freebaoService.findFriendsContent(teamId, String.valueOf(pageIndex), "10");
		}
	}

	@Override
	protected void getAdapterType() {
		ADAPTER_TYPE = 1;
	}

	@Override
	protected int getPostType() {
		return -2;
	}

}
