// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): recognition, evaluation and synthesis
// run in iFlytek's cloud, which can't be reached here.
package com.iflytek.cloud;

/**
 * Parameter names and values for setParameter on the recognizer, evaluator and synthesizer; in
 * this stub they are only stored in a map and change nothing.
 */
public class SpeechConstant {
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String TYPE_LOCAL = "local";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_LEVEL = "result_level";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String AUDIO_SOURCE = "audio_source";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String SAMPLE_RATE = "sample_rate";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String ASR_DWA = "asr_dwa";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
    public static final String ISE_CATEGORY = "category";
    public static final String ISE_AUDIO_PATH = "ise_audio_path";
    public static final String ISE_PLEV = "plev";
    public static final String TEXT_ENCODING = "text_encoding";
    public static final String KEY_SPEECH_TIMEOUT = "speech_timeout";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String PITCH = "pitch";
    public static final String VOLUME = "volume";
    public static final String STREAM_TYPE = "stream_type";
    public static final String KEY_REQUEST_FOCUS = "request_audio_focus";
    public static final String TTS_AUDIO_PATH = "tts_audio_path";
}
