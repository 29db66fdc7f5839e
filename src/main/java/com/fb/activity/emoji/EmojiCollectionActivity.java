/*
 * Lists the emojis returned by DBCommon.TableCartoon.getEmojiList with the flag true, and lets the
 * title-bar button switch between browsing and editing. When browsing, a tap opens
 * EmojiDetailActivity for that item. In edit mode the adapter records selections. Leaving edit
 * mode marks the selected items as not collected, removes them from the list and broadcasts
 * "emoji_info_change".
 */
package com.fb.activity.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.adapter.emoji.EmojiCollectionAdapter;
import com.fb.db.DBCommon;
import com.fb.module.emoji.EmojiEntity;

import java.util.List;

public class EmojiCollectionActivity extends TitlebarActivity {
	
	ListView emojiListView;
	EmojiCollectionAdapter adapter;
	List<EmojiEntity> emojiList;
	boolean isEdit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emoji_collection);
		initViews();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		tvTitle.setText(R.string.emoji_collection_title);
		tvRight.setText(R.string.ui_text184);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit();
			}
		});
		
		emojiListView = (ListView) findViewById(R.id.lv_emojis);
		// setOnItemClickListener replaces any earlier listener, so only the one set further down
		// handles taps.
		emojiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			}
		});
		emojiList = DBCommon.TableCartoon.getEmojiList(this, true);
		adapter = new EmojiCollectionAdapter(this, emojiList);
		emojiListView.setAdapter(adapter);

		emojiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EmojiCollectionAdapter adapter = (EmojiCollectionAdapter) parent.getAdapter();
				if (isEdit) {
					adapter.select(position);
				} else {
					goDetail((EmojiEntity) adapter.getItem(position));
				}
			}
		});
	}
	
	protected void goDetail(EmojiEntity emoji) {
		Intent intent = new Intent(this, EmojiDetailActivity.class);
		intent.putExtra(EmojiDetailActivity.KEY_DATA, emoji);
		startActivity(intent);
	}
	
	/**
	 * Each call flips the mode; the removal is committed only on the switch from edit back to
	 * browse, through done().
	 */
	public void edit() {
		if (isEdit) {
			isEdit = false;
			adapter.setEdit(false);
			tvRight.setText(R.string.ui_text184);
			done();
		} else {
			isEdit = true;
			tvRight.setText(R.string.ui_text187);
			adapter.setEdit(isEdit);
		}
	}
	
	/**
	 * The selected items are first written with collect false and then removed from emojiList, the
	 * list handed to the adapter, before the adapter is notified; the broadcast is sent after the
	 * database write.
	 */
	private void done() {
		List<EmojiEntity> selects = adapter.getSelectItems();
		DBCommon.TableCartoon.collectEmoji(this, selects, false);
		emojiList.removeAll(selects);
		adapter.notifyDataSetChanged();
		sendBroadcast(new Intent("emoji_info_change"));
	}
	
}
