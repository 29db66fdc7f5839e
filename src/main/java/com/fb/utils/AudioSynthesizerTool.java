/*
 * Wraps the speech SDK's text-to-speech synthesizer behind a lazily created shared instance.
 * excute reapplies every synthesis parameter for the requested voice and then speaks the text,
 * passing the start and completion events to one AudioSynthesizeInterface. onDestory stops and
 * destroys the synthesizer and clears the shared slot, so the next getInsatance builds a new one.
 */
package com.fb.utils;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class AudioSynthesizerTool {
	static AudioSynthesizerTool audioSynthesizerTool;
	/**
	 * Assigned only here and never changed, so setParam always takes its cloud branch.
	 */
	private String mERngineType = SpeechConstant.TYPE_CLOUD;
	/**
	 * Voice names that callers pass as the type argument of excute.
	 */
	public static String voicerEn = "catherine";
	public static String voicerZh = "xiaoyan";
	private Context mContext;
	private SpeechSynthesizer synthesizer;
	private AudioSynthesizeInterface synInterface;

	public interface AudioSynthesizeInterface {
		void onSpeakBegin();

		void onCompleted(SpeechError info);

	};

	/**
	 * Creates the instance only on the first call; later calls ignore their context argument.
	 */
	public static AudioSynthesizerTool getInsatance(Context context) {
		if (audioSynthesizerTool == null) {
			audioSynthesizerTool = new AudioSynthesizerTool(context);
		}
		return audioSynthesizerTool;
	}

	public AudioSynthesizerTool(Context context) {
		this.mContext = context;
		synthesizer = SpeechSynthesizer.createSynthesizer(context,
				mTtsInitListener);
		// The default voice is the same string as voicerZh.
		setParam("xiaoyan");
	}

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
		}
	};

	private void setParam(String mVoicer) {
		// 清空参数
		synthesizer.setParameter(SpeechConstant.PARAMS, null);
		// 根据合成引擎设置相应参数
		if (mERngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			synthesizer.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_CLOUD);
			// 设置在线合成发音人
			synthesizer.setParameter(SpeechConstant.VOICE_NAME, mVoicer);
			// 设置合成语速
			synthesizer.setParameter(SpeechConstant.SPEED, "50");
			// 设置合成音调
			synthesizer.setParameter(SpeechConstant.PITCH, "50");
			// 设置合成音量
			synthesizer.setParameter(SpeechConstant.VOLUME, "50");
		} else {
			synthesizer.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_LOCAL);
			synthesizer.setParameter(SpeechConstant.VOICE_NAME, "");
		}
		// 设置播放器音频流类型
		synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");
		// 设置播放合成音频打断音乐播放
		synthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

		// 设置音频格式及保存路径
		synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
		// Every synthesis uses this same fixed pcm file path.
		synthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH,FileUtils.getRootPath()+"/freebao/lataudio/lat.pcm");
	}

	private SynthesizerListener synthListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			if (synInterface != null) {
				synInterface.onSpeakBegin();
			}
		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {

		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError error) {

			// The error reaches the listener exactly as given, null included; only a non-null
			// error is logged.
			if (synInterface != null) {
				synInterface.onCompleted(error);
			}

			if (error != null) {
				LogUtil.logI("--onCompleted--" + error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
			if (SpeechEvent.EVENT_SESSION_ID == eventType) {
				String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
			}
		}
	};

	/**
	 * 
	 * @param text
	 *            合成的文本
	 * @param type
	 *            发音人
	 */
	public void excute(String text, String type) {
		// setParam runs on every call, so a new voice takes effect on this very utterance.
		setParam(type);
		synthesizer.startSpeaking(text, synthListener);
	}

	public void stopSpedking() {
		// Stops only while speech is playing, so calling this when idle does nothing.
		if (synthesizer != null && synthesizer.isSpeaking()) {
			synthesizer.stopSpeaking();
		}
	}

	public void onDestory() {
		// The field is not set to null, so this object must not be used after onDestory;
		// getInsatance returns a new one.
		if (synthesizer != null) {
			synthesizer.stopSpeaking();
			synthesizer.destroy();
		}
		// The identity check stops an older instance from clearing a newer shared one.
		if (audioSynthesizerTool == this) {
			audioSynthesizerTool = null;
		}
	}
	
	public void setSynthListener(AudioSynthesizeInterface synthInterface) {
		this.synInterface = synthInterface;
	}
	
}
