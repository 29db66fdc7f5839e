/*
 * Wraps the audio/video SDK behind one lazily created shared instance, holding an AVContextControl
 * for the session context and an AVUIControl for the video views. initQavsdk must store a Context
 * before the first getInstance(), because the constructor passes mContext to AVContextControl.
 * Until initAvUILayer runs, and again after onDestroy, every UI-forwarding method does nothing.
 * The class also keeps a list of remote video member ids and the current AVRoomMulti, and joins
 * the audio, video and room quality tips into one string.
 */
package com.fb.tencentlive.avcontrollers;

import android.content.Context;
import android.view.View;

import com.fb.tencentlive.utils.SxbLog;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;

public class QavsdkControl {
	private static final String TAG = "QavsdkControl";

	/**
	 * Created on the first getInstance() call and kept for the rest of the process.
	 */
	private static QavsdkControl instance = null;

	private AVContextControl mAVContextControl = null;
	private AVUIControl mAVUIControl = null;
	/**
	 * Static and never cleared here, so the room stays set after onDestroy, which only drops the
	 * UI control.
	 */
	private static AVRoomMulti avRoomMulti = null;

	/**
	 * Only read when the instance is first built, so calling initQavsdk again later does not
	 * change an existing instance.
	 */
	public static Context mContext = null;
	private ArrayList<String> remoteVideoIds = new ArrayList<>();
	

	private QavsdkControl(Context context) {
		mAVContextControl = new AVContextControl(context);
		
		SxbLog.d(TAG, "WL_DEBUG " +
                "QavsdkControl");
	}

	public static QavsdkControl getInstance() {
		if (instance == null) {
			instance = new QavsdkControl(mContext);
		}
		return instance;
	}
	
	public ArrayList<String> getRemoteVideoIds(){
		// Returns the live list itself, so changes made by callers alter this object's state.
		return remoteVideoIds;
	}

	public static void initQavsdk(Context context) {
		mContext = context;
	}

	public void addRemoteVideoMembers(String id){
		// Duplicates are not checked, so an id added twice needs two removals.
		remoteVideoIds.add(id);
	}
	
	public void removeRemoteVideoMembers(String id){
		if (remoteVideoIds.contains(id)){
			// remove(Object) drops only the first matching entry.
			remoteVideoIds.remove(id);
		}
	}
	
	public void clearVideoMembers(){
		remoteVideoIds.clear();
	}

	public int startContext() {
		// When no context control exists, this fixed code is returned instead of calling the SDK.
		return mAVContextControl == null ? -99999998
				: mAVContextControl.startContext();
	}

	public void setAvConfig(int sdkAppid, String accountType, String hostid,
			String encryptBuff) {
		if (mAVContextControl != null) {
			mAVContextControl
					.setAVConfig(sdkAppid, accountType, hostid, encryptBuff);
		}
	}

	public void stopContext() {
		if (mAVContextControl != null) {
			mAVContextControl.stopContext();
		}
	}

	public boolean hasAVContext() {
		return mAVContextControl == null ? false : mAVContextControl
				.hasAVContext();
	}

	public String getSelfIdentifier() {
		return mAVContextControl == null ? null : mAVContextControl
				.getSelfIdentifier();
	}

	public boolean getIsInStartContext() {
		return mAVContextControl == null ? false : mAVContextControl
				.getIsInStartContext();
	}

	public boolean getIsInStopContext() {
		return mAVContextControl == null ? false : mAVContextControl
				.getIsInStopContext();
	}

	public void setMirror(boolean isMirror) {
		// The log line runs even when there is no UI layer.
		SxbLog.d(TAG, "setMirror SelfIdentifier:"+getSelfIdentifier()+"/"+isMirror);
		if (mAVUIControl != null) {
			mAVUIControl.setMirror(isMirror,getSelfIdentifier());
		}      
	}

	public AVContext getAVContext() {
		return mAVContextControl == null ? null : mAVContextControl
				.getAVContext();
	}

	public void setAvRoomMulti(AVRoomMulti v) {
		avRoomMulti = v;
	}
	
	public AVRoomMulti getAvRoomMulti() {
		return avRoomMulti;
	}
	
	public void setRemoteHasVideo(String identifier,int channel,boolean isVideo) {
		if (mAVUIControl != null) {
			mAVUIControl.setRemoteHasVideo(identifier,channel, isVideo,false,false);
		}
	}

