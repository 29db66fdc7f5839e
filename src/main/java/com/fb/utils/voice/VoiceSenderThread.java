/*
 * Streams recorded voice to a remote sender on its own thread. The recording side calls
 * sendVoiceData, which copies each chunk into a queue guarded by mLock. run drains that queue in
 * arrival order and hands each block to VoiceSender with its running byte offset. stopThread
 * clears mRunThread, and run exits only after the queue is empty. It then calls finish with the
 * total length, releases the sender and opens the latch.
 */
package com.fb.utils.voice;

import android.content.Context;

import com.fb.data.LoginInfo;
import com.fb.listener.IGetVoiceRemoteUrlListener;
import com.fb.utils.SocketCacheAddressThread;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 概述：用于录音后发送录音数据对应的线程
 * 操作：启动该类中的线程，将录音中不断得到录音数据传入该类即可
 */
public class VoiceSenderThread extends SocketCacheAddressThread implements Runnable{
	LinkedList<byte[]> 		mBolckList = new LinkedList<byte[]>();
	VoiceSender 			mVoiceSender ;
	/**
	 * Empty array used only as the monitor for mBolckList, so producer and sender thread never
	 * touch the list at once.
	 */
	byte[] 					mLock = new byte[0];
	boolean 				mRunThread = true;
	CountDownLatch 			mSendCountDownLatch = null;
	String filePath;
	IGetVoiceRemoteUrlListener mGetVoiceRemoteUrlListener;

	int 					mVoiceDataLen = 0;
	public VoiceSenderThread(Context context) {
		super(context);
		
	}
	
	public VoiceSenderThread(Context context,String filePath,IGetVoiceRemoteUrlListener mGetVoiceRemoteUrlListener) {
		super(context);
		this.filePath = filePath;
		this.mGetVoiceRemoteUrlListener = mGetVoiceRemoteUrlListener;
	}
	
	@Override
	protected String getConfigName() {
		return "VoiceServerConfig";
	}
	
	@Override
	public void run() {
		byte[] block = null ;
		// The latch is created here, so a stopThread call made before run starts sees null and
		// returns without waiting.
		mSendCountDownLatch = new CountDownLatch(1);
		initVoiceSender();
		LoginInfo mLoginInfo = new LoginInfo(mContext);
		long userId = 0;
		try{
			// A missing or non-numeric uid leaves userId at 0, so nothing is sent, but finish and
			// release below still run.
			userId = Long.valueOf(mLoginInfo.getUid());
		}catch (Exception e) {

		}
		if(userId>0){
			String password = mLoginInfo.getPassId();
			mVoiceSender.startGetAddressFirst(filePath, userId, password);
			while (true) {
				block = null ;
				synchronized (mLock) {
					// Checking the queue before the stop flag lets blocks queued before stopThread
					// still be sent before the loop breaks.
					if(mBolckList.size()>0){
						block = mBolckList.poll();
					}else if(!mRunThread){
						break ;
					} 
				}
				if(null!=block&&null!=mVoiceSender){
					mVoiceSender.sendBlock(mVoiceDataLen, block);
					// The offset grows per block: blocks of 320 then 640 bytes go out at offsets 0
					// and 320, and finish receives 960.
					mVoiceDataLen+=block.length;
				}
			}
		}
		stopVoiceSender();
		releaseVoiceSender();
		mSendCountDownLatch.countDown();
	}
	private void initVoiceSender() {
		mVoiceDataLen = 0;
		mVoiceSender = new VoiceSender(mGetVoiceRemoteUrlListener);
	}

	private void releaseVoiceSender() {
		if (null != mVoiceSender){
			mVoiceSender.release();
		}
	}
	
	private void startVoiceSender(){
		if(null!=mVoiceSender){
			mVoiceSender.start(filePath);
		}
	}
	/**
	 * 
	 * 概述：发送声音数据的方法
	 * @param data
	 */
	public void sendVoiceData(byte[] data) {
		sendVoiceData(data, 0, data.length);
	}
	/**
	 * 
	 * 概述：发送声音数据的方法
	 * @param data
	 * @param start
	 * @param len
	 */
	public void sendVoiceData(byte[] data,int start,int len) {
		// Copies the slice so the caller may reuse its recording buffer at once after this
		// returns.
		byte[] temp = new byte[len];
		System.arraycopy(data, start, temp, 0, len);
		synchronized (mLock) {
			mBolckList.add(temp);
		}
	}
	
	private void stopVoiceSender(){
		if(null!=mVoiceSender) mVoiceSender.finish(filePath, mVoiceDataLen);
	}

	/**
	 * 
	 * 概述：启动服务
	 */
	public void startThread() {
		start();
	}
	/**
	 * 
	 * 概述：停止发送语音的服务
	 */
	public void stopThread() {
		mRunThread = false;
		if(null!=mSendCountDownLatch){
			try {
				// Waits at most 200 ms for run to finish; run releases the sender itself once it
				// has sent the queued blocks and called finish.
				mSendCountDownLatch.await(200, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
