/*
 * Turns the shared emoji list rows into a collection view: it hides price, author and size, and
 * shows duration or download progress instead. An edit mode toggled by setEdit shows checkboxes,
 * and select adds or removes entities in selectItems, which the caller reads through
 * getSelectItems. Whenever a row with status 1 is bound, getView calls EmojiUtil.downloadCartoon.
 * The download callbacks are posted through mHandler and update the row only while its progress
 * view is still tagged with the same entity.
 */
package com.fb.adapter.emoji;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fb.R;
import com.fb.listener.IDownloadProgress;
import com.fb.module.emoji.EmojiEntity;
import com.fb.utils.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情列表管理
 *
 */
public class EmojiCollectionAdapter extends EmojiListAdapter {

	boolean isEdit = false;
	
	/**
	 * Membership is tested with contains and remove, so it depends on EmojiEntity's equals.
	 */
	List<EmojiEntity> selectItems = new ArrayList<>();
	
	/**
	 * new Handler() binds to the Looper of the thread that creates the adapter; the download
	 * callbacks post their view updates through it.
	 */
	Handler mHandler = new Handler();
	
	public EmojiCollectionAdapter(Context context, List<EmojiEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or recycles the row and fills the shared fields; the tag is the
		// inherited EmojiListAdapter.ViewHolder.
		convertView = super.getView(position, convertView, parent);
		
		ViewHolder holder = (ViewHolder)convertView.getTag();
		holder.price.setVisibility(View.INVISIBLE);
		holder.author.setVisibility(View.GONE);
		holder.size.setVisibility(View.GONE);
		
		final EmojiEntity entity = (EmojiEntity)getItem(position);
		holder.duration.setText(EmojiUtil.getDuration(mContext, entity));
		// Tagging the progress view with its entity lets the async callbacks tell whether a
		// recycled row now shows a different entity.
		holder.progress.setTag(entity);
		
		
		holder.selector.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		
		if (isEdit) {
			
			int resId = R.drawable.checkbox_on;
			// An entity that is downloading shows the closed checkbox and cannot be selected; any
			// other entity shows on or off according to selectItems.
			if (entity.isDownloading()) {
				resId = R.drawable.checkbox_close;
			} else {
				resId = selectItems.contains(entity) ? R.drawable.checkbox_on : R.drawable.checkbox_off;
			}
			holder.selector.setImageResource(resId);
		}

		// Only statuses 1 and 2 are handled; any other status leaves progress and duration
		// visibility as the recycled view had them.
		int status = entity.getStatus();
		switch (status) {
		case 1:{
			holder.progress.setVisibility(View.VISIBLE);
			holder.progress.setProgress(0);
			holder.duration.setVisibility(View.GONE);
			
			final ViewHolder holder1 = holder;
			EmojiUtil.downloadCartoon(mContext, entity, new IDownloadProgress() {
				@Override
				public void updateProgress(int all, int percent) {
					// Scales the downloaded amount against the total: all = 200 and percent = 50
					// give 25. An all of 0 would throw ArithmeticException.
					final int progress = percent*100/all;
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if (holder1.progress.getTag() == entity) {
								holder1.progress.setProgress(progress);
							}
						}
					});
					
				}
				
				@Override
				public void downloadFinish(final boolean success) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// A failure message is shown whichever row the progress view now
							// belongs to; only the success path checks the tag.
							if (success){
								if (holder1.progress.getTag() == entity) {
									holder1.progress.setVisibility(View.GONE);
									holder1.duration.setVisibility(View.VISIBLE);
								}
							}else {
								EmojiUtil.showDownloadFailed(mContext, entity);
							}
						}
					});
					
				}
			});
			}break;
		case 2:{
			holder.progress.setVisibility(View.GONE);
			holder.duration.setVisibility(View.VISIBLE);
			}break;
		}
		return convertView;
	}
	
	/**
	 * Leaving edit mode does not clear selectItems.
	 */
	public void setEdit(boolean edit) {
		this.isEdit = edit;
		notifyDataSetChanged();
	}
	
	/**
	 * Does nothing outside edit mode or for a downloading entity; otherwise it removes the entity
	 * if present or adds it, then redraws.
	 */
	public void select(int position) {
		if (isEdit == false) {
			return;
		}
		
		EmojiEntity entity = (EmojiEntity)getItem(position);
		if (entity.isDownloading()){//如果下载就不做处理
			return;
		}
		if (!selectItems.remove(entity)) {
			selectItems.add(entity);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, so changes made by the caller also change the adapter's selection.
	 */
	public List<EmojiEntity> getSelectItems() {
		return selectItems;
	}

}