	public void initAvUILayer(Context context, View container) {
		// Replaces any previous UI layer. Call it before the view, mirror, rotation and layout
		// methods, because they do nothing while the layer is null.
		mAVUIControl = new AVUIControl(context, container);
	}
	
	public void setSlideListener(onSlideListener onSlideListener){
		if (mAVUIControl != null) {
			mAVUIControl.setSlideLisenter(onSlideListener);
		}
	}
	
	public void clearVideoData() {
		if (mAVUIControl != null) {
			mAVUIControl.clearVideoData();
		}
	}

	public void onResume() {
		if (mAVUIControl != null) {
			mAVUIControl.onResume();
		}
	}

	public void onPause() {
		if (mAVUIControl != null) {
			mAVUIControl.onPause();
		}
	}

	public void onDestroy() {
		if (mAVUIControl != null) {
			mAVUIControl.onDestroy();
			// Nulling the layer turns every later UI call into a no-op until initAvUILayer runs
			// again, while the context control and member list remain.
			mAVUIControl = null;
		}
	}

	public void setFullScreenVideo() {
		if (mAVUIControl != null) {
			// false gives full-screen video and true the half-screen layout used by
			// setHalfScreenVideo.
			mAVUIControl.setTwoSmall(false);
		}
	}

	public void setHalfScreenVideo() {
		if (mAVUIControl != null) {
			mAVUIControl.setTwoSmall(true);
		}
	}

	public void setLocalHasVideo(boolean isLocalHasVideo,String selfIdentifier) {
		if (mAVUIControl != null) {
			boolean hasvideo = mAVUIControl.setLocalHasVideo(isLocalHasVideo, false, selfIdentifier);
			// If the first call returns false, the same call is made once more with the same
			// arguments, and its result is not checked.
			if (!hasvideo){
				mAVUIControl.setLocalHasVideo(isLocalHasVideo, false, selfIdentifier);
			}
			
		}
	}

	public void setRemoteHasVideo(boolean isRemoteHasVideo,String identifier, int channel) {
		SxbLog.i(TAG, "setRemoteHasVideo : "+identifier);
			if (mAVUIControl != null) {
				// Unlike the (String, int, boolean) overload, which calls setRemoteHasVideo on the
				// UI layer, this one updates the small-view layout.
				mAVUIControl.setSmallVideoViewLayout(isRemoteHasVideo, identifier, channel);
				
			}
		
	}

	public void setSelfId(String key) {
		if (mAVUIControl != null) {
			mAVUIControl.setSelfId(key);
		}
	}

	public void setRotation(int rotation) {
		if (mAVUIControl != null) {
			mAVUIControl.setRotation(rotation);
		}
	}

	public void closeMemberView(String id) {
		if (mAVUIControl != null) {
			// The id leaves remoteVideoIds only when a UI layer exists, so with no layer the list
			// keeps it.
			removeRemoteVideoMembers(id);
			mAVUIControl.closeMemberVideoView(id);
		}
	}

	public String getAudioQualityTips() {
		String audioqos = "";
		// Returns "" when there is no AVContext.
		if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
			AVAudioCtrl avAudioCtrl = getAVContext()
					.getAudioCtrl();
			audioqos = avAudioCtrl.getQualityTips();
		}
		return audioqos;
	}

	public String getVideoQualityTips() {
		String videoqos = "";
		if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
			AVVideoCtrl avVideoCtrl = QavsdkControl.getInstance()
					.getAVContext().getVideoCtrl();
			videoqos = avVideoCtrl.getQualityTips();
		}
		return videoqos;
	}

	public String getQualityTips() {
		String totalqos = "";
		String audioqos = "";
		String videoqos = "";
		String roomqos = "";
		if (QavsdkControl.getInstance() != null) {
			audioqos = getAudioQualityTips();
			videoqos = getVideoQualityTips();
			if (getAvRoomMulti() != null) {
				roomqos = getAvRoomMulti().getQualityTips();
			}
		}
		// If any part is null, the result is "". Otherwise the parts are joined in audio, video,
		// room order, so "A" + "V" + "" gives "AV" when no room is set.
		if (audioqos != null && videoqos != null && roomqos != null) {
			totalqos = audioqos + videoqos + roomqos;
		}

		return totalqos;
	}

	
	/**
	 * Slide callbacks handed to the UI layer through setSlideListener.
	 */
	public static interface onSlideListener{
		void onSlideUp();
		void onSlideDown();
	}
}
