/*
 * Adapts the shared post list for the favourites page by replacing only the row's more-actions
 * menu, so that unfavouriting a post removes it from the list at once. Both constructors pass
 * straight through to PostAdapter. The menu reuses a PopupWindowUtils that is built on first use
 * and calls back into the inherited favorPost and reportPost.
 */
package com.fb.adapter.post;

import android.app.Activity;
import android.view.View;

import com.fb.R;
import com.fb.activity.page.FavorPostActivity;
import com.fb.fragment.post.PostCommentInterface;
import com.fb.interfaceutils.OnPostDataChangedListener;
import com.fb.listener.PostMoreActionListener;
import com.fb.module.post.PostEntity;
import com.fb.utils.PopupWindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏的适配器
 */
public class PostFavorAdapter extends PostAdapter {

	public PostFavorAdapter(Activity context, List<PostEntity> list,
			OnPostDataChangedListener mInterface,
			PostCommentInterface postCommentInterface, int typeValue) {
		super(context, list, mInterface, postCommentInterface, typeValue);
	}

	public PostFavorAdapter(Activity context, List<PostEntity> list,
			OnPostDataChangedListener mInterface, int typeValue) {
		super(context, list, mInterface, typeValue);
	}

	@Override
	public void moreClick(View v) {
		// The clicked view's tag must hold its row index as an Integer, or this cast fails.
		int position = (Integer) v.getTag();
		List<String> operates = new ArrayList<String>();
		operates.add(mContext.getString(R.string.ui_text51_1));
		operates.add(mContext.getString(R.string.ui_text183));
		// Built once per adapter and reused on later clicks.
		if (popupWindowUtils == null) {
			popupWindowUtils = new PopupWindowUtils((Activity) mContext);
		}
		popupWindowUtils.showMoreAction(v, position,
				mContext.getString(R.string.ui_text51_1), false,
				new PostMoreActionListener() {

					@Override
					public void itemStore(int position) {
						favorPost(position);
						// The flag is read after favorPost has run, so only a post now marked as
						// not favoured is dropped; the host must be a FavorPostActivity for its
						// count to be updated.
						if (!mDataList.get(position).isHasFavor()) {
							mDataList.remove(position);
							notifyDataSetChanged();
							FavorPostActivity activity = (FavorPostActivity) mContext;
							activity.changeFavorCount();
						}
					}

					@Override
					public void itemReport(View view, int position) {
						reportPost(view, position);
					}

					@Override
					public void itemDelete(int position) {

					}
				});
	}

}
