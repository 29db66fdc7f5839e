package com.fb.danmuku.dabmukumaster;

import com.fb.danmuku.model.BaseCacheStuffer;
import com.fb.danmuku.model.BaseDanmaku;

/**
 * A view that runs bullet comments across itself.
 */
public interface IDanmakuView {

	void setCacheStuffer(BaseCacheStuffer stuffer);

	void addDanmaku(BaseDanmaku danmaku);

	void pause();

	void resume();

	void release();

	void setVisibility(int visibility);
}
