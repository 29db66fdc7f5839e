/*
 * Home-screen post list that reads its local posts from the database with key -3. When a post
 * changes, it reports the change to the host activity when that is a HomeActivity and broadcasts
 * it to other listeners.
 */
package com.fb.fragment.post;

import android.app.Activity;
import android.content.Intent;

import com.fb.activity.post.HomeActivity;
import com.fb.adapter.post.PostAdapter;
import com.fb.db.DBCommon;
import com.fb.module.post.PostEntity;

import java.util.List;

public class HomePostBaseFragment extends PostListFragment {
	HomeActivity mHomeActivity = null;

	/**
	 * Keeps a typed reference only when the host is a HomeActivity; it is cleared in onDetach so
	 * no activity is held after detaching.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof HomeActivity) {
			mHomeActivity = (HomeActivity) activity;
		}
	}

	@Override
	public void onDetach() {
		mHomeActivity = null;
		super.onDetach();
	}

	/**
	 * Direct sync goes only to a HomeActivity host, while the broadcast with action
	 * "action_recv_post_send" goes out every time and carries the post and the change type as
	 * extras.
	 */
	@Override
	protected void postDataChangedToActivity(PostEntity tmp, PostAdapter.SyncType type) {
		// post数据修改;传递给activity和其他fragement
		if (mHomeActivity != null) {
			mHomeActivity.syncPostData(this, tmp, type);
		}
		Intent i = new Intent("action_recv_post_send");
		i.putExtra("post", tmp);
		i.putExtra("type", type);
		getActivity().sendBroadcast(i);
	}

	@Override
	public List<PostEntity> getLocalPost() {
		return DBCommon.TablePost.getPost(getActivity(), -3);
	}

}
