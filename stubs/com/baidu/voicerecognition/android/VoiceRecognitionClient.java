// Stand-in for the Baidu voice recognition SDK (com.baidu.voicerecognition.android): recognition
// runs in Baidu's cloud, which can't be reached here, so a start is refused with a "network not
// available" code and audio fed in is dropped.
package com.baidu.voicerecognition.android;

import android.content.Context;

public class VoiceRecognitionClient {
    public static final int START_WORK_RESULT_WORKING = 0;
    public static final int START_WORK_RESULT_NETWORK_UNAVAILABLE = 2;

    private static VoiceRecognitionClient instance;
    private String apiKey;
    private String secretKey;

    public interface VoiceClientStatusChangeListener {
        void onClientStatusChange(int status, Object obj);

        void onError(int errorType, int errorCode);

        void onNetworkStatusChange(int status, Object obj);
    }

    public static synchronized VoiceRecognitionClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecognitionClient();
        }
        return instance;
    }

    public void setTokenApis(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public int startVoiceRecognition(VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config) {
        return START_WORK_RESULT_NETWORK_UNAVAILABLE;
    }

    public void stopVoiceRecognition() {
    }

    public void speakFinish() {
    }

    public int feedAudioBuffer(byte[] buffer, int offset, int length) {
        return 0;
    }
}
