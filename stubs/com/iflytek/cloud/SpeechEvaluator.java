// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): recognition, evaluation and synthesis
// run in iFlytek's cloud, which can't be reached here.
package com.iflytek.cloud;

import android.content.Context;

/** Answers each evaluation with a "not available" error. */
public class SpeechEvaluator extends SpeechModule {
    private SpeechEvaluator(InitListener listener) {
        super(listener);
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator(listener);
    }

    public int startEvaluating(String text, String params, final EvaluatorListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(SpeechError.notAvailable());
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isEvaluating() {
        return false;
    }

    public void stopEvaluating() {
    }
}
