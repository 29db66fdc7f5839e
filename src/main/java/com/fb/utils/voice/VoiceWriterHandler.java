/*
 * Writes audio chunks to a file on the handler's looper thread. A data message carries the byte
 * array in obj, the offset in arg1 and the length in arg2, and a quit message closes the file.
 * Only the filePath constructor opens the file; with the other constructors mWriter stays null and
 * writes are ignored.
 */
package com.fb.utils.voice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fb.R;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * 概述：处理音频数据的类
 * 操作：将需要保存的声音文件的路径传入后，开启服务，往该类发送音频数据即可保存在硬盘上
 */
public class VoiceWriterHandler extends Handler {
	
	String mFilePath = null ;
	RandomAccessFile mWriter ;
	
	public VoiceWriterHandler(Callback callback) {
		super(callback);
	}

	public VoiceWriterHandler(Looper looper) {
		super(looper);
	}

	public VoiceWriterHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}
	
	/**
	 * @param looper
	 * @param filePath 保存音频数据文件的路径
	 */
	public VoiceWriterHandler(Looper looper, String filePath) {
		super(looper);
		mFilePath = filePath;
		init();
	}
	/**
	 * 
	 * 概述：初始化方法
	 */
	private void init(){
		try {
			// Mode "rw" creates the file if absent and writes from position 0 without truncating
			// existing content.
			mWriter = new RandomAccessFile(mFilePath, "rw");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * 概述：释放
	 */
	private void release(){
		if(null!=mWriter){
			try {
				mWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * @param data 音频数据
	 */
	private void write(byte[] data,int start,int len) {
		if(null!=mWriter){
			try {
				mWriter.write(data, start, len);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// Overriding dispatchMessage bypasses any Callback or handleMessage; other message codes
		// are ignored.
		switch(msg.what){
		case R.id.voice_writer_data: write((byte[])msg.obj,msg.arg1,msg.arg2);
			break 					;
		case R.id.voice_writer_quit: release();
			break 					;	
		}
	}
}
