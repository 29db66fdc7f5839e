/*
 * Delivers the remote URL obtained for a voice recording.
 */
package com.fb.listener;

public interface IGetVoiceRemoteUrlListener {
    public abstract void onGetVoiceRemoteUrl(String url);
}
