/*
 * Encodes 16-bit PCM byte chunks into AMR frames, sending the AMR header first and then each frame
 * to an optional writer handler and an optional sender handler. init starts both downstream
 * handlers, queues the header, and sets up the AMR and WebRTC engines. amr_encoder_data messages
 * are repacked into a short buffer of one encoder frame, which is noise-suppressed and encoded
 * once full. release frees the engines under mLock and posts quit messages.
 */
package com.fb.utils.voice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.audio.amr.AmrEngine;
import com.audio.webrtc.WebRTCEngine;
import com.fb.R;

public class VoiceAmrEncoderHandler extends Handler {

	Handler mWriterHandler;
	Handler mSenderHandler;
	short[] pcmBuffer;
	int pcmLen;
	final String AMR_HEADER =  "#!AMR\n";
	
	int frameSize = 160;
	/**
	 * Guards the engine calls, so release cannot free the engines during a noise-suppress and
	 * encode pass.
	 */
	byte[] mLock = new byte[0];
	boolean mIsInit = false;
	public VoiceAmrEncoderHandler(Callback callback) {
		super(callback);
	}

	public VoiceAmrEncoderHandler(Looper looper) {
		super(looper);
	}

	public VoiceAmrEncoderHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}
	public VoiceAmrEncoderHandler(Looper looper, Handler writerHandler,Handler senderHandler) {
		super(looper);
		mWriterHandler = writerHandler;
		mSenderHandler = senderHandler;
	}
	
	
	public void init(int sampleRate){	//应在开启线程之后调用
		try {
			if(mSenderHandler!=null)
				mSenderHandler.sendEmptyMessage(R.id.voice_sender_start);
			if(mWriterHandler!=null)
				mWriterHandler.sendEmptyMessage(R.id.voice_writer_start);
			transBuffer(AMR_HEADER.getBytes());
			AmrEngine.init();
			WebRTCEngine.init(sampleRate);

			// pcmBuffer holds exactly one encoder frame of samples; frameSize is also used as the
			// encoded output array size.
			frameSize = AmrEngine.getFrameSize();
			pcmBuffer = new short[frameSize];
			mIsInit = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void release(){
		// Cleared before taking the lock, so a dealPcm waiting on mLock skips encoding once
		// release has begun.
		mIsInit = false;
		synchronized (mLock) {
			AmrEngine.release();
			WebRTCEngine.release();
		}
		sendEmptyMessage(R.id.amr_encoder_quit);
		if(mSenderHandler!=null)
			mSenderHandler.sendEmptyMessage(R.id.voice_sender_quit);
		if(mWriterHandler!=null)
			mWriterHandler.sendEmptyMessage(R.id.voice_writer_quit);
	}
	/**
	 * Overriding dispatch means only amr_encoder_data is acted on; other messages,
	 * amr_encoder_quit included, reach neither a Callback nor handleMessage.
	 */
	@Override
	public void dispatchMessage(Message msg) {

			if(msg.what == R.id.amr_encoder_data){
				// Data arriving before init has created pcmBuffer is dropped.
				if(pcmBuffer==null)
					return;
				byte[] pcmByte = (byte[]) msg.obj;
				int pcmByteLen = pcmByte.length;
				if(pcmLen < pcmBuffer.length){
					for(int i = 0;i<pcmByteLen;i=i+2){
						// Little-endian: the low byte is masked to 0..255 and the high byte is
						// sign-extended, so bytes 0x34, 0x12 give 0x1234. A partial frame carries
						// over to the next message through pcmLen.
						pcmBuffer[pcmLen] = (short) (pcmByte[i+0]&0xff|pcmByte[i+1]<<8);
						pcmLen++;
						if(pcmLen == pcmBuffer.length){
			                  dealPcm();
			                  pcmLen = 0;
						}
					}
				}
			}
	}

	private void dealPcm() {
		short[] tempPCM = new short[pcmBuffer.length];
		// A new output array per frame, because the same array is posted to both handlers and must
		// not be overwritten before they read it.
		byte[] pcmByte = new byte[frameSize];
		int len = 0;
		synchronized (mLock){
			if (mIsInit) {
				WebRTCEngine.ns(pcmBuffer, tempPCM);
				len = AmrEngine.encode(tempPCM,pcmByte);
			}
		}

		if(len>0){
			transBuffer(pcmByte, 0, len);
		}
	}

	private void transBuffer(byte[] pcmByte){
		transBuffer(pcmByte,0,pcmByte.length);
	}
	private void transBuffer(byte[] pcmByte,int offset ,int length){
		if(mSenderHandler!=null){
			mSenderHandler.obtainMessage(R.id.voice_sender_data, offset, length, pcmByte).sendToTarget();
		}
		if(mWriterHandler!=null){
			mWriterHandler.obtainMessage(R.id.voice_writer_data, offset, length, pcmByte).sendToTarget();
		}
	}
}
