/*
 * Wraps the speech SDK's dictation recognizer behind a lazily created shared instance. execute
 * resets the status flags and starts listening. Each partial JSON result is parsed into text and
 * stored under its "sn" field; on the last result the pieces are joined, stored in mResult and
 * passed to the finish listener. Errors end the session with an empty string. Parameters default
 * to cloud Mandarin with punctuation. refreshParam can switch to English or to external audio,
 * which callers then feed through writeData and end with stopRecognize.
 */
package com.fb.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fb.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("UseSparseArrays")
public class AudioRecognitionTool {
	private static AudioRecognitionTool mRecognitonTool;
	private Context mContext;
	// 语音识别对象
	private SpeechRecognizer mIat;
	private int ret;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults;
	private final String TAG = "freebao";
/***************************参数设置**********************************************/
	// 引擎类型
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	// 语音输入超时时间（ms）
	private String RECOGNITION_VADBOS = "4000";
	// 后端点静音检测时间（ms）
	private String RECOGNITION_VADEOS = "3000";
	// 是否有标点符号
	private String RECOGNITION_PUNC = "1";
	// 是否开启动态修正
	private String RECOGNITION_DWA = "0";
	/****************************语音录制设置************************************************/
	private String AUDIO_FORMAT = "wav";
	private String mResult;
	/**
	 * Last volume reported by the SDK, read through getmVolume.
	 */
	private int mvolume =0 ;
	private boolean isCancel;
	/**
	 * execute resets this to false; only setRecordFinished changes it.
	 */
	private boolean recordFinished = false;
	/**
	 * execute sets this to false; it becomes true on the last result or on an error.
	 */
	private boolean recognizeFinished = false;
	private OnRecognizeFinishListener mRecognizeFinishListener;
	private OnRecognizeVolumechangeListner mRecognizeVolumechangeListner;

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				Log.d(TAG, "听写失败,错误码：" + code);
			}
		}
	};
	/**
	 * 识别监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onError(SpeechError error) {
			Log.d(TAG, "听写失败,错误码：" + error.getErrorCode());
			setRecognizeFinished(true);
			// An error still notifies the finish listener, with an empty string. The listener must
			// be set before listening, because it is called without a null check.
			mRecognizeFinishListener.onFinish("");
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Every partial result is parsed and cached before isLast is checked, so the last
			// piece is included in the join.
			getResult(results);
			// 是否解析完成
			if (isLast) {
				StringBuffer resultBuffer = new StringBuffer();
				// Joins in sn order. For example, entries "Hello" under sn 1 and " world" under sn
				// 2 give "Hello world".
				for (String key : mIatResults.keySet()) {
					resultBuffer.append(mIatResults.get(key));
				}
				mResult = resultBuffer.toString();
				setRecognizeFinished(true);
				mRecognizeFinishListener.onFinish(mResult);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] arg1) {
			mvolume = volume;
			// Called without a null check, so the volume listener must also be set before
			// listening.
			mRecognizeVolumechangeListner.onVolumeChange(volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
		}
	};

	@SuppressLint("UseSparseArrays")
	public AudioRecognitionTool(Context context) {
		this.mContext = context;
		// 创建SpeechRecognizer,参数：（上下文，初始化监听器）
		this.mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
		// 创建用于存储解析结果json数据的Map
		mIatResults = new LinkedHashMap<String, String>();
		//设置参数
		setParam();
	}

	/**
	 * Creates the instance lazily; after realse clears the slot, the next call builds a new
	 * recognizer.
	 */
	public static AudioRecognitionTool getInstance(Context context) {
		if (mRecognitonTool == null) {
			mRecognitonTool = new AudioRecognitionTool(context);
		}
		return mRecognitonTool;
	}

	public void execute() {
		setCancel(false);
		setRecognizeFinished(false);
		setRecordFinished(false);
		if (null != mIat) {
			if (null != mRecognizerListener) {
				ret = mIat.startListening(mRecognizerListener);
				// If the start fails, only a toast appears: recognizeFinished stays false and the
				// finish listener is not called.
				if (ret != ErrorCode.SUCCESS) {
					Log.d(TAG, "听写失败,错误码：" + ret);
					showToast(R.string.voice_recognize_failed);
				}
			}
		}
	}
    
    /**
     * After this, getInstance creates a new instance with a new recognizer.
     */
    public void realse(){
    	// mIat is destroyed but still referenced, so this object must not be used again after
    	// realse.
    	this.mIat.cancel();
    	this.mIat.destroy();
    	// The identity check stops a release of an older instance from clearing a newer shared
    	// one.
    	if (mRecognitonTool == this) {
    		mRecognitonTool = null;
    	}
    }
    
    public void clearResultCache() {
    	mIatResults.clear();
    	mResult = null;
    }
	
	public OnRecognizeFinishListener getmRecognizeFinishListener() {
		return mRecognizeFinishListener;
	}

	public void setmRecognizeFinishListener(
			OnRecognizeFinishListener mRecognizeFinishListener) {
		this.mRecognizeFinishListener = mRecognizeFinishListener;
	}

	public interface OnRecognizeFinishListener {
		void onFinish(String result);
	}
	
	public interface OnRecognizeVolumechangeListner {
		void onVolumeChange(int volume);
	}

	public void setmRecognizerVolumechangeListener(
			OnRecognizeVolumechangeListner mRecognizerListener) {
		this.mRecognizeVolumechangeListner = mRecognizerListener;
	}

	/**
	 * 解析并缓存听写结果。
	 * 
	 * @param results
	 */
	private void getResult(RecognizerResult results) {
		// Text and sn come from the same JSON. If it cannot be parsed, sn stays null and the empty
		// text is stored under a null key, which LinkedHashMap allows.
		String text = parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIatResults.put(sn, text);
	}

	/**
	 * Joins the first candidate "w" of each "cw" entry in "ws". For example,
	 * {"ws":[{"cw":[{"w":"Hi"}]},{"cw":[{"w":"there"}]}]} gives "Hithere". On a parse error it
	 * returns whatever was appended before the failure.
	 */
	public String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 转写结果词，默认使用第一个结果
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}

	/**
	 * 刷新参数设置
	 */
	public void refreshParam(boolean isChinese ,boolean isSetDataSource){
		setParam(isChinese,isSetDataSource);
	}
	
	public void setParam() {
		setParam(true,false);
	}
	
	/**
	 * Every call clears all parameters first, so each flag must be passed again; a call with
	 * isSetDataSource false drops any external audio source.
	 */
	public void setParam(boolean isChinese,boolean isSetDataSource) {
		if (this.mIat != null) {
			// 清空参数
			mIat.setParameter(SpeechConstant.PARAMS, null);
			// 设置听写引擎
			mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
			// 设置返回结果格式
			mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

			// With isChinese false, no accent is set; the earlier mandarin accent was removed by
			// the reset above.
			if (isChinese) {
				// 设置语言
				mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
				// 设置语言区域
				mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
			}else{
				// 设置语言
				mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
			}
			
			if(isSetDataSource){
				// 设置音频来源为外部数据
				mIat.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
			}
			// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			mIat.setParameter(SpeechConstant.VAD_BOS, RECOGNITION_VADBOS);
			// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
			mIat.setParameter(SpeechConstant.VAD_EOS, RECOGNITION_VADEOS);
			// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
			mIat.setParameter(SpeechConstant.ASR_PTT, RECOGNITION_PUNC);
			// 设置音频格式
			mIat.setParameter(SpeechConstant.AUDIO_FORMAT, AUDIO_FORMAT);
			// 设置采样率
			mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
			// 存储路径
			mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,FileUtils.getRootPath()+"/freebao/lataudio/lat.wav");
			mIat.setParameter(SpeechConstant.ASR_DWA, RECOGNITION_DWA);
		}
	}

	private void showToast(int resId) {
		Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT)
				.show();
	}

	private void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public String getmResult() {
		return mResult;
	}

	public int getmVolume() {
		return mvolume;
	}
	
	public void setmResult(String mResult) {
		this.mResult = mResult;
	}

	public boolean isRecordFinished() {
		return recordFinished;
	}

	public void setRecordFinished(boolean recordFinished) {
		this.recordFinished = recordFinished;
	}

	public boolean isRecognizeFinished() {
		return recognizeFinished;
	}

	public void setRecognizeFinished(boolean recognizeFinished) {
		this.recognizeFinished = recognizeFinished;
	}
	
	/**
	 * Feeds audio to the recognizer; it only applies when the external audio source has been set
	 * through refreshParam or setDateSource.
	 */
	public void writeData(byte[] buffer , int offset, int length){
		this.mIat.writeAudio(buffer, offset, length);
	}
	
	public void stopRecognize(){
		this.mIat.stopListening(); 
	}
	
	/**
	 * Sets only the audio source and keeps the other parameters, unlike setParam, which resets
	 * them all first.
	 */
	public void setDateSource(){
		this.mIat.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
	}
	
}
