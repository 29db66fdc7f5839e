// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): recognition, evaluation and synthesis
// run in iFlytek's cloud, which can't be reached here.
package com.iflytek.cloud;

import android.content.Context;

/** Answers each utterance with a "not available" completion. */
public class SpeechSynthesizer extends SpeechModule {
    private SpeechSynthesizer(InitListener listener) {
        super(listener);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(listener);
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompleted(SpeechError.notAvailable());
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return false;
    }

    public void stopSpeaking() {
    }
}
