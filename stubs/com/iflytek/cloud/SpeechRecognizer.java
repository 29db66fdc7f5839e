// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): recognition, evaluation and synthesis
// run in iFlytek's cloud, which can't be reached here.
package com.iflytek.cloud;

import android.content.Context;

/** Refuses to start listening: there is no recognition service to send the audio to. */
public class SpeechRecognizer extends SpeechModule {
    private SpeechRecognizer(InitListener listener) {
        super(listener);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.ERROR_NO_NETWORK;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        return ErrorCode.ERROR_NO_NETWORK;
    }

    public void stopListening() {
    }

    public void cancel() {
    }
}
