/*
 * Queues audio-file recognition requests and runs them one at a time through the speech
 * recognition client, and also offers a live listening mode that records what the client hears
 * into a WAV file. startRecognize adds a RecognizeEntity and posts OPTION_START. The handler then
 * starts the engine, a feeder thread and a timeout, and the listener callbacks post OPTION_UPDATE
 * and OPTION_END back to it. The timer posts OPTION_CANCEL when no progress arrives in time. The
 * queue, isBusy, the timer task, randomAccessWriter and useDftAudio are state shared between the
 * handler, the listener and the public methods.
 */
package com.fb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.fb.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BaiduVoiceRecognition{
    public static final String TAG = "BaiduVoiceRecognition";
	Context mContext;
   
    private VoiceRecognitionClient mASREngine;
    
    private MyVoiceRecogListener mListener = new MyVoiceRecogListener();
    
    private boolean isRecognition = false;
    private final static int POWER_UPDATE_INTERVAL = 100;
	private AudioFileThread mAudioRecordThread;
	RandomAccessFile randomAccessWriter = null;
	FileOutputStream outStream;
	/**
	 * The head of the queue is the request in progress; it is only peeked while running and is
	 * removed on OPTION_END or when the engine fails to start.
	 */
	Queue<RecognizeEntity> queue = new ConcurrentLinkedQueue<RecognizeEntity>();
	
	/**
	 * Set only when OPTION_START starts the engine and cleared on OPTION_END or a failed start;
	 * OPTION_UPDATE, OPTION_CANCEL and OPTION_END do nothing while it is false.
	 */
	boolean isBusy = false;
	
	
	/**
	 * Timeouts in milliseconds: FIRST_TIME waits for the first partial result and SECOND_TIME
	 * after each later one; on expiry the timer posts OPTION_CANCEL.
	 */
	static final int FIRST_TIME   = 10000;
	static final int SECOND_TIME  = 5000;
	

	
	public class RecognizeEntity{
		 public String voicePath;
		 public String message = "";
		 public OnRecognizeFinishListener lsner;
		 public boolean useDftAudio;
	
		 public RecognizeEntity(String _path,OnRecognizeFinishListener _lsner){
			 voicePath = _path;
			 lsner = _lsner;
		 }
	}
	
	
	public interface OnRecognizeFinishListener{
		void onSuccess(String msg);
		void onFailed(String msg);
		void onStatusChange(int status);
	}
	
	
	final int OPTION_START = 0;
	final int OPTION_END = 1;
	final int OPTION_UPDATE = 2;
	final int OPTION_CANCEL = 3;
	
	
	
	/**
	 * All queue-head and isBusy transitions happen inside this handler, so they run one message at
	 * a time on the handler's looper thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case OPTION_START:{
					Log.e(TAG,"OPTION_START msg="+msg.obj+",isBusy="+isBusy);
					 // A start that arrives while busy is dropped; OPTION_END posts a new
					 // OPTION_START, so the next queued entry is picked up then.
					 if(!isBusy){
						if(queue.size() > 0){
							 isBusy = true;
							 RecognizeEntity entity = queue.peek();
						    VoiceRecognitionConfig config = new VoiceRecognitionConfig(); 
						    config.setProp(20000);
						    config.setLanguage(FuncUtil.isAppSystemCn(mContext)?"cmn-hans-CN":"en-GB");
						    config.enableVoicePower(false);
						    // The engine is not told to use its default audio source; audio for
						    // queued requests reaches it through feedAudioBuffer calls made by
						    // AudioFileThread.
						    config.setUseDefaultAudioSource(false);
						    config.setSampleRate(8000);
							int code = mASREngine.startVoiceRecognition(mListener, config);
							if(code != 0){
								if(entity.lsner != null){
									entity.lsner.onFailed("startVoiceRecognition failed:"+code);
								}
								// drop the failed request so the queue keeps moving
								queue.poll();
								isBusy = false;
								handler.sendEmptyMessage(OPTION_START);
								break;
							}
							mAudioRecordThread = new AudioFileThread(entity.voicePath);
							mAudioRecordThread.start();
							// The timer is armed only after the feeder thread is running.
							updateTimer(FIRST_TIME);
						}
					}
				 }break;
				 
				 case OPTION_UPDATE:{
					 Log.e(TAG,"OPTION_UPDATE msg="+msg.obj+",isBusy="+isBusy);
					 if(isBusy){
						 // Each partial result pushes the deadline out, so a request times out
						 // only after SECOND_TIME ms pass with no new partial result.
						 updateTimer(SECOND_TIME);
						RecognizeEntity entity = queue.peek();
						String result = (String)msg.obj;
						if(!FuncUtil.isStringEmpty(result)){
							// An empty partial result leaves the earlier text in place, so message
							// holds the latest non-empty text.
							entity.message = result;
						}
					}
				}break;
				 
				 case OPTION_CANCEL:{
					 Log.e(TAG,"OPTION_CANCEL msg="+msg.obj+",isBusy="+isBusy);
					 if(isBusy){
						// After stopping the feed and the engine, the request is completed through
						// OPTION_END with no result, so the listener receives the last partial
						// text.
						stopRecordThread();
						mASREngine.stopVoiceRecognition();
						handler.sendEmptyMessage(OPTION_END);
					}
				}break;
				
				 case OPTION_END:{
					 Log.e(TAG,"OPTION_END msg="+msg.obj+",isBusy="+isBusy);
					 if(isBusy){
						cancelTimer();
						// The entry is removed here, and onSuccess is called even if no text was
						// recognised, in which case message is still "".
						RecognizeEntity entity = queue.poll();
						String result = (String)msg.obj;
						if(!FuncUtil.isStringEmpty(result)){
							entity.message = result;
						}
						if(entity.lsner != null){
							entity.lsner.onSuccess(entity.message);
						}
						isBusy = false;
						handler.sendEmptyMessage(OPTION_START);
					}
				}break;

			}
		};
	};
	
	
	Timer timer = new Timer();
	TimerTask timerTask = null;

	/**
	 * Any pending task is cancelled first, so at most one deadline is pending; the task only posts
	 * a message, which keeps state changes on the handler thread.
	 */
	private void updateTimer(int stap) {
		cancelTimer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				Log.d(TAG, "time is up");
				handler.sendEmptyMessage(OPTION_CANCEL);
			}
		};
		timer.schedule(timerTask, stap);
	}
	
	private void cancelTimer(){
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	 static BaiduVoiceRecognition bdVoiceRecong = null;
	 /**
	  * Lazily created and unsynchronised; the context passed on the first call is the one kept.
	  */
	 public static BaiduVoiceRecognition getInstance(Context context){
		 if(bdVoiceRecong == null){
			 bdVoiceRecong = new BaiduVoiceRecognition(context);
		 }
		 return bdVoiceRecong;
	 }
	 
	 
	 private BaiduVoiceRecognition(Context context) {
		 init(context);
    }
    
    private void init(Context context) {
    	mContext = context;
		mASREngine = VoiceRecognitionClient.getInstance(context);
		mASREngine.setTokenApis("YOUR_API_KEY", "YOUR_SECRET_KEY");
		mHandler = new Handler();
	}
	
	/**
	 * Only enqueues and posts a message; the engine is started later on the handler thread.
	 */
	public synchronized void startRecognize(String voicePath, OnRecognizeFinishListener lsner) {
		RecognizeEntity entity =  new RecognizeEntity(voicePath,lsner);
		queue.add(entity);
		handler.sendEmptyMessage(OPTION_START);
	}
    
    private Handler mHandler;
	 
    private void stopRecordThread(){
    	if (mAudioRecordThread != null) {
    		mAudioRecordThread.exit();
    		mAudioRecordThread = null;
    	}
    }
	 

	/**
	 * Reacts only to status codes 4, 5, 10 and 11 and ignores all others.
	 */
	class MyVoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {


		public void onClientStatusChange(int status, Object obj) {
			Log.d(TAG, "onClientStatusChange="+status+",hex="+Integer.toHexString(status));
			switch (status) {
				case 4:
					stopRecordThread();
					break;
					
				case 5: {
					
					stopRecordThread();
					
					// Finishes any live-mode WAV file and clears useDftAudio so later audio
					// callbacks are not written, then hands the final text to OPTION_END.
					finishFile();
					useDftAudio = false;
					String result = updateRecognitionResult(obj);
					Message msg = handler.obtainMessage(OPTION_END, result);
					handler.sendMessage(msg);
				}break;

				case 10: {
					String result = updateRecognitionResult(obj);
					Message msg = handler.obtainMessage(OPTION_UPDATE, result);
					handler.sendMessage(msg);
				}break;

				case 11:
					// Audio bytes are appended only in live mode while a file is open; obj is cast
					// to byte[].
					if(useDftAudio && randomAccessWriter != null){
						Log.e(TAG,"save audio data");
						writeFile((byte[])obj);
					}
					break;

				default:
						break;
			}
		}


		/**
		 * Errors go through OPTION_END with no text, so a queued request reports onSuccess with
		 * its last partial text rather than onFailed.
		 */
		public void onError(int errorType, int errorCode) {
			String errMsg = "onError  errorType="+errorType+",errorType="+errorCode;
			Log.e(TAG, errMsg);
			stopRecordThread();
			finishFile();
			useDftAudio = false;
			handler.sendEmptyMessage(OPTION_END);
		}


		public void onNetworkStatusChange(int status, Object obj) {

		}
	}


	/**
	 * A list of candidate lists yields the first candidate's word from each non-empty inner list,
	 * joined together; for example [[a, b], [], [c]] gives the words of a and c. Any other
	 * non-empty list yields its first element's toString, and anything else yields "".
	 */
	private String updateRecognitionResult(Object obj) {
		String result = "";
		if (obj != null && obj instanceof List<?>) {
			List<?> results = (List<?>) obj;
			if (results.size() > 0) {
				if (results.get(0) instanceof List<?>) {
					List<List<Candidate>> sentences = (List<List<Candidate>>) obj;
					StringBuffer sb = new StringBuffer();
					for (List<Candidate> candidates : sentences) {
						if (candidates != null && candidates.size() > 0) {
							sb.append(candidates.get(0).getWord());
						}
					}
					result = sb.toString();
				} else {
					result = results.get(0).toString();
				}
			}
		}
		
		Log.d(TAG, "updateRecognitionResult===" + result);
		return result;
	}
	
	
	
	/**
	 * Same extraction as updateRecognitionResult, without logging.
	 */
	private String getResult(Object obj) {
		String result = "";
		if (obj != null && obj instanceof List<?>) {
			List<?> results = (List<?>) obj;
			if (results.size() > 0) {
				if (results.get(0) instanceof List<?>) {
					List<List<Candidate>> sentences = (List<List<Candidate>>) obj;
					StringBuffer sb = new StringBuffer();
					for (List<Candidate> candidates : sentences) {
						if (candidates != null && candidates.size() > 0) {
							sb.append(candidates.get(0).getWord());
						}
					}
					result = sb.toString();
				} else {
					result = results.get(0).toString();
				}
			}
		}
		return result;
	}

	
	public boolean onStopListening() {
		Log.e(TAG, "onStopListening");
		mASREngine.speakFinish();
		return true;
	}

	boolean useDftAudio = false;
	String voicePath;
	/**
	 * Live mode: it opens a WAV file at _path and lets the engine use its default audio source,
	 * and status 11 callbacks append the raw bytes to the file. It returns false if the file could
	 * not be opened or the engine did not start, and it does not touch the queue or isBusy.
	 */
	public boolean onStartListening(String _path) {
		Log.e(TAG, "onStartListening,path="+_path);
		useDftAudio = true;
		voicePath = _path;
	   	openFile(_path);
	   	if (randomAccessWriter == null) {
	   		useDftAudio = false;
	   		return false;
	   	}
	   	VoiceRecognitionConfig config = new VoiceRecognitionConfig(); 
	   	config.setProp(20000);
	   	config.setLanguage(FuncUtil.isAppSystemCn(mContext)?"cmn-hans-CN":"en-GB");
	   	config.enableVoicePower(false);
	   	config.setUseDefaultAudioSource(useDftAudio);
		
        config.setSampleRate(8000);
        config.enableBeginSoundEffect(R.raw.fb_refresh);
        config.enableEndSoundEffect(R.raw.fb_refresh);
        config.setSampleRate(8000);
        
		int code = mASREngine.startVoiceRecognition(mListener, config);
		return code == 0 ? true : false;
	}
	
	/**
	 * Stops the engine, then patches the WAV header sizes and closes the file.
	 */
	public boolean onCancel() {
		Log.e(TAG, "onCancel");
		mASREngine.stopVoiceRecognition();
		finishFile();
		useDftAudio = false;
		return true;
	}

	/**
	 * WAV format fields: mono, 8000 Hz, 16-bit, so the byte rate is 8000*16*1/8 = 16000 and the
	 * block align is 2.
	 */
	short nChannels = 1;
	int sRate = 8000;
	short bSamples = 16;
	private void openFile(String voicePath) {
		finishFile();
		try {
			// Writes a 44-byte header with zero placeholders for the RIFF and data sizes, which
			// finishFile patches later. Multi-byte fields are byte-reversed because
			// RandomAccessFile writes big-endian and WAV is little-endian.
			randomAccessWriter = new RandomAccessFile(voicePath, "rw");
			randomAccessWriter.setLength(0);
			randomAccessWriter.writeBytes("RIFF");
			randomAccessWriter.writeInt(0);
			randomAccessWriter.writeBytes("WAVE");
			randomAccessWriter.writeBytes("fmt ");
			randomAccessWriter.writeInt(Integer.reverseBytes(16));
			randomAccessWriter.writeShort(Short.reverseBytes((short) 1));
			randomAccessWriter.writeShort(Short.reverseBytes(nChannels));
			randomAccessWriter.writeInt(Integer.reverseBytes(sRate));
			randomAccessWriter.writeInt(Integer.reverseBytes(sRate * bSamples
					* nChannels / 8));
			randomAccessWriter.writeShort(Short
					.reverseBytes((short) (nChannels * bSamples / 8)));
			randomAccessWriter.writeShort(Short.reverseBytes(bSamples));
			randomAccessWriter.writeBytes("data");
			randomAccessWriter.writeInt(0);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// If the constructor throws FileNotFoundException, randomAccessWriter stays null,
			// because finishFile already cleared it; onStartListening checks for that.
			closeFile();
		}
	}

	/**
	 * Assumes an open writer, and clears the field only if close succeeds.
	 */
	private void closeFile() {
		try {
			randomAccessWriter.close();
			this.randomAccessWriter = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Patches offset 4 with length-8 and offset 40 with length-44. For example, a 16044-byte file
	 * gives a RIFF size of 16036 and a data size of 16000, which is one second at 16000 B/s.
	 */
	private void finishFile() {
		if (randomAccessWriter == null) {
			return;
		}
		try {
			long len = randomAccessWriter.length();
			randomAccessWriter.seek(4);
			randomAccessWriter.writeInt(Integer.reverseBytes((int) (len - 8)));
			randomAccessWriter.seek(40);
			randomAccessWriter.writeInt(Integer.reverseBytes((int) (len - 44)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		closeFile();
	}

	/**
	 * Appends at the current position, which is the end of the file after the header writes.
	 */
	private void writeFile(byte[] buffer) {
		try {
			randomAccessWriter.write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Feeds the file to the engine in 1024-byte chunks. After end of file it feeds zeroed
	 * 1024-byte blocks each loop until exit() sets the volatile mStop, which another thread sets.
	 */
	class AudioFileThread extends Thread{
		private String mFilePath = "8_8.10.39.54.pcm";

		public AudioFileThread(String filePath) {
			this.mFilePath = filePath;
		}

		private volatile boolean mStop = false;

		public void exit() {
			mStop = true;
		}
		@Override
		public void run() {
			Log.d(TAG, " audio thread start mFilePath " + mFilePath);
			// If the file cannot be opened, the thread ends without feeding anything and the
			// timeout later cancels the request.
			InputStream in = null;
			try {
				in = new FileInputStream(mFilePath);
			} catch (IOException e) {
				Log.e(TAG, " e is " + e);
				return;
			}
			byte[] buffer = new byte[1024];
			int byteread = 0;
			while (!mStop) {
				try {
					byteread = in.read(buffer);
					Log.d(TAG, " byteread: " + byteread);
					if (byteread != -1) {
						mASREngine.feedAudioBuffer(buffer, 0, byteread);
					} else {
						// file exhausted: keep feeding silence until stopped
						for (int i = 0; !mStop && i < 1024; i++)
							buffer[i] = (byte) 0;
						mASREngine.feedAudioBuffer(buffer, 0, 1024);
					}
				} catch (IOException e) {
					// A failed read is logged and the loop retries until stopped.
					Log.e(TAG, " e is " + e);
					continue;
				}
			}
			
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, " e is " + e);
				}
			}
			Log.d(TAG, " audio thread exit");
		}

	}
}
