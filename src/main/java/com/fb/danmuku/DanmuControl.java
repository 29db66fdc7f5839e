/*
 * Turns each Danmu into a BaseDanmaku whose tag map carries its name, text and avatar URL, then
 * hands it to the danmaku view, which MyCacheStuffer draws. pause, resume and destroy pass
 * straight through to the view.
 */
package com.fb.danmuku;

import android.content.Context;

import com.fb.danmuku.dabmukumaster.IDanmakuView;
import com.fb.danmuku.model.BaseDanmaku;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the live room's bullet comments: each Danmu (face, name, text) goes onto the danmaku view,
 * drawn by MyCacheStuffer.
 */
public class DanmuControl {

	private final IDanmakuView mDanmakuView;

	public DanmuControl(Context context, IDanmakuView danmakuView) {
		mDanmakuView = danmakuView;
		// The stuffer is set once here, before any comment can be added.
		mDanmakuView.setCacheStuffer(new MyCacheStuffer(context));
	}

	public void addDanmuList(List<Danmu> danmuList) {
		// danmuList must be non-null; null elements are skipped in addDanmu.
		for (Danmu danmu : danmuList) {
			addDanmu(danmu);
		}
	}

	private void addDanmu(Danmu danmu) {
		if (danmu == null) return;
		BaseDanmaku danmaku = new BaseDanmaku();
		Map<String, Object> tag = new HashMap<String, Object>();
		// A null name or content becomes an empty string, while the avatar URL is stored under
		// "bitmap" as it is, null included.
		tag.put("name", danmu.name == null ? "" : danmu.name);
		tag.put("content", danmu.content == null ? "" : danmu.content);
		tag.put("bitmap", danmu.avatarUrl);
		danmaku.tag = tag;
		mDanmakuView.addDanmaku(danmaku);
	}

	public void pause() {
		mDanmakuView.pause();
	}

	public void resume() {
		mDanmakuView.resume();
	}

	public void destroy() {
		mDanmakuView.release();
	}
}
