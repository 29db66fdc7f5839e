/*
 * Shows one emoji package's details and a download button whose look and action follow the
 * entity's status. The entity passed in the intent is used only for its number; the current record
 * is read again from DBCommon.TableCartoon, and a missing one is replaced by an empty EmojiEntity.
 * Starting a download stores status 1 with own set to true, then calls EmojiUtil.downloadCartoon.
 * Its progress and finish callbacks are posted to the UI thread, and on finish setProgressBtn
 * redraws the button from the entity's status.
 */
package com.fb.activity.emoji;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.db.DBCommon;
import com.fb.listener.IDownloadProgress;
import com.fb.module.emoji.EmojiEntity;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CartoonGridLayout;
import com.fb.view.ProgressView;
import com.fb.view.chat.GifView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class EmojiDetailActivity extends TitlebarActivity {
	
	/**
	 * Intent extra key under which callers such as EmojiCollectionActivity put the Serializable
	 * EmojiEntity.
	 */
	public static final String KEY_DATA = "data";
	EmojiEntity emojiEntity;
	
	PopupWindow emojiPreview;
	
	ScrollView scoll;
	ImageView icon;
	TextView name;
	TextView author;
	TextView size;
	TextView price;
	TextView duration;
	TextView description;
	GridView emojiGrid;
	ProgressView progress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emoji_detail);
		// Every layout change of the window's decor view calls initStatusBar again.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
		// initData must run before initViews, because the views are filled from emojiEntity.
		initData();
		initViews();
	}
	
	protected void initData() {
		if (getIntent() != null) {
			emojiEntity = (EmojiEntity) getIntent().getSerializableExtra(KEY_DATA);
			emojiEntity = DBCommon.TableCartoon.getEmoji(this, emojiEntity.getNumber());
		}
		if (emojiEntity == null) {
			emojiEntity = new EmojiEntity();
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();

		scoll = (ScrollView) findViewById(R.id.sv_emoji_content);
		icon = (ImageView) findViewById(R.id.iv_emoji_icon);
		name = (TextView) findViewById(R.id.tv_emoji_name);
		author = (TextView) findViewById(R.id.tv_emoji_author);
		size = (TextView) findViewById(R.id.tv_emoji_size);
		price = (TextView) findViewById(R.id.tv_emoji_price);
		duration = (TextView) findViewById(R.id.tv_emoji_duration);
		progress = (ProgressView) findViewById(R.id.tv_emoji_progress);
		description = (TextView) findViewById(R.id.tv_emoji_description);
		emojiGrid = (GridView) findViewById(R.id.gv_emoji_grid);
		
		tvTitle.setText(R.string.emoji_detail_title);
		GlideUtils.loadImgdoAnim(this, icon, emojiEntity.getIconUrl());
		
		name.setText(EmojiUtil.getCartoonName(this, emojiEntity));
		author.setText(emojiEntity.getAuthor());
		size.setText(emojiEntity.getSize());
		price.setText(emojiEntity.getPrice());
		duration.setText(EmojiUtil.getDuration(this, emojiEntity));
		description.setText(EmojiUtil.getCartoonDescription(this, emojiEntity));

		// The package's emojis are shown by a four-column CartoonGridLayout added to the content
		// layout.
		CartoonGridLayout layout = new CartoonGridLayout(this);
		layout.setNumColumns(4);
		layout.setEmojiEntity(emojiEntity);
		((LinearLayout) findViewById(R.id.layout_emoji_content)).addView(layout);
		setProgressBtn();
	}

	/**
	 * The listener is cleared first, so only statuses 0 and 4 leave the button clickable. Status 1
	 * calls downloadEmoji directly, so opening the page on a status-1 entity starts a download
	 * without a tap. Status 2 shows the downloaded label and broadcasts "emoji_info_change", and 3
	 * shows the waiting label. Any other value only loses the listener.
	 */
	private void setProgressBtn() {
		progress.setOnClickListener(null);
		switch (emojiEntity.getStatus()) {
			case 0:
			case 4:
				progress.setDefault();
				progress.setTextColor(0xFFFFFFFF);
				progress.setText(R.string.emoji_title_download);
				progress.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDownload();
					}
				});
				break;
			case 1:
				progress.setTextColor(0xFF000000);
				downloadEmoji();
				break;
			case 2:
				progress.finish();
				progress.setTextColor(0xFFFFFFFF);
				progress.setText(R.string.emoji_title_downloaded);
				sendBroadcast(new Intent("emoji_info_change"));
				break;
			case 3:
				progress.setPrepare();
				progress.setTextColor(0xFFFFFFFF);
				progress.setText(R.string.emoji_title_waiting);
				break;
		}
	}

	private void startDownload() {
		// Returns at once if status is already 1. Otherwise the status is stored before
		// downloading, so a later open of the page takes the status-1 branch.
		if (emojiEntity.getStatus() == 1) return;
		updateEmojiEntity(true, 1);
		downloadEmoji();
	}
	
	private void downloadEmoji() {
		progress.setPrepare();
		progress.setTextColor(0xFF000000);
		EmojiUtil.downloadCartoon(this, emojiEntity, new IDownloadProgress() {
			@Override
			public void updateProgress(int total, int progress) {
				// Integer percentage, rounded down: 100 of 250 gives 40.
				int pro = progress * 100 / total;
				EmojiDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EmojiDetailActivity.this.progress.setProgress(pro);
					}
				});
			}

			@Override
			public void downloadFinish(boolean suc) {
				EmojiDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed download also shows EmojiUtil's failure message; in both cases
						// the button is redrawn from the current status.
						if (!suc) EmojiUtil.showDownloadFailed(getApplicationContext(), emojiEntity);
						setProgressBtn();
					}
				});
			}
		});
	}
	
	/**
	 * Sets own and status on the in-memory entity, then writes it through insertOrUpdate.
	 */
	private void updateEmojiEntity(boolean isOwn, int status) {
		emojiEntity.setOwn(isOwn);
		emojiEntity.setStatus(status);
		DBCommon.TableCartoon.insertOrUpdate(this, emojiEntity, true);
	}
	
	/**
	 * The popup is created and shown at once, while the GIF stream arrives later from the worker
	 * thread. It is a square as wide as v. showAsDropDown places its top at v's bottom plus the y
	 * offset, so with width 100 the top sits 200 px above v's bottom. Being focusable with a
	 * background set, it closes on outside taps.
	 */
	protected void showEmojiPreview(View v, String pathName) {
		GifView gifView = new GifView(this);
		int width = v.getWidth();
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		
		new Thread(() -> {
			try {
				// The stream is opened on a worker thread and handed to the view on the UI thread.
				// On a bad URL or read error, the popup still opens without a GIF.
				URL url = new URL(pathName);
				InputStream inputStream = url.openStream();
				runOnUiThread(() -> gifView.setGifInputStream(inputStream, pathName));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		emojiPreview = new PopupWindow(gifView, width, width);
		emojiPreview.setOutsideTouchable(true);
		emojiPreview.setFocusable(true);
		emojiPreview.setBackgroundDrawable(new ColorDrawable(0xCC000000));
		emojiPreview.showAsDropDown(v, 0, -2 * width);
	}
	
}
