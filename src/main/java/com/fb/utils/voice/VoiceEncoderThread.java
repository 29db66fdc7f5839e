/*
 * Runs a voice pipeline on Android looper threads. This thread hosts an AMR encoder handler, which
 * is given a writer handler running on its own thread and, when direct sending is on, a sender
 * handler on a third thread. startThread must run before getHandler returns anything. stopThread
 * releases the encoder, waits up to 500 ms on a latch shared with the sender, then quits all the
 * threads.
 */
package com.fb.utils.voice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.fb.listener.IGetVoiceRemoteUrlListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VoiceEncoderThread extends HandlerThread {
    static final String TAG = VoiceEncoderThread.class.getName();

    Context mContext;
    int mSampleRate = 8000;
    boolean mDirectSend = false;
    String mFilePath;
    VoiceAmrEncoderHandler mEncoderHandler = null;
    Handler mWriterHandler = null;
    HandlerThread mWriterHandlerThread;
    HandlerThread mSenderHandlerThread;
    Handler mSenderHandler = null;
    IGetVoiceRemoteUrlListener mIGetVoiceRemoteUrlListener;
    /**
     * Created only in direct-send mode and handed to the sender handler; stopThread waits on it.
     */
    CountDownLatch mCountDownLatch = null;

    public VoiceEncoderThread(Context context, int sampleRate,String path, boolean directSend,
                              IGetVoiceRemoteUrlListener getRemoteUrlListener) {
        super(TAG);
        mContext = context;
        mSampleRate = sampleRate;
        mFilePath = path;
        mDirectSend = directSend;
        mIGetVoiceRemoteUrlListener = getRemoteUrlListener;
    }

    public VoiceEncoderThread(String name) {
        super(name);
    }

    public VoiceEncoderThread(String name, int priority) {
        super(name, priority);
    }

    public void startThread(){
        mWriterHandlerThread = new HandlerThread("VoiceWriterThread");
        mWriterHandlerThread.start();
        mWriterHandler = new VoiceWriterHandler(mWriterHandlerThread.getLooper(), mFilePath);
        if(mDirectSend) {
            mCountDownLatch = new CountDownLatch(1);
            mSenderHandlerThread = new HandlerThread("VoiceSenderThread");
            mSenderHandlerThread.start();
            mSenderHandler = new VoiceSenderHandler(mSenderHandlerThread.getLooper(),mContext,mFilePath, mIGetVoiceRemoteUrlListener, mCountDownLatch);
        }

        // start() must come before getLooper(), which blocks until this thread's looper exists.
        // mSenderHandler stays null when direct sending is off.
        start();
        mEncoderHandler = new VoiceAmrEncoderHandler(getLooper(), mWriterHandler, mSenderHandler);
        mEncoderHandler.init(mSampleRate);
    }


    public void stopThread(){
        if(mEncoderHandler != null) {
            mEncoderHandler.release();
        }

        if(mCountDownLatch != null) {
            try {
                // The boolean result is ignored, so a timeout lets shutdown go on anyway.
                mCountDownLatch.await(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The writer finishes its queued messages first; quit() drops messages not yet handled.
        if(mWriterHandlerThread != null){mWriterHandlerThread.quitSafely();}
        // Any sender messages still pending are dropped.
        if(mSenderHandlerThread != null){mSenderHandlerThread.quit();}
        quit();
    }

    /**
     * Returns null until startThread has run.
     */
    public Handler getHandler(){
        return mEncoderHandler;
    }

}
