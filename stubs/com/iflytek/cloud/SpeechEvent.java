// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): recognition, evaluation and synthesis
// run in iFlytek's cloud, which can't be reached here.
package com.iflytek.cloud;

public class SpeechEvent {
    public static final int EVENT_SESSION_ID = 20001;
    public static final String KEY_EVENT_SESSION_ID = "session_id";
}
