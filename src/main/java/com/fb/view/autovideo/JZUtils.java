package com.fb.view.autovideo;

/**
 * Shared state of the post video players.
 */
public class JZUtils {

	/** Sound on in the post list (cleared when the list scrolls). */
	public static boolean mVoicePlaying = false;
	/** Sound on for the player being opened (set by the full-screen video screen). */
	public static boolean nVoicePlaying = false;
	/** Size in px of the list player that was last started automatically. */
	public static int videoWidth;
	public static int videoHeight;

	static boolean isVoiceOn() {
		return mVoicePlaying || nVoicePlaying;
	}
}
