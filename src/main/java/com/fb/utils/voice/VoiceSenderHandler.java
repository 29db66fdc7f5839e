package com.fb.utils.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fb.R;
import com.fb.data.LoginInfo;
import com.fb.listener.IGetVoiceRemoteUrlListener;

import java.util.concurrent.CountDownLatch;

/**
 * Hands the encoded voice of a recording to a VoiceSender while it is recorded: start, data
 * blocks (obj bytes, arg1 offset, arg2 length), and quit, which sends the clip and opens the latch.
 */
public class VoiceSenderHandler extends Handler {
    private final Context mContext;
    private final String mFilePath;
    private final CountDownLatch mCountDownLatch;
    private final VoiceSender mVoiceSender;
    private int mDataLen = 0;

    public VoiceSenderHandler(Looper looper, Context context, String filePath, IGetVoiceRemoteUrlListener listener,
                              CountDownLatch countDownLatch) {
        super(looper);
        mContext = context;
        mFilePath = filePath;
        mCountDownLatch = countDownLatch;
        mVoiceSender = new VoiceSender(listener);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == R.id.voice_sender_start) {
            LoginInfo loginInfo = new LoginInfo(mContext);
            long userId = 0;
            try {
                userId = Long.valueOf(loginInfo.getUid());
            } catch (Exception e) {
                // not signed in: the clip is still sent with the pass id
            }
            mDataLen = 0;
            mVoiceSender.startGetAddressFirst(mFilePath, userId, loginInfo.getPassId());
        } else if (msg.what == R.id.voice_sender_data) {
            byte[] data = (byte[]) msg.obj;
            byte[] block = new byte[msg.arg2];
            System.arraycopy(data, msg.arg1, block, 0, msg.arg2);
            mVoiceSender.sendBlock(mDataLen, block);
            mDataLen += block.length;
        } else if (msg.what == R.id.voice_sender_quit) {
            mVoiceSender.finish(mFilePath, mDataLen);
            mVoiceSender.release();
            if (mCountDownLatch != null) {
                mCountDownLatch.countDown();
            }
        }
    }
}
