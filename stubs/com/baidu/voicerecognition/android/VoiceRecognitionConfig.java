// Stand-in for the Baidu voice recognition SDK (com.baidu.voicerecognition.android): how one
// recognition runs.
package com.baidu.voicerecognition.android;

/**
 * This stub only stores these settings and never reads them, because recognition never starts
 * here, unlike the SDK, which applies them.
 */
public class VoiceRecognitionConfig {
    int prop;
    String language;
    boolean voicePower;
    boolean useDefaultAudioSource = true;
    int sampleRate = 16000;
    int beginSoundEffect;
    int endSoundEffect;

    public void setProp(int prop) {
        this.prop = prop;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void enableVoicePower(boolean enable) {
        this.voicePower = enable;
    }

    public void setUseDefaultAudioSource(boolean useDefault) {
        this.useDefaultAudioSource = useDefault;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void enableBeginSoundEffect(int rawResId) {
        this.beginSoundEffect = rawResId;
    }

    public void enableEndSoundEffect(int rawResId) {
        this.endSoundEffect = rawResId;
    }
}
