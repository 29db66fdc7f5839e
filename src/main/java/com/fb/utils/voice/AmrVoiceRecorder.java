/*
 * Records 8 kHz mono 16-bit PCM from the microphone and passes it to an AMR encoder thread, and
 * optionally to a speech recognizer. The constructor sizes the buffers and creates the
 * AudioRecord. prepare opens the output file and writes the AMR header. start reads once, then
 * launches the VoiceEncoderThread and a reading thread that posts each chunk to the encoder's
 * handler. stop halts the recorder and recognizer, stops the threads and closes the file. The
 * State field enforces this order: prepare, start and stop each check for the expected state and
 * move to ERROR when called out of turn. getNoiseLevel derives a display level from the most
 * recently read buffer.
 */
package com.fb.utils.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.audio.amr.AmrEngine;
import com.audio.webrtc.WebRTCEngine;
import com.fb.R;
import com.fb.listener.IGetVoiceRemoteUrlListener;
import com.fb.utils.AudioRecognitionTool;
import com.fb.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AmrVoiceRecorder {
	public static final String TAG = "freebao";
    private String result;
    AudioRecognitionTool mAudioRecognition;
	public static final boolean RECORDING_UNCOMPRESSED = true;
	public static final boolean RECORDING_COMPRESSED = false;
	private OnResultListner mOnResultListner;

	/**
	 * Checked in release; while it is true, releasing a READY recorder closes and deletes the
	 * output file.
	 */
	private boolean rUncompressed = RECORDING_UNCOMPRESSED;

	// I/O file to save recording
	private RandomAccessFile amrWriter;
	
	VoiceEncoderThread mEncoderThread;
	
	private int aSource;
	private int sRate;
	private int aFormat;
	private short nChannels;
	private short bSamples;
	private int framePeriod;
	private int bufferSize;
	
    private int payloadSize;
	
    private short[] pcmBuffer;
    private byte[] buffer;
    private int r;
	
    public static final int SAMPLE_RATE = 8000;
    
    public AudioRecord audioRecorder = null;
	private String filePath = null;
	private State state = null;
	
	String AMR_HEADER =  "#!AMR\n";
	
	// AMR encoder output frame size
    private int frameSize = 160;

	int pcmLen = 0;

	private static final int TIMER_INTERVAL = 120;
	/**
	 * INITIALIZING after construction, READY after prepare, RECORDING after start, STOPPED after a
	 * clean stop; ERROR after a failure or an out-of-order prepare, start or stop.
	 */
	public enum State {INITIALIZING, READY, RECORDING, ERROR, STOPPED};

    VoiceSenderThread voiceSenderThread;
    
    boolean mDirectSend = false;	//是否直接发送给对方,默认false
    
    Context mContext;
    
    IGetVoiceRemoteUrlListener mIGetVoiceRemoteUrlListener;
    
    /**
     * Builds a new recorder on every call. The listener moves ahead of the two flags in the
     * constructor's argument order.
     */
    public static AmrVoiceRecorder getInstanse(Context context, String path,boolean directSend,boolean voiceInput,IGetVoiceRemoteUrlListener listener) {
    	return new AmrVoiceRecorder(context,path,listener,directSend,voiceInput);
    }

    boolean misVoiceInput;

	public AmrVoiceRecorder(Context context, String path,IGetVoiceRemoteUrlListener listener,boolean directSend,boolean voiceInput) {
		mContext = context;
		filePath = path;
		mIGetVoiceRemoteUrlListener = listener;
		mDirectSend = directSend;
		misVoiceInput = voiceInput;
		try {
			bSamples = 16;
			nChannels = 1;
			aSource = MediaRecorder.AudioSource.MIC;
			sRate = SAMPLE_RATE;
			aFormat = AudioFormat.ENCODING_PCM_16BIT;

			// Samples per 120 ms period: 8000 * 120 / 1000 = 960. bufferSize is then 960 * 2 * 16
			// * 1 / 8 = 3840 bytes, two periods of 16-bit mono samples.
			framePeriod = sRate * TIMER_INTERVAL
					/ 1000;
			bufferSize = framePeriod * 2 * bSamples * nChannels
					/ 8;
			int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			LogUtil.log(TAG,"AudioRecord minBufferSize:"+minBufferSize+",bufferSize="+bufferSize);
			// If the platform minimum is, say, 4096 bytes, framePeriod becomes 4096 / 4 = 1024
			// samples, so the two-period ratio still holds.
			if ( bufferSize< minBufferSize) 
			{
			    bufferSize = minBufferSize;
			    framePeriod = minBufferSize / (2 * bSamples * nChannels / 8);
			    LogUtil.log(TAG, "Increasing buffer size to " + Integer.toString(bufferSize));
			}

			audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);

			LogUtil.log(TAG,"AudioRecord initialization sampleRate:"+SAMPLE_RATE+",state="+audioRecorder.getState());
			// On failure the catch releases the recorder and sets ERROR, and a later prepare then
			// refuses to run.
			if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new Exception("AudioRecord initialization failed");
			}
			init();
			// INITIALIZING is set only once the AudioRecord is ready and init has returned.
			state = State.INITIALIZING;
		} catch (Exception e) {
			if (e.getMessage() != null) {
				LogUtil.log(TAG, e.getMessage());
			} else {
				LogUtil.log(TAG,
						"Unknown error occured while initializing recording");
			}
			if(audioRecorder!=null){
				audioRecorder.release();
				audioRecorder = null;
			}
			state = State.ERROR;
		}
		
	}

	public State getState() {
		return state;
	}

	public void init() {
		if(misVoiceInput){
			mAudioRecognition = AudioRecognitionTool.getInstance(mContext);
            mAudioRecognition.refreshParam(true, true);
		}
	}
	
	/**
	 * The path can change only before prepare has opened the file.
	 */
	public void setOutputFile(String path) {
		try {
			if (state == State.INITIALIZING) {
				filePath = path;
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				LogUtil.log(TAG, e.getMessage());
			} else {
				LogUtil.log(TAG,
						"Unknown error occured while setting output path");
			}
			state = State.ERROR;
		}
	}

	public void prepare() {
		try {
			if (state == State.INITIALIZING) {
				if ((audioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
						& (filePath != null)) {
					amrWriter = new RandomAccessFile(filePath, "rw");
					// Six-byte AMR magic written at the start of the file.
					amrWriter.writeBytes(AMR_HEADER);

	                // One period of 16-bit samples, framePeriod * 2 bytes: 1920 bytes (120 ms) by
	                // default, half of the AudioRecord buffer.
	                buffer = new byte[framePeriod
									* bSamples / 8 * nChannels];
	                
					state = State.READY;
				} else {
						LogUtil.log(TAG,
								"prepare() method called on uninitialized recorder");
						state = State.ERROR;
				}
			} else {
				LogUtil.log(TAG, "prepare() method called on illegal state");
				release();
				state = State.ERROR;
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				LogUtil.log(TAG, e.getMessage());
			} else {
				LogUtil.log(TAG, "Unknown error occured in prepare()");
			}
			state = State.ERROR;
		}
	}

	private void writeWavHeader(RandomAccessFile out) {

		try {

			out.setLength(0); // Set file
			// length
			// to 0, to
			// prevent
			// unexpected
			// behavior
			// in case
			// the file
			// already
			// existed

			out.writeBytes("RIFF");
			out.writeInt(0); // Final file size not known yet, write 0
			out.writeBytes("WAVE");
			out.writeBytes("fmt ");
			out.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16
			// for PCM
			out.writeShort(Short.reverseBytes((short) 1)); // AudioFormat,
			// 1 for PCM
			out.writeShort(Short.reverseBytes(nChannels));// Number of
			// channels,
			// 1 for mono,
			// 2 for
			// stereo
			out.writeInt(Integer.reverseBytes(sRate)); // Sample rate
			out.writeInt(Integer.reverseBytes(sRate * bSamples * nChannels
					/ 8)); // Byte rate,
			// SampleRate*NumberOfChannels*BitsPerSample/8
			out.writeShort(Short.reverseBytes((short) (nChannels * bSamples / 8))); // Block
			// align,
			// NumberOfChannels*BitsPerSample/8
			out.writeShort(Short.reverseBytes(bSamples)); // Bits per
			// sample
			out.writeBytes("data");
			out.writeInt(0); // Data chunk
			// size not
			// known yet,
			// write 0

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	public void release() {
		// While recording, release delegates to stop, which closes and keeps the file. From READY
		// the file is closed and deleted because nothing was recorded. The AudioRecord is released
		// in every state.
		if (state == State.RECORDING) {
			stop();
		} else {
			if ((state == State.READY) & (rUncompressed)) {
				try {
					amrWriter.close();
				} catch (IOException e) {
					LogUtil.log(TAG,
							"I/O exception occured while closing output file");
				}
				(new File(filePath)).delete();
			}
		}
		if(audioRecorder!=null)
			audioRecorder.release();

	}

	
	public void start() {
		if (state == State.READY) {
			payloadSize = 0;
			
			// The recognizer is created here if init did not run, and its cached results are
			// cleared before each new session.
			if(misVoiceInput){
				if(mAudioRecognition==null)
				{
					mAudioRecognition = AudioRecognitionTool.getInstance(mContext);
		            mAudioRecognition.refreshParam(true, true);
				}
		    	mAudioRecognition.clearResultCache();
		    	mAudioRecognition.setmRecognizerVolumechangeListener(new AudioRecognitionTool.OnRecognizeVolumechangeListner() {
					
					@Override
					public void onVolumeChange(int value) {
				}
			});
		    	mAudioRecognition.setmRecognizeFinishListener(new AudioRecognitionTool.OnRecognizeFinishListener() {		
				@Override
				public void onFinish(String result) {
					AmrVoiceRecorder.this.result = result;
					// Called without a null check, so setmOnResultListner must be called before
					// start when voice input is on.
					mOnResultListner.onResultGet(result);
				}
			});
		    	mAudioRecognition.execute();
			}
            audioRecorder.startRecording();
            r = audioRecorder.read(buffer, 0, buffer.length);	//先读一次，startThreads启动后这里就读不到数据了
			startThreads();
			// RECORDING is set only after both threads are running.
			state = State.RECORDING;
		} else {
			LogUtil.log(TAG, "start() called on illegal state");
			state = State.ERROR;
		}
	}

	
	public void stop() {
		if (state == State.RECORDING) {
			// The recorder is stopped before the threads are stopped.
			audioRecorder.stop();
			if(misVoiceInput){
				if(mAudioRecognition!=null){
					mAudioRecognition.stopRecognize();
					mAudioRecognition.setRecordFinished(true);
					mAudioRecognition.setRecognizeFinished(true);
				}
			}
			stopThreads();
			
			try {
				// The file is closed after the threads stop. STOPPED is set only if the close
				// succeeds.
				amrWriter.close();
				state = State.STOPPED;
			} catch (IOException e) {
				LogUtil.log(TAG,
						"I/O exception occured while closing output file");
				state = State.ERROR;
			}
		} else {
			LogUtil.log(TAG, "stop() called on illegal state");
			state = State.ERROR;
		}
	}

	/**
	 * Milliseconds stopRecordThread waits for the reading loop to finish.
	 */
	public static final int STOP_DELAY = 200;
	boolean runRecordThread = true;
	/**
	 * Counted down once when the reading loop exits.
	 */
	CountDownLatch recordCoutDownLatch = null;
	private void startRecordThread(){
		recordCoutDownLatch = new CountDownLatch(1);
		runRecordThread = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(runRecordThread){
					int tempReadLen = audioRecorder.read(buffer, 0, buffer.length);
					// r and payloadSize track the last read length and the total bytes read since
					// start.
					r = tempReadLen;
	                if (tempReadLen > 0) {
	                    payloadSize += tempReadLen;

	                    // Each chunk is copied because buffer is overwritten by the next read
	                    // while the posted message may still be waiting.
	                    byte[] TempData = new byte[tempReadLen];
	            		System.arraycopy(buffer, 0, TempData, 0, tempReadLen);
	                    
	                    if(misVoiceInput){
	            			writeData(TempData, 0, tempReadLen);
	                    }
	                    
	                    // Chunks read before the encoder's handler exists are skipped.
	                    if(mEncoderThread!=null&&mEncoderThread.getHandler()!=null){
							mEncoderThread.getHandler().obtainMessage(R.id.amr_encoder_data, 0, tempReadLen,TempData).sendToTarget();
						}
	                    
	                }else{
	                	// A read of zero or an error code ends the loop, which then releases the
	                	// latch.
	                	break;
	                }
				}
	            recordCoutDownLatch.countDown();
				
			}
			private void dealPcm() {
				short[] tempPCM = new short[pcmBuffer.length];
				WebRTCEngine.ns(pcmBuffer,tempPCM);
				byte[] pcmByte = new byte[frameSize];
				int len = AmrEngine.encode(tempPCM,pcmByte);
				if(len>0){
					if(mDirectSend&&voiceSenderThread!=null){
						voiceSenderThread.sendVoiceData(pcmByte, 0, len);
					}
					try {
						amrWriter.write(pcmByte, 0, len);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
	 * Waits up to 200 ms for the loop to end by itself, then clears the flag. If the wait times
	 * out, the loop stops after its current read.
	 */
	private void stopRecordThread() {
		try {
			if (recordCoutDownLatch != null)
				recordCoutDownLatch.await(STOP_DELAY,
						TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		runRecordThread = false;
	}
	
	private void startVoiceSenderThread() {
		voiceSenderThread = new VoiceSenderThread(mContext, filePath, mIGetVoiceRemoteUrlListener);
		voiceSenderThread.startThread();
		voiceSenderThread.sendVoiceData(AMR_HEADER.getBytes());
	}
	private void stopVoiceSenderThread() {
		voiceSenderThread.stopThread();
	}

	private void startThreads() {
		// The encoder thread starts before the reading thread begins posting to its handler.
		mEncoderThread = new VoiceEncoderThread(mContext,SAMPLE_RATE, filePath, mDirectSend, mIGetVoiceRemoteUrlListener);
		mEncoderThread.startThread();
		startRecordThread();
    }

	private void stopThreads() {
		stopRecordThread();
		if(mEncoderThread!=null)
			mEncoderThread.stopThread();
	}
	
	 public float getNoiseLevel() {
		 float value = 0.0f;
		 float increaseValue = 1.0f;
		 Random rad = new Random();
		 int temp = (rad.nextInt(79))%70 + 10;	//10-79
		 int temp2 = (rad.nextInt(79))%21 + 10; 	//10-30
		 
		 if(state == State.RECORDING){
			 for (int i = 0; i < buffer.length; i+=2) {
				 // Reads each sample as little-endian with the high byte masked by 0xfe. Values of
				 // 32768 and above are folded to 65535 - v, giving the magnitude of a negative
				 // sample.
				 int v = ((buffer[i] & 0xff) + ((buffer[i + 1] & 0xfe)<< 8));
				 if(v>=32768){
					 v =65535-v;
				 }
				 value += Math.abs(v);
			}
			//	取对数思想，取对数会丢失部分正确信息（小数），这儿因为可视化，丢失也无所谓
			value =(float) (10 * Math.log10(value/buffer.length / 2.0f+ 1));
		}
		 increaseValue = (value<=30)?temp:temp2;
		 return (float) ((1.0f*value*increaseValue)/100+0.5f);
	 }
	 
	 /**
	  * Data reaches the recognizer only when one has been created.
	  */
	 private void writeData(byte[] TempData, int index, int curent_lenth) {
		 if(mAudioRecognition!=null)
         	mAudioRecognition.writeData(TempData, index, curent_lenth);
	}

	 /**
	  * Latest recognition result; null until the first onFinish.
	  */
	 public String getResult() {
		return result;
	}

	 public void setmOnResultListner(OnResultListner mOnResultListner) {
			this.mOnResultListner = mOnResultListner;
		}
	 public interface OnResultListner{
			public void onResultGet(String result);
		}

}
