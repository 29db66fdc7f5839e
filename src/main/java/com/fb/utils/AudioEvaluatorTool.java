/*
 * Wraps the speech SDK's pronunciation evaluator behind a lazily created shared instance that is
 * set up for English sentence reading. excute starts a session on the given text, and the SDK
 * callbacks go to a single AudioEvaluatorListener. Only the final result string is passed on;
 * partial results are dropped. onDestory releases the evaluator, and a later excute recreates it
 * with the same settings.
 */
package com.fb.utils;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechEvent;

public class AudioEvaluatorTool {
	/**
	 * Shared instance returned by getInsatance; it keeps the Context it was first created with.
	 */
	static AudioEvaluatorTool evaluatorTool;
	private SpeechEvaluator mIse;
	private Context mContext;
	private String mIseResult;
	AudioEvaluatorListener audioListener;

	public interface AudioEvaluatorListener {
		void onBeginOfSpeech();

		void onVolumeChanged(int volume);

		void onError(SpeechError error);

		void onResult(String results);
	};

	/**
	 * Creates the instance only on the first call; later calls ignore their context argument.
	 */
	public static AudioEvaluatorTool getInsatance(Context context) {
		if (evaluatorTool == null) {
			evaluatorTool = new AudioEvaluatorTool(context);
		}
		return evaluatorTool;
	}

	public AudioEvaluatorTool(Context mContext) {
		this.mContext = mContext;
		mIse = SpeechEvaluator.createEvaluator(mContext, null);
		setParam("en_us", "-1");
	}

	private void setParam(String language, String speechTimeout) {
		// Clearing PARAMS first drops any earlier settings, so only the values set below apply.
		mIse.setParameter(SpeechConstant.PARAMS, null);
		// 设置多语言评测
		mIse.setParameter(SpeechConstant.LANGUAGE, language);
		// 设置评测题型
		mIse.setParameter(SpeechConstant.ISE_CATEGORY, "read_sentence");
		// 设置文本编码
		mIse.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
		// 设置前端点
		mIse.setParameter(SpeechConstant.VAD_BOS, "10000");
		// 设置尾端点
		mIse.setParameter(SpeechConstant.VAD_EOS, "5000");
		// 设置等待录音的时间
		mIse.setParameter(SpeechConstant.KEY_SPEECH_TIMEOUT, speechTimeout);
		// 设置结果等级
		mIse.setParameter(SpeechConstant.RESULT_LEVEL, "complete");
		mIse.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// 设置录音保存路径
		mIse.setParameter(SpeechConstant.ISE_AUDIO_PATH,FileUtils.getRootPath()+"/freebao/lataudio/" + "/ise.wav");
		/**
		 * 该参数用于设置是否对测评语音进行后端点检测，即结束录音时刻是否由后端点控制。默认为后端点。 1:前端点
		 * 0:后端点，用户控制录音时长，超过评测要求会增大拒识率
		 */
		mIse.setParameter(SpeechConstant.ISE_PLEV, "0");
	}
	
	private EvaluatorListener mEvallistener = new EvaluatorListener() {

		@Override
		public void onVolumeChanged(int i, byte[] bytes) {
			if(AudioEvaluatorTool.this.audioListener != null){
				audioListener.onVolumeChanged(i);
			}
		}

		@Override
		public void onBeginOfSpeech() {
			if(audioListener != null){
				audioListener.onBeginOfSpeech();
			}
		}

		@Override
		public void onEndOfSpeech() {

		}

		@Override
		public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
			// Only the last callback is handled; the builder holds just that one string, which is
			// also kept in mIseResult.
			if (isLast) {
				StringBuilder builder = new StringBuilder();
				String result = evaluatorResult.getResultString();
				builder.append(result);
				mIseResult = builder.toString();
				if(audioListener != null){
					audioListener.onResult(mIseResult);
				}
			}

		}

		@Override
		public void onError(SpeechError speechError) {
			if (speechError != null) {
				if (audioListener != null) {
					audioListener.onError(speechError);
				}
			}

		}

		@Override
		public void onEvent(int i, int i1, int i2, Bundle bundle) {
			if (SpeechEvent.EVENT_SESSION_ID == i) {
				String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
			}
		}
	};
	public void excute(String text){
		// Empty text returns at once, with no session started and no listener call.
		if(FuncUtil.isStringEmpty(text)){
			return;
		}
		// Rebuilds the evaluator after onDestory has set it to null, using the same English
		// defaults as the constructor.
		if(mIse == null){
			mIse = SpeechEvaluator.createEvaluator(mContext, null);
			setParam("en_us", "-1");
		}
	    mIse.startEvaluating(text, null, mEvallistener);
	}
	
	public void stopEvaluating(){
		// Stops only while a session is running, so calling this when idle does nothing.
		if(mIse != null && mIse.isEvaluating()){
			mIse.stopEvaluating();
		}
	}
	
	public void onDestory(){
		if (null != mIse) {
			// Setting mIse to null after destroy is what makes the next excute create a new
			// evaluator.
			mIse.setParameter(SpeechConstant.PARAMS, null);
			mIse.destroy();
			mIse = null;
		}
	}
	
	public void setAudioListener(AudioEvaluatorListener listener){
		this.audioListener = listener;
	}
}
