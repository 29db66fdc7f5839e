/*
 * Mutable holder for channel, uid, video profile and client role; reset clears only the channel.
 */
package com.fb.utils;

public class EngineConfig {

	public String mChannel;
	public int mUid;
	public int mVideoProfile;

	public int mClientRole;

	public void reset() {
		mChannel = null;
	}
}
